package dev.lanmerel.adapters.catalog

/**
 * A text-transform for one composable parameter, keyed by
 * ([composableFqName]/[paramName]) like the other overrides.
 *
 * [transformExpression] is the expression applied to the parameter's value.
 */
data class ParamTransformOverride(
    val composableFqName: String,
    val paramName: String,
    val transformExpression: String,
)
