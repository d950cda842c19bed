package dev.lanmerel.adapters.catalog

/**
 * Line-based parser for `lanmerel-scan-roots.txt`. Lines are one of:
 *
 * ```
 *   # comment
 *   composable=<fqComposableName>[(<types>)]:<id>
 *   constructor=<fqClassName>[(<types>)]:<id>
 *   factory=<fqTopLevelFnName>[(<types>)]:<id>
 *   objectFactory=<ownerFqName>.<methodName>[(<types>)]:<id>
 *   paramDefault=<composableFq>.<paramName> = <constExpr>
 *   paramTransform=<composableFq>.<paramName> = <expr>
 *   paramHonourDefault=<composableFq>.<paramName>
 *   paramResolver=<composableFq>.<paramName> = <getterName>
 * ```
 *
 * Blank lines and lines starting with `#` are ignored. Duplicate composable
 * entries, and duplicates shared across constructor/factory/objectFactory
 * entries (keyed by FQ name plus optional signature), throw. Duplicate
 * `<composableFq>.<paramName>` targets within one param kind throw as well.
 * Malformed lines throw with the 1-based line number in the exception
 * message — fail-fast, not best-effort.
 *
 * Kinds:
 * - `composable=<fq>:<id>` — a composable function scan root.
 * - `constructor=<classFq>:<id>` — a constructor scan root.
 * - `factory=<topLevelFn>:<id>` — a top-level factory function scan root.
 * - `objectFactory=<ownerFq>.<method>:<id>` — a member factory function scan
 *   root; the FQ must contain a `.` separating owner and method.
 * - `paramDefault=<composableFq>.<paramName> = <constExpr>` — a parameter
 *   default override. See [SourceEditKind.ParamDefault].
 * - `paramTransform=<composableFq>.<paramName> = <expr>` — a parameter
 *   transform override. See [dev.lanmerel.mixin.SourceEditKind.ParamTransform].
 * - `paramHonourDefault=<composableFq>.<paramName>` — a parameter
 *   honour-default override (no value).
 * - `paramResolver=<composableFq>.<paramName> = <expr>` — a parameter resolver
 *   override. See [dev.lanmerel.mixin.SourceEditKind.ParamResolver].
 *
 * Ids are decimal or `0x`/`0X`-prefixed hex and must fit in a [Short].
 */
public object ScanRootsParser {
    private const val PREFIX_COMPOSABLE: String   = "composable="
    private const val PREFIX_CONSTRUCTOR: String  = "constructor="
    private const val PREFIX_FACTORY: String      = "factory="
    private const val PREFIX_OBJECT_FACTORY: String = "objectFactory="
    private const val PREFIX_PARAM_DEFAULT: String = "paramDefault="
    private const val PREFIX_PARAM_TRANSFORM: String = "paramTransform="
    private const val PREFIX_PARAM_HONOUR_DEFAULT: String = "paramHonourDefault="
    private const val PREFIX_PARAM_RESOLVER: String = "paramResolver="
    private const val HEX_RADIX: Int = 16
    private const val DEC_RADIX: Int = 10

    /**
     * Parse the given file contents into a [ScanRoots] bundle. Throws
     * [ScanRootsParseException] on any malformed line (bad FQ format, bad
     * id, unknown kind, duplicate entry, …).
     */
    public fun parse(content: String): ScanRoots {
        val state = ParseState()

        // Blank and comment lines still advance the count, so line numbers in messages match the
        // file's own 1-based numbering.
        content.lineSequence().forEachIndexed { zeroBased, raw ->
            val lineNumber = zeroBased + 1
            // Trimming lets indented entries and indented `#` comments through. It also keeps
            // whitespace out of the prefix match.
            val line = raw.trim()
            // Only whole-line comments are skipped. A trailing `# note` stays in the text, so
            // `a.B:1 # x` makes the id `1 # x` and fails to parse.
            if (line.isEmpty() || line.startsWith("#")) return@forEachIndexed
            parseLine(line, lineNumber, state)
        }

        // `toList()` copies each bucket, so the returned lists keep file order and are detached
        // from the mutable state. Factory and object-factory roots appear in `constructors` and
        // are told apart by `kind`.
        return ScanRoots(
            composables = state.composables.toList(),
            constructors = state.constructors.toList(),
            paramDefaults = state.paramDefaults.toList(),
            paramTransforms = state.paramTransforms.toList(),
            paramHonourDefaults = state.paramHonourDefaults.toList(),
            paramResolvers = state.paramResolvers.toList(),
        )
    }

