package dev.lanmerel.adapters.catalog

/**
 * Symmetric to [ConstructorScanRoot]: a registered `@LanmeRelComposable` function,
 * identified by its fqName and adapter id.
 *
 * `paramTypeFqNames` serves the same overload-resolution purpose as on
 * [ConstructorScanRoot]: a list of declared type FQNs for disambiguation, null
 * when not provided.
 */
data class ComposableScanRoot(
    val fqName: String,
    val adapterId: Short,
    val paramTypeFqNames: List<String>? = null,
)
