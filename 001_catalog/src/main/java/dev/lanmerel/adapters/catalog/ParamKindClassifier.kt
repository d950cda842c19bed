package dev.lanmerel.adapters.catalog

/**
 * Classifies an extracted [TypeRef] into a [ParamKind] — the decision that
 * drives what the adapter generates for a composable parameter.
 *
 * Takes the already-extracted [TypeRef] and the set of known
 * constructor-callable type FQ names. Function types are discriminated
 * structurally first (composable, then receiver, then arity); value types
 * are matched by FQ name.
 */
object ParamKindClassifier {

    /**
     * Compose enum and value-class types that classify as [ParamKind.Token].
     */
    private val TOKEN_TYPE_FQS: Set<String> = setOf(
        "androidx.compose.ui.text.font.FontWeight",
        "androidx.compose.ui.text.font.FontStyle",
        "androidx.compose.ui.text.font.FontFamily",
        "androidx.compose.ui.text.style.TextAlign",
        "androidx.compose.ui.text.style.TextOverflow",
        "androidx.compose.ui.text.style.TextDecoration",
        "androidx.compose.foundation.layout.Arrangement.Horizontal",
        "androidx.compose.foundation.layout.Arrangement.Vertical",
        "androidx.compose.ui.Alignment.Horizontal",
        "androidx.compose.ui.Alignment.Vertical",
        "androidx.compose.ui.Alignment",
        "androidx.compose.ui.layout.ContentScale",
        "androidx.compose.ui.text.input.KeyboardCapitalization",
        "androidx.compose.ui.text.input.KeyboardType",
        "androidx.compose.ui.text.input.ImeAction",
        "androidx.compose.ui.graphics.vector.ImageVector",
    )

    /**
     * Kotlin scalar types that classify as [ParamKind.Primitive]; `Any` is
     * treated as a primitive too. TextUnit is not here: it has its own kind.
     */
    private val PRIMITIVE_TYPE_FQS: Set<String> = setOf(
        "kotlin.Int",
        "kotlin.Long",
        "kotlin.Float",
        "kotlin.Double",
        "kotlin.Boolean",
        "kotlin.Char",
        "kotlin.String",
        "kotlin.Any",
    )

    /**
     * Types that classify as [ParamKind.ConstructedObject] even when they are
     * not among the known constructor-callable types.
     */
    private val REGISTER_PASSTHROUGH_TYPES: Set<String> = setOf(
        "androidx.compose.ui.graphics.Shape",
        "androidx.compose.material3.CardColors",
        "androidx.compose.material3.CardElevation",
        "androidx.compose.material3.ButtonColors",
        "androidx.compose.material3.ButtonElevation",
        "androidx.compose.material3.TopAppBarColors",
        "androidx.compose.foundation.BorderStroke",
    )

    // Known extension-receiver FQ names of composable slots and the scope each maps to.
    private val SCOPE_BY_RECEIVER_FQ: Map<String, SlotScope> = mapOf(
        "androidx.compose.foundation.layout.RowScope" to SlotScope.RowScope,
        "androidx.compose.foundation.layout.ColumnScope" to SlotScope.ColumnScope,
        "androidx.compose.foundation.layout.BoxScope" to SlotScope.BoxScope,
        "androidx.compose.foundation.lazy.LazyListScope" to SlotScope.LazyListScope,
        "androidx.compose.foundation.lazy.grid.LazyGridScope" to SlotScope.LazyGridScope,
        "androidx.compose.foundation.pager.PagerScope" to SlotScope.PagerScope,
    )

    fun classify(typeRef: TypeRef, knownConstructorFqs: Set<String>): ParamKind {
        // Function types are sorted out first, so a function type's FQ name is never looked up in
        // the value-type sets.
        if (typeRef.isFunctionType) return classifyFunctionType(typeRef)
        return classifyValueType(typeRef.fqName, knownConstructorFqs)
    }

