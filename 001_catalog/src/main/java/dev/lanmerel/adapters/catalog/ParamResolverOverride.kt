package dev.lanmerel.adapters.catalog

/**
 * A declaration-site resolver for one composable parameter, keyed by
 * [composableFqName] and [paramName].
 *
 * `getterMethodName` names the accessor used to read the parameter's
 * value out of the resolved type.
 */
data class ParamResolverOverride(
    val composableFqName: String,
    val paramName: String,
    val getterMethodName: String,
)
