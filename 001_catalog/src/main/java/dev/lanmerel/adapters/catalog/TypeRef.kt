package dev.lanmerel.adapters.catalog

/**
 * Representation of a Kotlin type reference.
 *
 * [fqName] is the fully-qualified name of the type (e.g. `kotlin.String`).
 */
data class TypeRef(
    val fqName: String,
    val isFunctionType: Boolean = false,
    val isComposableFunction: Boolean = false,
    val isExtensionFunctionType: Boolean = false,
    /** Receiver type when [isExtensionFunctionType] is true (`Int.()->Unit` → `Int`). */
    val receiverFqName: String? = null,
    /** Parameter types of the function type's signature. */
    val lambdaParamFqNames: List<String> = emptyList(),
    val isNullable: Boolean = false,
)