    /**
     * Mutable accumulator threaded through per-line parsers. Each bucket is
     * paired with a `seen` set used for rejecting duplicates. Grouped into
     * a class so the per-line parsers share a single argument.
     */
    private class ParseState {
        val composables: MutableList<ComposableScanRoot> = mutableListOf()
        val constructors: MutableList<ConstructorScanRoot> = mutableListOf()
        val paramDefaults: MutableList<ParamDefaultOverride> = mutableListOf()
        val paramTransforms: MutableList<ParamTransformOverride> = mutableListOf()
        val paramHonourDefaults: MutableList<ParamHonourDefaultOverride> = mutableListOf()
        val paramResolvers: MutableList<ParamResolverOverride> = mutableListOf()
        /**
         * The seen sets are used only through `add`, which returns false on a duplicate. Each
         * param kind keys on (composableFq, paramName) in its own set. One parameter may therefore
         * have a default, a transform, a honour-default and a resolver, but not two of the same
         * kind.
         */
        val seenComposables: LinkedHashSet<String> = linkedSetOf()
        /**
         * Shared by constructor=, factory= and objectFactory= lines, since all three land in
         * `constructors`.
         */
        val seenConstructors: LinkedHashSet<String> = linkedSetOf()
        val seenParamDefaults: LinkedHashSet<Pair<String, String>> = linkedSetOf()
        val seenParamTransforms: LinkedHashSet<Pair<String, String>> = linkedSetOf()
        val seenParamHonourDefaults: LinkedHashSet<Pair<String, String>> = linkedSetOf()
        val seenParamResolvers: LinkedHashSet<Pair<String, String>> = linkedSetOf()
    }

    private fun parseLine(
        line: String,
        lineNumber: Int,
        state: ParseState,
    ) {
        // No prefix is a prefix of another, and matching is case-sensitive (`objectFactory=` never
        // matches `factory=`). Branch order therefore never changes which parser handles a line.
        when {
            line.startsWith(PREFIX_COMPOSABLE) ->
                parseComposableLine(line, lineNumber, state)
            line.startsWith(PREFIX_CONSTRUCTOR) ->
                parseConstructorLine(line, lineNumber, state)
            line.startsWith(PREFIX_OBJECT_FACTORY) ->
                parseObjectFactoryLine(line, lineNumber, state)
            line.startsWith(PREFIX_FACTORY) ->
                parseFactoryLine(line, lineNumber, state)
            line.startsWith(PREFIX_PARAM_DEFAULT) ->
                parseParamDefaultLine(line, lineNumber, state)
            line.startsWith(PREFIX_PARAM_TRANSFORM) ->
                parseParamTransformLine(line, lineNumber, state)
            line.startsWith(PREFIX_PARAM_HONOUR_DEFAULT) ->
                parseParamHonourDefaultLine(line, lineNumber, state)
            line.startsWith(PREFIX_PARAM_RESOLVER) ->
                parseParamResolverLine(line, lineNumber, state)
            else -> throw ScanRootsParseException(
                buildString {
                    append("Line ")
                    append(lineNumber)
                    append(": unrecognized line prefix. Expected one of '")
                    append(PREFIX_COMPOSABLE)
                    append("', '")
                    append(PREFIX_CONSTRUCTOR)
                    append("', '")
                    append(PREFIX_FACTORY)
                    append("', '")
                    append(PREFIX_OBJECT_FACTORY)
                    append("', '")
                    append(PREFIX_PARAM_DEFAULT)
                    append("', '")
                    append(PREFIX_PARAM_TRANSFORM)
                    append("', '")
                    append(PREFIX_PARAM_HONOUR_DEFAULT)
                    append("', '")
                    append(PREFIX_PARAM_RESOLVER)
                    append("'. Got: '")
                    append(line)
                    append("'")
                },
            )
        }
    }

