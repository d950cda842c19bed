package dev.lanmerel.adapters.catalog

/**
 * The normalized scan roots that define what a catalog references,
 * independent of how the caller discovered them: the composables and
 * constructors to scan, plus the FQ-name-keyed parameter overrides.
 */
data class ScanRoots(
    val composables: List<ComposableScanRoot>,
    val constructors: List<ConstructorScanRoot>,
    val paramDefaults: List<ParamDefaultOverride>,
    /**
     * Per-parameter text transforms, keyed by composable FQ name and param name.
     */
    val paramTransforms: List<ParamTransformOverride> = emptyList(),
    /**
     * Declaration-site honour-default overrides, keyed by composable FQ name
     * and param name.
     */
    val paramHonourDefaults: List<ParamHonourDefaultOverride> = emptyList(),
    /**
     * Per-parameter resolvers, keyed by composable FQ name and param name.
     */
    val paramResolvers: List<ParamResolverOverride> = emptyList(),
)
