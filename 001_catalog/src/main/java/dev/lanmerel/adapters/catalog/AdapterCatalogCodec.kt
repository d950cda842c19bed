/*
 * Converts a ComposeAdapterCatalog to and from a compact big-endian binary record built on java.io
 * DataOutput and DataInput. encode writes a fixed header, then the composable records, then a
 * flattened list of constructor records. decode reads the same fields in the same order and
 * validates the header before parsing any record. Each record nests parameter descriptors, and
 * each parameter ends in a one-byte kind tag whose payload depends on the tag; slot scopes and
 * factory shapes follow the same tag-then-payload pattern. Every write helper has a read twin that
 * must consume exactly the bytes it produced, so changing one side without the other misaligns
 * every later field.
 */
package dev.lanmerel.adapters.catalog

import java.io.ByteArrayOutputStream
import java.io.DataInput
import java.io.DataInputStream
import java.io.DataOutput
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream

/**
 * Codec for [ComposeAdapterCatalog] — turns it into bytes (Wire) or back from bytes (Read).
 *
 * ### Wire format (v1)
 *
 * ```
 * header:
 *   bytes 0..3   magic "KCAT"  (0x4B 0x43 0x41 0x54)
 *   bytes 4..5   format-version u16 BE  (always [WIRE_FORMAT_VERSION] for this codec)
 *   bytes 6..9   catalog contentVersion i32 BE
 *
 * after header:
 *   u16 composableCount
 *   AdapterSignature[composableCount]
 *   u16 constructorCount
 *   ConstructorSignature[constructorCount]
 * ```
 *
 * Strings are written with `DataOutput.writeUTF` (length-prefixed). Within a record we keep
 * the order: header (magic + versions) → composables → constructors. The reader fails fast
 * if a catalog header isn't there.
 *
 * Version checks:
 * - **Format version** ([WIRE_FORMAT_VERSION]): the reader rejects anything
 *   `> WIRE_FORMAT_VERSION`.
 * - **Content version**: the reader rejects anything
 *   `> ComposeAdapterCatalog.CURRENT_CATALOG_VERSION`.
 */
object AdapterCatalogCodec {
    /**
     * On-the-wire format version. Reader rejects records with a higher value.
     */
    public const val WIRE_FORMAT_VERSION: Int = 1

    private const val MAGIC_BYTE_0: Byte = 0x4B
    private const val MAGIC_BYTE_1: Byte = 0x43
    private const val MAGIC_BYTE_2: Byte = 0x41
    private const val MAGIC_BYTE_3: Byte = 0x54
    private const val MAGIC_LENGTH: Int = 4
    private val EXPECTED_MAGIC: ByteArray =
        byteArrayOf(MAGIC_BYTE_0, MAGIC_BYTE_1, MAGIC_BYTE_2, MAGIC_BYTE_3)

    /**
     * Bit flags packed into the single flags byte of each parameter. For example, hasDefault=true
     * and isNullable=true give 0x01 or 0x02 = 0x03. The reader tests each bit on its own, so
     * higher bits are ignored.
     */
    private const val FLAG_HAS_DEFAULT: Int = 0x01
    private const val FLAG_NULLABLE: Int = 0x02

    // ParamKind discriminator tags. Numbered from 1, so a zero byte is never a valid kind.
    private const val KIND_PRIMITIVE: Int = 1
    private const val KIND_MODIFIER: Int = 2
    private const val KIND_COLOR: Int = 3
    private const val KIND_DP: Int = 4
    private const val KIND_SP: Int = 5
    private const val KIND_TEXT_UNIT: Int = 6
    private const val KIND_TOKEN: Int = 7
    private const val KIND_LAMBDA: Int = 8
    private const val KIND_VALUE_CHANGE_LAMBDA: Int = 9
    private const val KIND_CONTENT_SLOT: Int = 10
    private const val KIND_CONSTRUCTED_OBJECT: Int = 11
    private const val KIND_COMPOSABLE_FACTORY: Int = 12
    private const val KIND_UNSUPPORTED_FALLBACK: Int = 13