    private fun parseComposableLine(
        line: String,
        lineNumber: Int,
        state: ParseState,
    ) {
        val (fq, sig, id) = parseFqColonId(line, PREFIX_COMPOSABLE, lineNumber)
        val key = signatureKey(fq, sig)
        // The set insert also serves as the duplicate test. The first duplicate aborts the whole
        // parse, so no partial result is returned.
        if (!state.seenComposables.add(key)) {
            throw ScanRootsParseException(
                "Line $lineNumber: duplicate composable entry '$key'.",
            )
        }
        state.composables.add(ComposableScanRoot(fqName = fq, adapterId = id, paramTypeFqNames = sig))
    }

    private fun parseConstructorLine(
        line: String,
        lineNumber: Int,
        state: ParseState,
    ) {
        val (fq, sig, id) = parseFqColonId(line, PREFIX_CONSTRUCTOR, lineNumber)
        val key = signatureKey(fq, sig)
        if (!state.seenConstructors.add(key)) {
            throw ScanRootsParseException(
                "Line $lineNumber: duplicate constructor entry '$key'.",
            )
        }
        state.constructors.add(ConstructorScanRoot(typeFqName = fq, constructorId = id, paramTypeFqNames = sig))
    }

    private fun parseFactoryLine(
        line: String,
        lineNumber: Int,
        state: ParseState,
    ) {
        val (fq, sig, id) = parseFqColonId(line, PREFIX_FACTORY, lineNumber)
        // Seen-set bucket is shared with `constructor=` entries, so a factory
        // colliding with a constructor of the same key is rejected.
        val key = signatureKey(fq, sig)
        if (!state.seenConstructors.add(key)) {
            throw ScanRootsParseException(
                "Line $lineNumber: duplicate factory entry '$key' " +
                    "(collides with an existing constructor= or factory= entry for the same FQ name).",
            )
        }
        state.constructors.add(
            ConstructorScanRoot(
                typeFqName = fq,
                constructorId = id,
                paramTypeFqNames = sig,
                kind = ConstructorScanRoot.Kind.TopLevelFactory,
            ),
        )
    }

    private fun parseObjectFactoryLine(
        line: String,
        lineNumber: Int,
        state: ParseState,
    ) {
        val (fq, sig, id) = parseFqColonId(line, PREFIX_OBJECT_FACTORY, lineNumber)
        val dotIdx = fq.lastIndexOf('.')
        // This is checked on the FQ without its signature. `Owner.make` passes, while `.make`,
        // `Owner.` and `make` are rejected.
        if (dotIdx <= 0 || dotIdx == fq.lastIndex) {
            throw ScanRootsParseException(
                "Line $lineNumber: objectFactory FQ '$fq' must be of the form " +
                    "'<ownerFq>.<methodName>' with at least one '.' separating owner and method.",
            )
        }
        val key = signatureKey(fq, sig)
        // The key is the full `Owner.method` string plus signature. It collides with a
        // constructor= or factory= entry only when that entry's FQ and signature are identical.
        if (!state.seenConstructors.add(key)) {
            throw ScanRootsParseException(
                "Line $lineNumber: duplicate objectFactory entry '$key' " +
                    "(collides with an existing constructor=, factory=, or objectFactory= entry for the same FQ name).",
            )
        }
        state.constructors.add(
            ConstructorScanRoot(
                typeFqName = fq,
                constructorId = id,
                paramTypeFqNames = sig,
                kind = ConstructorScanRoot.Kind.ObjectMemberFactory,
            ),
        )
    }

