package dev.lanmerel.adapters.catalog

/**
 * Declarative override of a single param's default, keyed by the composable's fully
 * qualified name and the parameter name.
 */
public data class ParamDefaultOverride(
    val composableFqName: String,
    val paramName: String,
    val defaultExpression: String,
)