    // SlotScope discriminator tags.
    private const val SCOPE_PLAIN: Int = 0
    private const val SCOPE_PADDING_VALUES: Int = 1
    private const val SCOPE_COLUMN: Int = 2
    private const val SCOPE_ROW: Int = 3
    private const val SCOPE_BOX: Int = 4
    private const val SCOPE_LAZY_LIST: Int = 5
    private const val SCOPE_LAZY_GRID: Int = 6
    private const val SCOPE_PAGER: Int = 7
    /**
     * SCOPE_OTHER only matches because the reader uses readUnsignedByte, which yields 0..255; a
     * signed readByte would return -1 for this byte.
     */
    private const val SCOPE_OTHER: Int = 0xFF

    // FactoryShape discriminator tags.
    private const val FACTORY_CONSTRUCTOR: Int = 0
    /**
     * Unlike the ParamKind tags, FactoryShape and SlotScope tags start at 0, so a zero byte there
     * decodes as Constructor or Plain rather than failing.
     */
    private const val FACTORY_TOP_LEVEL: Int = 1
    private const val FACTORY_COMPANION: Int = 2

    /**
     * Serialize [catalog] into a [ByteArray]. Pure — does not touch the filesystem.
     * Use [decode] to read the bytes back into a [ComposeAdapterCatalog].
     */
    public fun encode(catalog: ComposeAdapterCatalog): ByteArray {
        // DataOutputStream writes multi-byte values big-endian. Closing it through use flushes it
        // and closes the ByteArrayOutputStream, which leaves that buffer intact, so toByteArray
        // afterwards still returns every byte written.
        val baos = ByteArrayOutputStream()
        DataOutputStream(baos).use { out -> writeCatalog(out, catalog) }
        return baos.toByteArray()
    }

    /**
     * Parse [bytes] into a [ComposeAdapterCatalog]. Throws
     * [AdapterCatalogMalformedException] for invalid bytes (wrong magic, truncated
     * stream, unknown discriminators) and [AdapterCatalogVersionException] for a
     * higher-than-supported format or content version.
     */
    public fun decode(bytes: ByteArray): ComposeAdapterCatalog = decode(bytes.inputStream())

    /**
     * Parse [input] into a [ComposeAdapterCatalog]. Same error contract as [decode].
     */
    public fun decode(input: InputStream): ComposeAdapterCatalog {
        // DataInputStream adds no buffering and is not closed here, so the caller keeps ownership
        // of input. decode reads only as many bytes as the record needs and leaves any trailing
        // bytes unread.
        val din = DataInputStream(input)
        // readFully, readUnsignedShort and readUTF throw EOFException when the stream ends
        // mid-field. EOFException is a subclass of IOException, so its catch must stay ahead of
        // the general one, or truncation would be reported as a generic I/O error.
        try {
            return readCatalog(din)
        } catch (e: EOFException) {
            throw AdapterCatalogMalformedException(
                "Truncated adapter catalog: stream ended before all sections were read.",
                e,
            )
        } catch (e: IOException) {
            // This branch also covers UTFDataFormatException, which readUTF throws on malformed
            // modified UTF-8, as well as failures of the underlying stream.
            throw AdapterCatalogMalformedException(
                "I/O error while decoding adapter catalog: ${e.message}",
                e,
            )
        }
    }

    // -------------------------------------------------------------------------
    // Wire layer — write
    // -------------------------------------------------------------------------