    private fun parseParamDefaultLine(
        line: String,
        lineNumber: Int,
        state: ParseState,
    ) {
        // paramDefault has its own parser rather than parseQualifiedTarget. It applies the same
        // first-`=` split and last-`.` target rules, so the accepted syntax matches paramTransform
        // and paramResolver.
        val override =
            parseParamDefault(line, lineNumber)
        val key = override.composableFqName to override.paramName
        if (!state.seenParamDefaults.add(key)) {
            throw ScanRootsParseException(
                "Line $lineNumber: duplicate paramDefault for " +
                    "${override.composableFqName}.${override.paramName}.",
            )
        }
        state.paramDefaults.add(override)
    }

    private fun parseParamTransformLine(
        line: String,
        lineNumber: Int,
        state: ParseState,
    ) {
        val (composableFq, paramName, expression) = parseQualifiedTarget(line, PREFIX_PARAM_TRANSFORM, lineNumber, requireValue = true)
        val key = composableFq to paramName
        if (!state.seenParamTransforms.add(key)) {
            throw ScanRootsParseException(
                "Line $lineNumber: duplicate paramTransform for $composableFq.$paramName.",
            )
        }
        // With `requireValue = true` the value comes from splitTargetAndValue, which never returns
        // a null expression, so `!!` cannot throw here.
        state.paramTransforms.add(ParamTransformOverride(composableFq, paramName, expression!!))
    }

    private fun parseParamHonourDefaultLine(
        line: String,
        lineNumber: Int,
        state: ParseState,
    ) {
        val (composableFq, paramName, _) = parseQualifiedTarget(line, PREFIX_PARAM_HONOUR_DEFAULT, lineNumber, requireValue = false)
        val key = composableFq to paramName
        if (!state.seenParamHonourDefaults.add(key)) {
            throw ScanRootsParseException(
                "Line $lineNumber: duplicate paramHonourDefault for $composableFq.$paramName.",
            )
        }
        state.paramHonourDefaults.add(ParamHonourDefaultOverride(composableFq, paramName))
    }

    private fun parseParamResolverLine(
        line: String,
        lineNumber: Int,
        state: ParseState,
    ) {
        val (composableFq, paramName, getter) = parseQualifiedTarget(line, PREFIX_PARAM_RESOLVER, lineNumber, requireValue = true)
        val key = composableFq to paramName
        if (!state.seenParamResolvers.add(key)) {
            throw ScanRootsParseException(
                "Line $lineNumber: duplicate paramResolver for $composableFq.$paramName.",
            )
        }
        // As with paramTransform, `requireValue = true` guarantees a non-null getter, so `!!`
        // cannot throw.
        state.paramResolvers.add(ParamResolverOverride(composableFq, paramName, getter!!))
    }

    private fun parseQualifiedTarget(
        line: String,
        prefix: String,
        lineNumber: Int,
        requireValue: Boolean,
    ): Triple<String, String, String?> {
        val payload = line.removePrefix(prefix)
        val (targetText, expression) =
            if (requireValue) {
                splitTargetAndValue(payload, prefix, lineNumber)
            } else {
                // Honour-default lines carry no value, so no `=` is split off and the whole
                // payload is the target.
                payload.trim() to null
            }
        // The split is on the last `.`, so the composable FQ keeps its package dots. For example,
        // `com.x.Card.title` gives composable `com.x.Card` and param `title`. A leading or
        // trailing dot leaves one side empty and throws.
        val dotIdx = targetText.lastIndexOf('.')
        if (dotIdx <= 0 || dotIdx == targetText.lastIndex) {
            throw ScanRootsParseException(
                "Line $lineNumber: expected '<composableFq>.<paramName>' but got '$targetText'.",
            )
        }
        val composableFq = targetText.substring(0, dotIdx).trim()
        val paramName = targetText.substring(dotIdx + 1).trim()
        if (composableFq.isEmpty() || paramName.isEmpty()) {
            throw ScanRootsParseException(
                "Line $lineNumber: composable FQ or param name is empty in '$targetText'.",
            )
        }
        return Triple(composableFq, paramName, expression)
    }

