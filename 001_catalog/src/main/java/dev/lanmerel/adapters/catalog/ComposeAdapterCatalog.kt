package dev.lanmerel.adapters.catalog

/**
 * Build-time manifest of `@LanmeRelConstructor` and `@LanmeRelComposable` declarations.
 * Composables are keyed by fqName; constructors / factories are keyed by
 * typeFqName, with one list entry per overload.
 */
data class ComposeAdapterCatalog(
    val catalogVersion: Int,
    val composables: Map<String, AdapterSignature>,
    val constructors: Map<String, List<ConstructorSignature>>,
) {
    /** Returns the composable signature for the given fqName, or null if absent. */
    fun findComposable(fqName: String): AdapterSignature? = composables[fqName]

    /**
     * Returns the first constructor / factory registered for [typeFqName], or
     * `null` when none exists. Overloads are not disambiguated here; use
     * [findConstructorForSignature] to pin a specific overload.
     */
    fun findConstructor(typeFqName: String): ConstructorSignature? {
        val candidates = constructors[typeFqName] ?: return null
        // A key mapped to an empty list also yields null here.
        return candidates.firstOrNull()
    }

    /**
     * Returns ALL constructor / factory entries registered for [typeFqName].
     * Returns an empty list if no entries exist for the FQN.
     */
    fun findConstructors(typeFqName: String): List<ConstructorSignature> =
        constructors[typeFqName] ?: emptyList()

    /**
     * Resolves a constructor / factory by typeFqName AND parameter declared-type
     * FQN sequence. The ordered sequence must match exactly by length; types
     * match by equality on each position's [ParamDescriptor.typeFqName].
     *
     * Returns null when no overload matches, or when more than one does.
     */
    fun findConstructorForSignature(
        typeFqName: String,
        argTypeFqNames: List<String>,
    ): ConstructorSignature? {
        val candidates = constructors[typeFqName] ?: emptyList()
        // singleOrNull yields null both for no match and for two or more matches, so an ambiguous
        // call never picks one.
        return candidates.singleOrNull {
            // Length is checked first because zip stops at the shorter list: params [Int, String]
            // against args [Int] would otherwise match.
            it.params.size == argTypeFqNames.size &&
                it.params.zip(argTypeFqNames).all { (p, fqn) -> p.typeFqName == fqn }
        }
    }

    fun hasComposable(fqName: String): Boolean = composables.containsKey(fqName)

    /**
     * A key holding an empty list reports false, in line with findConstructor returning null.
     */
    fun hasConstructor(typeFqName: String): Boolean =
        constructors[typeFqName]?.isNotEmpty() ?: false

    /**
     * groupBy keeps the flat list's order within each type, so the first flat entry is what
     * findConstructor returns.
     */
    companion object {
        /** Schema version written into newly built catalogs. */
        const val CURRENT_CATALOG_VERSION: Int = 3

        /** Catalog with no composables and no constructors. */
        val EMPTY: ComposeAdapterCatalog = ComposeAdapterCatalog(
            catalogVersion = CURRENT_CATALOG_VERSION,
            composables = emptyMap(),
            constructors = emptyMap(),
        )

        /**
         * Folds a flat `List<ConstructorSignature>` (possibly multiple entries per
         * typeFqName) into the per-type list shape this catalog stores.
         */
        fun fromFlatConstructors(
            catalogVersion: Int,
            composables: Map<String, AdapterSignature>,
            flatConstructors: List<ConstructorSignature>,
        ): ComposeAdapterCatalog = ComposeAdapterCatalog(
            catalogVersion = catalogVersion,
            composables = composables,
            constructors = flatConstructors.groupBy { it.typeFqName },
        )
    }
}
