/*
 * Exercises the ComposeAdapterCatalog lookups on a small catalog built by fromFlatConstructors, in
 * which three constructors share the name a.Shape and differ only in parameter types. Copies with
 * a replaced constructors map cover the empty-list and ambiguous-overload cases.
 */
package dev.lanmerel.adapters.catalog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ComposeAdapterCatalogTest {
    /**
     * Every param is Primitive, so only the type string matters for signature matching.
     */
    private fun param(i: Int, type: String) = ParamDescriptor(i, "p$i", type, ParamKind.Primitive, false, false)
    /**
     * mapIndexed gives each param its position as its index.
     */
    private fun ctor(id: Short, vararg types: String) =
        ConstructorSignature("a.Shape", id, types.mapIndexed(::param), FactoryShape.Constructor)

    private val dp = ctor(7, "a.Dp")
    private val percent = ctor(0x21, "kotlin.Int")
    private val fourDp = ctor(0x22, "a.Dp", "a.Dp", "a.Dp", "a.Dp")
    private val text = AdapterSignature("a.Text", 1, listOf(param(0, "kotlin.String")))
    /**
     * The three a.Shape entries in the flat list end up grouped under one name, in the order
     * given.
     */
    private val catalog = ComposeAdapterCatalog.fromFlatConstructors(
        ComposeAdapterCatalog.CURRENT_CATALOG_VERSION,
        mapOf(text.fqName to text),
        listOf(dp, percent, fourDp, ConstructorSignature("a.Empty", 1, emptyList(), FactoryShape.Constructor)),
    )

    @Test
    fun queriesComposablesAndConstructors() {
        assertSame(text, catalog.findComposable("a.Text"))
        assertTrue(catalog.hasComposable("a.Text"))
        assertNull(catalog.findComposable("a.Row"))
        // With several constructors under one name, findConstructor returns the first of them.
        assertSame(dp, catalog.findConstructor("a.Shape"))
        // Group order follows the flat list, and an unknown name yields an empty list rather than
        // null.
        assertEquals(listOf(dp, percent, fourDp), catalog.findConstructors("a.Shape"))
        assertEquals(emptyList<ConstructorSignature>(), catalog.findConstructors("a.Missing"))
        // Only fourDp has exactly four a.Dp params.
        assertSame(fourDp, catalog.findConstructorForSignature("a.Shape", List(4) { "a.Dp" }))
        assertTrue(catalog.hasConstructor("a.Shape"))
        assertFalse(ComposeAdapterCatalog.EMPTY.hasConstructor("a.Shape"))
        assertEquals(1, text.paramCount)
    }

    @Test
    fun emptyConstructorListCountsAsAbsent() {
        // The name is present as a key but maps to an empty list.
        val withEmpty = catalog.copy(constructors = mapOf("a.Shape" to emptyList()))
        assertNull(withEmpty.findConstructor("a.Shape"))
        assertFalse(withEmpty.hasConstructor("a.Shape"))
    }

    @Test
    fun signatureLookupNeedsExactlyOneFullMatch() {
        // No a.Shape constructor takes a single kotlin.Float.
        assertNull(catalog.findConstructorForSignature("a.Shape", listOf("kotlin.Float")))
        assertNull(catalog.findConstructorForSignature("a.Missing", emptyList()))
        // Shorter argument lists never match a prefix of the params.
        assertNull(catalog.findConstructorForSignature("a.Shape", listOf("a.Dp", "a.Dp")))
        // Two constructors each taking one a.Dp give two full matches, so the lookup returns null
        // instead of picking one.
        val ambiguous = catalog.copy(constructors = mapOf("a.Shape" to listOf(dp, ctor(9, "a.Dp"))))
        assertNull(ambiguous.findConstructorForSignature("a.Shape", listOf("a.Dp")))
    }
}
