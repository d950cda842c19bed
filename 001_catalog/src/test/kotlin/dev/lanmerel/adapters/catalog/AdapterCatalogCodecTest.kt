/*
 * Checks that AdapterCatalogCodec round-trips a catalog holding every ParamKind, SlotScope and
 * FactoryShape, and that bad input raises the right exception. The shared catalog is encoded once
 * and decoded through both the byte-array and the input-stream overloads. Hand-built byte arrays
 * from header and withKind drive the wrong-magic, truncation, unknown-tag and version paths.
 */
package dev.lanmerel.adapters.catalog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.EOFException

class AdapterCatalogCodecTest {
    /**
     * Every named SlotScope plus one Other, so each scope is written at least once; each one also
     * becomes a ContentSlot kind below.
     */
    private val scopes = listOf(
        SlotScope.Plain, SlotScope.PaddingValues, SlotScope.ColumnScope, SlotScope.RowScope, SlotScope.BoxScope,
        SlotScope.LazyListScope, SlotScope.LazyGridScope, SlotScope.PagerScope, SlotScope.Other("x.FlowRowScope"),
    )
    /**
     * All ParamKind variants, with non-empty strings in those that carry a payload, followed by
     * one ContentSlot per scope.
     */
    private val kinds = listOf(
        ParamKind.Primitive, ParamKind.Modifier, ParamKind.Color, ParamKind.Dp, ParamKind.Sp, ParamKind.TextUnit,
        ParamKind.Token, ParamKind.Lambda, ParamKind.ValueChangeLambda("kotlin.String"), ParamKind.ConstructedObject("a.Style"),
        ParamKind.ComposableFactory("a.make"), ParamKind.UnsupportedFallback,
    ) + scopes.map { ParamKind.ContentSlot(it) }
    /**
     * Index i is also the declaration index, and i % 2 and i % 3 give the two flags all four
     * combinations: i=0 both true, i=1 both false, i=2 only the first, i=3 only the second.
     */
    private val params = kinds.mapIndexed { i, kind -> ParamDescriptor(i, "p$i", "t.T$i", kind, i % 2 == 0, i % 3 == 0) }
    /**
     * Two constructors share the name a.Shape, so equality after the round trip also checks that
     * entries grouped under one name keep their order; the id -5 checks that a negative id
     * survives.
     */
    private val catalog = ComposeAdapterCatalog.fromFlatConstructors(
        catalogVersion = 2,
        composables = mapOf("a.Text" to AdapterSignature("a.Text", -5, params), "a.Row" to AdapterSignature("a.Row", 3, emptyList())),
        flatConstructors = listOf(
            ConstructorSignature("a.Shape", 7, params.take(2), FactoryShape.Constructor),
            ConstructorSignature("a.Brush", 0x2c, emptyList(), FactoryShape.CompanionFactory("a.Brush.Companion", "linear", true)),
            ConstructorSignature("a.Shape", 0x21, params.take(1), FactoryShape.TopLevelFactory("a.shape")),
        ),
    )

    @Test
    fun roundTripsEveryKindScopeAndShape() {
        val bytes = AdapterCatalogCodec.encode(catalog)
        assertEquals(catalog, AdapterCatalogCodec.decode(bytes))
        // The same bytes must give an equal catalog through the InputStream overload.
        assertEquals(catalog, AdapterCatalogCodec.decode(bytes.inputStream()))
        // The EMPTY catalog must also survive the round trip.
        assertEquals(ComposeAdapterCatalog.EMPTY, AdapterCatalogCodec.decode(AdapterCatalogCodec.encode(ComposeAdapterCatalog.EMPTY)))
    }

    /**
     * Four fixed bytes, then a two-byte field whose last byte is wire, then a four-byte field
     * whose last byte is content; the tests below show content surfacing as catalogVersion.
     */
    private fun header(wire: Int, content: Int) = byteArrayOf(0x4B, 0x43, 0x41, 0x54, 0, wire.toByte(), 0, 0, 0, content.toByte())

    /** Encodes one composable whose single param has [kindTag] (and a following [tail]). */
    private fun withKind(kindTag: Int, vararg tail: Int) = header(1, 3) +
        byteArrayOf(0, 1, 0, 1, 'a'.code.toByte(), 0, 1, 0, 1, 0, 0, 0, 1, 'n'.code.toByte(), 0, 1, 't'.code.toByte(), 0, kindTag.toByte()) +
        tail.map { it.toByte() }.toByteArray() + byteArrayOf(0, 0)

    @Test
    fun rejectsMalformedBytes() {
        val encoded = AdapterCatalogCodec.encode(catalog)
        // Only the first byte changes, so the rest of the stream is still valid.
        val wrongMagic = encoded.copyOf().also { it[0] = 0x4A }
        // The message must list the four bytes actually read, in hex and comma-separated.
        assertTrue(assertThrows(AdapterCatalogMalformedException::class.java) { AdapterCatalogCodec.decode(wrongMagic) }
            .message!!.contains("0x4A,0x43,0x41,0x54"))
        val truncated = assertThrows(AdapterCatalogMalformedException::class.java) {
            // Dropping the last byte ends the stream mid-record; the EOFException must be kept as
            // the cause.
            AdapterCatalogCodec.decode(encoded.copyOf(encoded.size - 1))
        }
        assertTrue(truncated.cause is EOFException)
        // Sanity check of the hand-made record before the bad tags.
        assertEquals(ParamKind.Color, AdapterCatalogCodec.decode(withKind(3)).findComposable("a")!!.params[0].kind)
        // Tags 0 and 14 are rejected outright, and tag 10 is rejected when the byte after it is 8
        // or 0xFE, which toByte turns into -2.
        for (bad in listOf(withKind(0), withKind(14), withKind(10, 8), withKind(10, 0xFE))) {
            assertThrows(AdapterCatalogMalformedException::class.java) { AdapterCatalogCodec.decode(bad) }
        }
        // These bytes reach a factory-shape discriminator of 3, which the message must report in
        // hex.
        val badShape = header(1, 3) + byteArrayOf(0, 0, 0, 1, 0, 1, 'a'.code.toByte(), 0, 1, 3)
        assertTrue(assertThrows(AdapterCatalogMalformedException::class.java) { AdapterCatalogCodec.decode(badShape) }
            .message!!.contains("FactoryShape discriminator: 0x3"))
    }

    @Test
    fun rejectsNewerVersionsAndAcceptsOlder() {
        // Four zero bytes that complete a decodable body after each header.
        val empty = byteArrayOf(0, 0, 0, 0)
        // Wire value 2 is rejected even though content value 3 is accepted elsewhere.
        assertThrows(AdapterCatalogVersionException::class.java) { AdapterCatalogCodec.decode(header(2, 3) + empty) }
        // Content value 4 is rejected under the accepted wire value 1.
        assertThrows(AdapterCatalogVersionException::class.java) { AdapterCatalogCodec.decode(header(1, 4) + empty) }
        // Lower values are accepted, and the content field becomes catalogVersion.
        assertEquals(0, AdapterCatalogCodec.decode(header(0, 0) + empty).catalogVersion)
    }
}