    private fun writeCatalog(out: DataOutput, catalog: ComposeAdapterCatalog) {
        // The header is 10 bytes: 4 magic, 2 wire version and 4 content version. An empty catalog
        // therefore encodes to 14 bytes once its two zero counts are added.
        out.writeByte(MAGIC_BYTE_0.toInt())
        out.writeByte(MAGIC_BYTE_1.toInt())
        out.writeByte(MAGIC_BYTE_2.toInt())
        out.writeByte(MAGIC_BYTE_3.toInt())
        out.writeShort(WIRE_FORMAT_VERSION)
        out.writeInt(catalog.catalogVersion)

        // Counts are written as 16-bit values and read back with readUnsignedShort, which gives a
        // range of 0..65535 records per section.
        out.writeShort(catalog.composables.size)
        // The iteration order of composables.values becomes the record order on the wire. The map
        // key itself is not written, only sig.fqName, which the reader then uses as the key.
        for (sig in catalog.composables.values) {
            out.writeAdapter(sig)
        }

        // constructors is a Map<typeFq, List<...>> in the runtime catalog but we
        // serialize it as a flat list of signature records; each carries its typeFq,
        // so a re-read rebuilds the map shape directly.
        val flatConstructors = catalog.constructors.values.flatten()
        // The count covers individual signatures, not types. A map {A: [a1, a2], B: [b1]} writes
        // 3, followed by a1, a2, b1.
        out.writeShort(flatConstructors.size)
        for (sig in flatConstructors) {
            out.writeConstructor(sig)
        }
    }

    private fun readCatalog(input: DataInput): ComposeAdapterCatalog {
        // The header is validated before either count is read, so a wrong magic or a too-new
        // version is rejected without parsing any record.
        val catalogVersion = readAndValidateHeader(input)

        val composableCount = input.readUnsignedShort()
        // LinkedHashMap keeps wire order, so decoding and then re-encoding reproduces the same
        // record order. If two records share an fqName, the later one replaces the earlier and the
        // map ends up smaller than composableCount.
        val composables = LinkedHashMap<String, AdapterSignature>(composableCount)
        repeat(composableCount) {
            val sig = input.readAdapter()
            composables[sig.fqName] = sig
        }

        val constructorCount = input.readUnsignedShort()
        val constructors = LinkedHashMap<String, MutableList<ConstructorSignature>>()
        repeat(constructorCount) {
            val sig = input.readConstructor()
            // getOrPut regroups the flat list by typeFqName in first-seen order, so a1, a2, b1
            // rebuilds {A: [a1, a2], B: [b1]}. Records for one type need not be adjacent on the
            // wire.
            constructors.getOrPut(sig.typeFqName) { mutableListOf() }.add(sig)
        }
        // Copies each mutable list into a read-only List, so the returned catalog does not hand
        // out the lists used while grouping.
        val constructorsImmutable = constructors.mapValues { it.value.toList() }

        return ComposeAdapterCatalog(
            catalogVersion = catalogVersion,
            composables = composables,
            constructors = constructorsImmutable,
        )
    }

    private fun readAndValidateHeader(input: DataInput): Int {
        val magic = ByteArray(MAGIC_LENGTH)
        // readFully waits until all four bytes arrive or throws EOFException, which decode reports
        // as a truncated catalog.
        input.readFully(magic)
        validateMagic(magic)

        // The version is read unsigned to mirror writeShort. Only values above WIRE_FORMAT_VERSION
        // are rejected, so both 0 and 1 pass.
        val wireVersion = input.readUnsignedShort()
        validateWireVersion(wireVersion)

        // This is a signed 32-bit read, and validation caps only the upper bound, so zero and
        // negative content versions are accepted.
        val catalogVersion = input.readInt()
        validateCatalogVersion(catalogVersion)
        return catalogVersion
    }

    private fun validateMagic(magic: ByteArray) {
        // contentEquals compares element by element; == on two distinct arrays compares references
        // and would be false here.
        if (!magic.contentEquals(EXPECTED_MAGIC)) {
            throw AdapterCatalogMalformedException(
                "Wrong magic prefix: expected 'KCAT' (0x4B,0x43,0x41,0x54) but got " +
                    "(${magic.joinToString(",") { "0x" + it.hex() }}).",
            )
        }
    }

