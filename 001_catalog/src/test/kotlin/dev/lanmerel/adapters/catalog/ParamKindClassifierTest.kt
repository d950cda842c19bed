/*
 * Tabulates ParamKindClassifier.classify results, first for function types and then for named
 * value types, with each case pairing a type and its expected kind. The second argument is the set
 * of type names the catalog knows. Function cases pass an empty set; value cases pass a set that
 * also contains names with a fixed kind, showing that the fixed kind wins.
 */
package dev.lanmerel.adapters.catalog

import org.junit.Assert.assertEquals
import org.junit.Test

class ParamKindClassifierTest {
    /**
     * The extension flag defaults to whether a receiver is given, so a case can set it without a
     * receiver.
     */
    private fun fn(
        composable: Boolean = false,
        receiver: String? = null,
        extension: Boolean = receiver != null,
        vararg params: String,
    ) = TypeRef("kotlin.Function", true, composable, extension, receiver, params.toList())

    @Test
    fun classifiesFunctionTypes() {
        // For composable types a known receiver picks its scope and an unknown one becomes Other;
        // the PagerScope case shows that the receiver wins over a parameter. Without a receiver
        // the first parameter decides: PaddingValues gives its scope, any other type gives Other,
        // and no parameters give Plain. For non-composable types any receiver falls back, zero
        // params give Lambda, one gives ValueChangeLambda and two fall back.
        val cases = listOf(
            fn(composable = true) to ParamKind.ContentSlot(SlotScope.Plain),
            fn(composable = true, receiver = "androidx.compose.foundation.layout.RowScope") to ParamKind.ContentSlot(SlotScope.RowScope),
            fn(composable = true, receiver = "androidx.compose.foundation.layout.ColumnScope") to ParamKind.ContentSlot(SlotScope.ColumnScope),
            fn(composable = true, receiver = "androidx.compose.foundation.layout.BoxScope") to ParamKind.ContentSlot(SlotScope.BoxScope),
            fn(composable = true, receiver = "androidx.compose.foundation.lazy.LazyListScope") to ParamKind.ContentSlot(SlotScope.LazyListScope),
            fn(composable = true, receiver = "androidx.compose.foundation.lazy.grid.LazyGridScope") to ParamKind.ContentSlot(SlotScope.LazyGridScope),
            fn(composable = true, receiver = "androidx.compose.foundation.pager.PagerScope", params = arrayOf("kotlin.Int")) to ParamKind.ContentSlot(SlotScope.PagerScope),
            fn(composable = true, receiver = "x.FlowRowScope") to ParamKind.ContentSlot(SlotScope.Other("x.FlowRowScope")),
            // An extension flag without a receiver falls through to the first-parameter rule.
            fn(composable = true, extension = true, params = arrayOf("kotlin.Int")) to ParamKind.ContentSlot(SlotScope.Other("kotlin.Int")),
            fn(composable = true, params = arrayOf("androidx.compose.foundation.layout.PaddingValues", "kotlin.Int")) to ParamKind.ContentSlot(SlotScope.PaddingValues),
            fn(receiver = "androidx.compose.ui.graphics.drawscope.DrawScope") to ParamKind.UnsupportedFallback,
            fn() to ParamKind.Lambda,
            fn(params = arrayOf("kotlin.Boolean")) to ParamKind.ValueChangeLambda("kotlin.Boolean"),
            fn(params = arrayOf("kotlin.Int", "kotlin.Int")) to ParamKind.UnsupportedFallback,
            // A function type is never looked up by name, even under a known value-type name.
            TypeRef("androidx.compose.ui.graphics.Color", isFunctionType = true) to ParamKind.Lambda,
        )
        // The type's toString serves as the failure message, naming the case that failed.
        for ((type, kind) in cases) assertEquals(type.toString(), kind, ParamKindClassifier.classify(type, emptySet()))
    }

    @Test
    fun classifiesValueTypesInOrder() {
        // Color, String and FontWeight have fixed kinds despite being known; a.Style is classified
        // only because it is known.
        val known = setOf("androidx.compose.ui.graphics.Color", "kotlin.String", "a.Style", "androidx.compose.ui.text.font.FontWeight")
        // Fixed Compose types map first, String and Any are Primitive, and known names become
        // ConstructedObject. CardColors becomes ConstructedObject without being in the set, while
        // TextStyle, which is neither fixed nor known, falls back.
        val cases = mapOf(
            "androidx.compose.ui.Modifier" to ParamKind.Modifier,
            "androidx.compose.ui.graphics.Color" to ParamKind.Color,
            "androidx.compose.ui.unit.Dp" to ParamKind.Dp,
            "androidx.compose.ui.unit.TextUnit" to ParamKind.TextUnit,
            "androidx.compose.ui.text.font.FontWeight" to ParamKind.Token,
            "androidx.compose.ui.graphics.vector.ImageVector" to ParamKind.Token,
            "kotlin.String" to ParamKind.Primitive,
            "kotlin.Any" to ParamKind.Primitive,
            "a.Style" to ParamKind.ConstructedObject("a.Style"),
            "androidx.compose.material3.CardColors" to ParamKind.ConstructedObject("androidx.compose.material3.CardColors"),
            "androidx.compose.ui.text.TextStyle" to ParamKind.UnsupportedFallback,
        )
        // Every type is marked nullable, so nullability must not change the kind.
        for ((fq, kind) in cases) assertEquals(fq, kind, ParamKindClassifier.classify(TypeRef(fq, isNullable = true), known))
    }
}