    private fun splitTargetAndValue(
        payload: String,
        prefix: String,
        lineNumber: Int,
    ): Pair<String, String> {
        // Split on the FIRST `=`. Expressions may contain `>=`, `<=`,
        // and `==` operators (`debugFlag >= 1`, `x == Mode.DEBUG`), so
        // `lastIndexOf` would split mid-expression. First-`=` is safe because
        // target identifiers (`<fq>.<name>`) never contain `=`.
        val eqIdx = payload.indexOf('=')
        // An index of 0 or below means either no `=` or nothing before it. An `=` as the last
        // character means the value is missing.
        if (eqIdx <= 0 || eqIdx == payload.lastIndex) {
            throw ScanRootsParseException(
                "Line $lineNumber: expected '<composableFq>.<paramName>=<expr>' after '$prefix' but got '$payload'.",
            )
        }
        val target = payload.substring(0, eqIdx).trim()
        val expression = payload.substring(eqIdx + 1).trim()
        if (expression.isEmpty()) {
            throw ScanRootsParseException(
                "Line $lineNumber: expression is empty after '$prefix$target='.",
            )
        }
        return target to expression
    }

    /**
     * Parse a line of the form `<tag><fqName>[(<types>)]:<id>` and return
     * `(fqName, paramTypeFqNames, id)`. `paramTypeFqNames` is null for a
     * simple-form line (no parentheses) and a list for an overload-signature
     * line, with each slot in declaration order.
     */
    private fun parseFqColonId(
        line: String,
        prefix: String,
        lineNumber: Int,
    ): Triple<String, List<String>?, Short> {
        val payload = line.removePrefix(prefix).trim()
        // The id is taken after the last `:`, so any earlier colon stays in the name or signature.
        // Index 0 means an empty name and lastIndex means an empty id; both are rejected.
        val colonIdx = payload.lastIndexOf(':')
        if (colonIdx <= 0 || colonIdx == payload.lastIndex) {
            throw ScanRootsParseException(
                "Line $lineNumber: expected '<fqName>[(<types>)]:<id>' after '$prefix' but got '$payload'.",
            )
        }
        val head = payload.substring(0, colonIdx).trim()
        val idText = payload.substring(colonIdx + 1).trim()

        val (fq, sig) = splitFqAndSignature(head, lineNumber)
        // This catches a line whose head starts with the signature, e.g. `(Int):1`.
        if (fq.isEmpty()) throw ScanRootsParseException("Line $lineNumber: FQ name is empty.")
        return Triple(fq, sig, parseId(idText, lineNumber))
    }

    /**
     * Split `head` into `(fqName, paramTypes)`. `paramTypes` is null when no
     * `(...)` signature is attached, and a List of type-FQ strings (possibly
     * empty for a no-arg overload) otherwise.
     */
    private fun splitFqAndSignature(
        head: String,
        lineNumber: Int,
    ): Pair<String, List<String>?> {
        val openIdx = head.indexOf('(')
        if (openIdx < 0) return head to null
        // The first `(` starts the signature and the final `)` ends it. `Foo(Int` has no closing
        // paren and throws.
        if (!head.endsWith(')')) {
            throw ScanRootsParseException(
                "Line $lineNumber: malformed signature in '$head' — missing closing ')'.",
            )
        }
        val fq = head.substring(0, openIdx).trim()
        val inside = head.substring(openIdx + 1, head.lastIndex).trim()
        // `Foo()` yields an empty list, not null, so it keys as `Foo()` and can coexist with a
        // plain `Foo` entry.
        if (inside.isEmpty()) return fq to emptyList()
        // Each type is trimmed before it goes into the key, so `Foo(Int, String)` and
        // `Foo(Int,String)` both key as `Foo(Int,String)` and count as duplicates. A trailing or
        // doubled comma leaves an empty slot and throws below.
        val types = inside.split(',').map { it.trim() }
        if (types.any { it.isEmpty() }) {
            throw ScanRootsParseException(
                "Line $lineNumber: signature '$inside' has an empty parameter slot.",
            )
        }
        return fq to types
    }

