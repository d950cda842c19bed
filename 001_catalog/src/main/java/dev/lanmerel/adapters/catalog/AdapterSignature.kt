package dev.lanmerel.adapters.catalog

/**
 * Per-`@LanmeRelComposable` metadata persisted in the build-time catalog. Mirrors
 * [ConstructorSignature].
 */
data class AdapterSignature(
    val fqName: String,
    val adapterId: Short,
    val params: List<ParamDescriptor>,
) {
    /**
     * Derived from params on each read, so it always matches.
     */
    val paramCount: Int get() = params.size
}