    private fun validateWireVersion(wireVersion: Int) {
        if (wireVersion > WIRE_FORMAT_VERSION) {
            throw AdapterCatalogVersionException(
                "Catalog wire-format version $wireVersion exceeds reader's max $WIRE_FORMAT_VERSION. " +
                    "Upgrade :lanmerel-adapter-catalog.",
            )
        }
    }

    private fun validateCatalogVersion(catalogVersion: Int) {
        // The limit is the catalog class's own constant, so a reader whose CURRENT_CATALOG_VERSION
        // is lower refuses records written with a higher content version.
        if (catalogVersion > ComposeAdapterCatalog.CURRENT_CATALOG_VERSION) {
            throw AdapterCatalogVersionException(
                "Catalog content version $catalogVersion exceeds reader's max " +
                    "${ComposeAdapterCatalog.CURRENT_CATALOG_VERSION}. " +
                    "Upgrade :lanmerel-adapter-catalog.",
            )
        }
    }

    // -------------------------------------------------------------------------
    // Per-record helpers
    // -------------------------------------------------------------------------

    private fun DataOutput.writeAdapter(sig: AdapterSignature) {
        // Adapter record layout: UTF fqName, 16-bit adapterId, 16-bit parameter count, then each
        // parameter. writeUTF throws UTFDataFormatException if a string encodes to more than 65535
        // bytes.
        writeUTF(sig.fqName)
        writeShort(sig.adapterId.toInt())
        writeShort(sig.params.size)
        sig.params.forEach { writeParam(it) }
    }

    private fun DataInput.readAdapter(): AdapterSignature {
        val fqName = readUTF()
        // adapterId is read signed with readShort to match its Short type, so negative ids
        // round-trip unchanged, unlike the unsigned counts.
        val adapterId = readShort()
        val paramCount = readUnsignedShort()
        // The list is pre-sized to paramCount. That count comes from an unsigned read, so it is
        // never negative.
        val params = ArrayList<ParamDescriptor>(paramCount)
        repeat(paramCount) { params.add(readParam()) }
        return AdapterSignature(
            fqName = fqName,
            adapterId = adapterId,
            params = params,
        )
    }

    private fun DataOutput.writeConstructor(sig: ConstructorSignature) {
        writeUTF(sig.typeFqName)
        writeShort(sig.constructorId.toInt())
        // The factory shape sits between the id and the parameter count, and readConstructor reads
        // it at the same position. Moving it on only one side shifts every later field.
        writeFactoryShape(sig.factoryShape)
        writeShort(sig.params.size)
        sig.params.forEach { writeParam(it) }
    }

    private fun DataInput.readConstructor(): ConstructorSignature {
        val typeFqName = readUTF()
        val constructorId = readShort()
        val factoryShape = readFactoryShape()
        val paramCount = readUnsignedShort()
        val params = ArrayList<ParamDescriptor>(paramCount)
        repeat(paramCount) { params.add(readParam()) }
        return ConstructorSignature(
            typeFqName = typeFqName,
            constructorId = constructorId,
            params = params,
            factoryShape = factoryShape,
        )
    }

    private fun DataOutput.writeParam(param: ParamDescriptor) {
        // Parameter layout: u16 sourceIndex, UTF name, UTF typeFqName, one flags byte, then the
        // kind tag and any payload. sourceIndex is read back unsigned, so values 0..65535
        // round-trip.
        writeShort(param.sourceIndex)
        writeUTF(param.name)
        writeUTF(param.typeFqName)
        var flags = 0
        if (param.hasDefault) flags = flags or FLAG_HAS_DEFAULT
        if (param.isNullable) flags = flags or FLAG_NULLABLE
        // writeByte keeps only the low 8 bits; with the two flags defined, the value is at most
        // 0x03.
        writeByte(flags)
        writeKind(param.kind)
    }

