package dev.lanmerel.adapters.catalog

/**
 * Lightweight descriptor for a registered constructor or factory function,
 * identified by its type FQ name and constructor id.
 *
 * `kind` records which shape of declaration was registered.
 */
data class ConstructorScanRoot(
    val typeFqName: String,
    val constructorId: Short,
    /**
     * Source parameter type FQ names in parameter-declaration order, used for
     * overload disambiguation; null when not provided.
     */
    val paramTypeFqNames: List<String>? = null,
    val kind: Kind = Kind.Constructor,
) {
    /**
     * When no kind is passed, the entry defaults to Constructor; the other two mark factory
     * declarations.
     */
    enum class Kind { Constructor, TopLevelFactory, ObjectMemberFactory }
}