    /**
     * Stable identity key for duplicate detection. Two roots with the same
     * FQ but different signatures must coexist — this keeps them distinct in
     * the `seen` sets.
     */
    private fun signatureKey(
        fqName: String,
        paramTypeFqNames: List<String>?,
    ): String =
        if (paramTypeFqNames == null) fqName
        else "$fqName(${paramTypeFqNames.joinToString(",")})"

    private fun parseParamDefault(
        line: String,
        lineNumber: Int,
    ): ParamDefaultOverride {
        val payload = line.removePrefix(PREFIX_PARAM_DEFAULT)
        // Split on the FIRST `=`. Default expressions can contain `>=`, `<=`,
        // `==` operators (e.g. `debugFlag >= 1`), and the `<composableFq>.<paramName>`
        // target on the left has no `=` in it, so the first `=` always marks the
        // split point between target and expression. `lastIndexOf` would pick
        // the wrong `=` when the expression itself contains an operator like `>=`.
        val eqIdx = payload.indexOf('=')
        if (eqIdx <= 0 || eqIdx == payload.lastIndex) {
            throw ScanRootsParseException(
                "Line $lineNumber: expected '<composableFq>.<paramName>=<expr>' " +
                    "after 'paramDefault=' but got '$payload'.",
            )
        }
        val target = payload.substring(0, eqIdx).trim()
        val expr = payload.substring(eqIdx + 1).trim()
        if (expr.isEmpty()) {
            throw ScanRootsParseException(
                "Line $lineNumber: paramDefault expression is empty.",
            )
        }
        val dotIdx = target.lastIndexOf('.')
        if (dotIdx <= 0 || dotIdx == target.lastIndex) {
            throw ScanRootsParseException(
                "Line $lineNumber: expected '<composableFq>.<paramName>' but got '$target'.",
            )
        }
        val composableFq = target.substring(0, dotIdx).trim()
        val paramName = target.substring(dotIdx + 1).trim()
        if (composableFq.isEmpty() || paramName.isEmpty()) {
            throw ScanRootsParseException(
                "Line $lineNumber: composable FQ or param name is empty in '$target'.",
            )
        }
        return ParamDefaultOverride(composableFq, paramName, expr)
    }

    private fun parseId(
        idText: String,
        lineNumber: Int,
    ): Short {
        val (digits, radix, kindLabel) =
            when {
                idText.startsWith("0x") || idText.startsWith("0X") -> Triple(idText.substring(2), HEX_RADIX, "hex")
                else -> Triple(idText, DEC_RADIX, "decimal")
            }
        // A number too large for Int makes `toIntOrNull` return null, so it is reported as an
        // invalid id, not as out of range. A bare `0x` leaves no digits and fails here too.
        // Decimal ids with leading zeros stay decimal: `010` is 10.
        val raw = digits.toIntOrNull(radix)
            ?: throw ScanRootsParseException("Line $lineNumber: invalid $kindLabel id '$idText'.")
        // The range is checked on the Int before narrowing because `toShort()` keeps only the low
        // 16 bits, so 40000 would otherwise become -25536. Hex is not read as two's complement:
        // `0x7FFF` (32767) passes, `0x8000` (32768) throws, and a negative id needs a minus sign.
        if (raw !in Short.MIN_VALUE..Short.MAX_VALUE) {
            throw ScanRootsParseException(
                "Line $lineNumber: id $raw is out of Short range (${Short.MIN_VALUE}..${Short.MAX_VALUE}).",
            )
        }
        return raw.toShort()
    }
}