    private fun DataInput.readParam(): ParamDescriptor {
        val sourceIndex = readUnsignedShort()
        val name = readUTF()
        val typeFqName = readUTF()
        val flags = readUnsignedByte()
        val kind = readKind()
        return ParamDescriptor(
            sourceIndex = sourceIndex,
            name = name,
            typeFqName = typeFqName,
            kind = kind,
            hasDefault = (flags and FLAG_HAS_DEFAULT) != 0,
            isNullable = (flags and FLAG_NULLABLE) != 0,
        )
    }

    // -------------------------------------------------------------------------
    // ParamKind — sealed-class serialization with kind-specific payloads
    // -------------------------------------------------------------------------

    private fun DataOutput.writeKind(kind: ParamKind) {
        // Object variants write only their tag. Data variants write the tag followed by one UTF
        // string or a nested slot scope, and readKind must read that payload right after matching
        // the same tag.
        when (kind) {
            ParamKind.Primitive -> writeByte(KIND_PRIMITIVE)
            ParamKind.Modifier -> writeByte(KIND_MODIFIER)
            ParamKind.Color -> writeByte(KIND_COLOR)
            ParamKind.Dp -> writeByte(KIND_DP)
            ParamKind.Sp -> writeByte(KIND_SP)
            ParamKind.TextUnit -> writeByte(KIND_TEXT_UNIT)
            ParamKind.Token -> writeByte(KIND_TOKEN)
            ParamKind.Lambda -> writeByte(KIND_LAMBDA)
            is ParamKind.ValueChangeLambda -> {
                writeByte(KIND_VALUE_CHANGE_LAMBDA)
                writeUTF(kind.valueTypeFqName)
            }
            is ParamKind.ContentSlot -> {
                writeByte(KIND_CONTENT_SLOT)
                // The nested SlotScope tag, plus its scope name for Other, follows
                // KIND_CONTENT_SLOT directly, with no length prefix.
                writeSlotScope(kind.scope)
            }
            is ParamKind.ConstructedObject -> {
                writeByte(KIND_CONSTRUCTED_OBJECT)
                writeUTF(kind.typeFqName)
            }
            is ParamKind.ComposableFactory -> {
                writeByte(KIND_COMPOSABLE_FACTORY)
                writeUTF(kind.factoryFqName)
            }
            ParamKind.UnsupportedFallback -> writeByte(KIND_UNSUPPORTED_FALLBACK)
        }
    }

    private fun DataInput.readKind(): ParamKind {
        // The tag is read unsigned, so any byte maps to 0..255. Zero and anything above
        // KIND_UNSUPPORTED_FALLBACK (13) fall through to the else branch.
        val tag = readUnsignedByte()
        return when (tag) {
            KIND_PRIMITIVE -> ParamKind.Primitive
            KIND_MODIFIER -> ParamKind.Modifier
            KIND_COLOR -> ParamKind.Color
            KIND_DP -> ParamKind.Dp
            KIND_SP -> ParamKind.Sp
            KIND_TEXT_UNIT -> ParamKind.TextUnit
            KIND_TOKEN -> ParamKind.Token
            KIND_LAMBDA -> ParamKind.Lambda
            // The payload string is read inside the constructor argument, so it is consumed only
            // after the tag has matched this branch.
            KIND_VALUE_CHANGE_LAMBDA -> ParamKind.ValueChangeLambda(valueTypeFqName = readUTF())
            KIND_CONTENT_SLOT -> ParamKind.ContentSlot(scope = readSlotScope())
            KIND_CONSTRUCTED_OBJECT -> ParamKind.ConstructedObject(typeFqName = readUTF())
            KIND_COMPOSABLE_FACTORY -> ParamKind.ComposableFactory(factoryFqName = readUTF())
            KIND_UNSUPPORTED_FALLBACK -> ParamKind.UnsupportedFallback
            else -> throw AdapterCatalogMalformedException(
                "Unknown ParamKind discriminator: 0x${tag.toString(16).uppercase()}.",
            )
        }
    }

    // -------------------------------------------------------------------------
    // SlotScope — payload only for Other; the other variants are tag-only.
    // -------------------------------------------------------------------------

