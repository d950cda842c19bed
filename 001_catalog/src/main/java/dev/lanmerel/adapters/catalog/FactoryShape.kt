package dev.lanmerel.adapters.catalog

/**
 * How a composable is invoked. Determines which construction shape the driver emits.
 */
sealed class FactoryShape {
    /** Plain constructor call. */
    object Constructor : FactoryShape()

    /**
     * Top-level factory function, identified by its fully qualified name.
     */
    data class TopLevelFactory(val callableFq: String) : FactoryShape()

    /**
     * Companion-object factory function (`Type.Companion.method(...)`), identified by the
     * owner's fully qualified name and the callable's name.
     *
     * [isComposable] marks a companion factory that is itself `@Composable`.
     */
    data class CompanionFactory(
        val ownerFq: String,
        val callableName: String,
        val isComposable: Boolean,
    ) : FactoryShape()
}
