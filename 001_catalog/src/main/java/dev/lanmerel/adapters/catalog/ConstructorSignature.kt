package dev.lanmerel.adapters.catalog

/**
 * Per-`@LanmeRelConstructor` metadata persisted in the build-time catalog.
 *
 * An entry is identified by the tuple `(typeFqName, constructorId)`;
 * `constructorId` lets two overloads on the same FQN be told apart.
 */
data class ConstructorSignature(
    val typeFqName: String,
    val constructorId: Short,
    val params: List<ParamDescriptor>,
    val factoryShape: FactoryShape,
) {
    /**
     * Computed from params on every access, so it never disagrees with the list.
     */
    val paramCount: Int get() = params.size
}