    private fun DataOutput.writeSlotScope(scope: SlotScope) {
        when (scope) {
            SlotScope.Plain -> writeByte(SCOPE_PLAIN)
            SlotScope.PaddingValues -> writeByte(SCOPE_PADDING_VALUES)
            SlotScope.ColumnScope -> writeByte(SCOPE_COLUMN)
            SlotScope.RowScope -> writeByte(SCOPE_ROW)
            SlotScope.BoxScope -> writeByte(SCOPE_BOX)
            SlotScope.LazyListScope -> writeByte(SCOPE_LAZY_LIST)
            SlotScope.LazyGridScope -> writeByte(SCOPE_LAZY_GRID)
            SlotScope.PagerScope -> writeByte(SCOPE_PAGER)
            is SlotScope.Other -> {
                writeByte(SCOPE_OTHER)
                writeUTF(scope.scopeFqName)
            }
        }
    }

    /**
     * Binding tag in the when subject lets the error message show it. For example, a byte 0x08
     * yields "Unknown SlotScope discriminator: 0x8.", since toString(16) does not pad.
     */
    private fun DataInput.readSlotScope(): SlotScope = when (val tag = readUnsignedByte()) {
        SCOPE_PLAIN -> SlotScope.Plain
        SCOPE_PADDING_VALUES -> SlotScope.PaddingValues
        SCOPE_COLUMN -> SlotScope.ColumnScope
        SCOPE_ROW -> SlotScope.RowScope
        SCOPE_BOX -> SlotScope.BoxScope
        SCOPE_LAZY_LIST -> SlotScope.LazyListScope
        SCOPE_LAZY_GRID -> SlotScope.LazyGridScope
        SCOPE_PAGER -> SlotScope.PagerScope
        SCOPE_OTHER -> SlotScope.Other(scopeFqName = readUTF())
        else -> throw AdapterCatalogMalformedException(
            "Unknown SlotScope discriminator: 0x${tag.toString(16).uppercase()}.",
        )
    }

    // -------------------------------------------------------------------------
    // FactoryShape — tag written first, then variant-specific fields.
    // -------------------------------------------------------------------------

    private fun DataOutput.writeFactoryShape(shape: FactoryShape) {
        when (shape) {
            FactoryShape.Constructor -> writeByte(FACTORY_CONSTRUCTOR)
            is FactoryShape.TopLevelFactory -> {
                writeByte(FACTORY_TOP_LEVEL)
                writeUTF(shape.callableFq)
            }
            is FactoryShape.CompanionFactory -> {
                writeByte(FACTORY_COMPANION)
                writeUTF(shape.ownerFq)
                writeUTF(shape.callableName)
                // isComposable takes a single byte, 1 or 0, and the reader treats any nonzero byte
                // as true.
                writeByte(if (shape.isComposable) 1 else 0)
            }
        }
    }

    private fun DataInput.readFactoryShape(): FactoryShape = when (val tag = readUnsignedByte()) {
        FACTORY_CONSTRUCTOR -> FactoryShape.Constructor
        FACTORY_TOP_LEVEL -> FactoryShape.TopLevelFactory(callableFq = readUTF())
        // Kotlin evaluates arguments in the order they appear at the call site. That is why
        // ownerFq, callableName and the flag byte are read in the same order that
        // writeFactoryShape wrote them.
        FACTORY_COMPANION -> FactoryShape.CompanionFactory(
            ownerFq = readUTF(),
            callableName = readUTF(),
            isComposable = readUnsignedByte() != 0,
        )
        else -> throw AdapterCatalogMalformedException(
            "Unknown FactoryShape discriminator: 0x${tag.toString(16).uppercase()}.",
        )
    }

    /**
     * Masking with 0xFF turns the signed byte into 0..255 before formatting, so byte -1 prints as
     * FF rather than -1. padStart then turns a value such as 0x0A into 0A.
     */
    private fun Byte.hex(): String = (toInt() and 0xFF).toString(16).uppercase().padStart(2, '0')
}