    private fun classifyFunctionType(typeRef: TypeRef): ParamKind {
        // Compose slots first, so a `@Composable () -> Unit` slot is never
        // mistaken for a plain Lambda by the arity rules below.
        if (typeRef.isComposableFunction) {
            return ParamKind.ContentSlot(resolveSlotScope(typeRef))
        }
        // A non-composable extension function type `ReceiverT.(Params) -> R`
        // is not a plain host lambda, so it is not supported.
        if (typeRef.isExtensionFunctionType) {
            return ParamKind.UnsupportedFallback
        }
        // Only the parameter count is checked and the return type is never looked at: zero
        // parameters gives Lambda, one gives ValueChangeLambda carrying that parameter's FQ name,
        // and two or more are unsupported.
        return when (typeRef.lambdaParamFqNames.size) {
            0 -> ParamKind.Lambda
            1 -> ParamKind.ValueChangeLambda(typeRef.lambdaParamFqNames[0])
            else -> ParamKind.UnsupportedFallback
        }
    }

    /**
     * Maps a `@Composable` slot's receiver or first lambda parameter to the
     * [SlotScope] the adapter embeds in the ContentSlot leaf.
     *
     * An extension receiver maps through [SCOPE_BY_RECEIVER_FQ]; an unknown
     * receiver becomes [SlotScope.Other]. Without a receiver, no parameter
     * gives [SlotScope.Plain], a `PaddingValues` parameter gives
     * [SlotScope.PaddingValues], and anything else [SlotScope.Other].
     */
    private fun resolveSlotScope(typeRef: TypeRef): SlotScope {
        val receiver = typeRef.receiverFqName
        // Both conditions must hold: an extension type with a null receiver falls through to the
        // parameter rule below.
        if (typeRef.isExtensionFunctionType && receiver != null) {
            // An unknown receiver is kept inside Other, so slots with different receivers remain
            // distinguishable.
            return SCOPE_BY_RECEIVER_FQ[receiver] ?: SlotScope.Other(receiver)
        }
        // Only the first lambda parameter decides the scope; any later ones are ignored, so
        // `@Composable (PaddingValues, Int) -> Unit` still gives PaddingValues.
        val firstLambdaArg = typeRef.lambdaParamFqNames.firstOrNull()
        return when {
            firstLambdaArg == null -> SlotScope.Plain
            firstLambdaArg == FQ_PADDING_VALUES ->
                SlotScope.PaddingValues
            else -> SlotScope.Other(firstLambdaArg)
        }
    }

    private fun classifyValueType(
        fqName: String,
        knownConstructorFqs: Set<String>,
    ): ParamKind = when {
        // Checks run top to bottom and the first match wins, so the four exact Compose types are
        // claimed before any set lookup. Known constructors and passthrough types both give
        // ConstructedObject, so their relative order does not change the result. Any type matched
        // by none of these becomes UnsupportedFallback rather than an error.
        fqName == FQ_MODIFIER -> ParamKind.Modifier
        fqName == FQ_COLOR -> ParamKind.Color
        fqName == FQ_DP -> ParamKind.Dp
        fqName == FQ_TEXT_UNIT -> ParamKind.TextUnit
        fqName in TOKEN_TYPE_FQS -> ParamKind.Token
        fqName in PRIMITIVE_TYPE_FQS -> ParamKind.Primitive
        fqName in knownConstructorFqs -> ParamKind.ConstructedObject(fqName)
        // These types are accepted even when the caller's known-constructor set leaves them out.
        fqName in REGISTER_PASSTHROUGH_TYPES -> ParamKind.ConstructedObject(fqName)
        else -> ParamKind.UnsupportedFallback
    }

    private const val FQ_MODIFIER = "androidx.compose.ui.Modifier"
    private const val FQ_COLOR = "androidx.compose.ui.graphics.Color"
    private const val FQ_DP = "androidx.compose.ui.unit.Dp"
    private const val FQ_TEXT_UNIT = "androidx.compose.ui.unit.TextUnit"
    private const val FQ_PADDING_VALUES = "androidx.compose.foundation.layout.PaddingValues"
}
