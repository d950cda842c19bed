package dev.lanmerel.adapters.catalog

/**
 * Classification of a parameter. Object kinds carry no data, while data-class kinds carry the type
 * name, factory name or slot scope they need. Because the class is sealed, an exhaustive `when`
 * must also handle UnsupportedFallback.
 */
sealed class ParamKind {
    object Primitive : ParamKind()

    object Modifier : ParamKind()

    object Color : ParamKind()

    object Dp : ParamKind()

    object Sp : ParamKind()

    object TextUnit : ParamKind()

    object Token : ParamKind()

    /**
     * A **non-`@Composable` callable** parameter ("callback"/action lambda), e.g. a `() -> Unit`
     * click handler.
     */
    object Lambda : ParamKind()

    /**
     * A **non-`@Composable` lambda taking a single value** of type [valueTypeFqName], e.g.
     * `(TextFieldValue) -> Unit`.
     */
    data class ValueChangeLambda(val valueTypeFqName: String) : ParamKind()

    /**
     * A child-content slot parameter, carrying the [SlotScope] the slot opens.
     */
    data class ContentSlot(val scope: SlotScope) : ParamKind()

    /**
     * A domain-typed object parameter, e.g. `TextStyle`, identified by its fully qualified
     * type name.
     */
    data class ConstructedObject(val typeFqName: String) : ParamKind()

    /**
     * A parameter referring to a factory callable, identified by its fully qualified name.
     */
    data class ComposableFactory(val factoryFqName: String) : ParamKind()

    /**
     * A parameter the adapter could not classify as any other kind.
     */
    object UnsupportedFallback : ParamKind()
}
