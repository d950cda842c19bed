/*
 * Describes one parameter by its source position, name, type, kind, default and nullability.
 */
package dev.lanmerel.adapters.catalog

data class ParamDescriptor(
    val sourceIndex: Int,
    val name: String,
    val typeFqName: String,
    val kind: ParamKind,
    val hasDefault: Boolean,
    val isNullable: Boolean,
)
