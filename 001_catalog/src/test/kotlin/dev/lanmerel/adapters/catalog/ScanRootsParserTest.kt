/*
 * Feeds small scan-roots texts to ScanRootsParser.parse and checks the parsed list for each line
 * kind, the exact error prefix for each malformed line, and which repeated targets count as
 * duplicates. Entries keep text order within each list. A failure reports a 1-based line number
 * that counts blank and comment lines.
 */
package dev.lanmerel.adapters.catalog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ScanRootsParserTest {

    @Test
    fun parsesEveryLineKindWithSignaturesAndIds() {
        // The input mixes a comment, a blank line, a leading indent, decimal ids, lowercase and
        // uppercase hex ids and a negative id.
        val roots = ScanRootsParser.parse(
            """
            # comment

              composable=a.Text(kotlin.String, a.Modifier):0x1
            composable=a.Text:2
            constructor=a.Shape(a.Dp):0X7
            constructor=a.Shape():-3
            factory=a.colors:20
            objectFactory=a.Brush.Companion.linear(kotlin.Int):0x7FFF
            paramDefault=a.Text.maxLines = x >= 1
            paramTransform=a.Text.text = it.trim()
            paramHonourDefault=a.Text.style
            paramResolver=a.Text.color = getColor
            """.trimIndent(),
        )
        // The signature is split on commas and trimmed, so "kotlin.String, a.Modifier" gives two
        // types; with no parentheses the signature is null.
        assertEquals(
            listOf(
                ComposableScanRoot("a.Text", 1, listOf("kotlin.String", "a.Modifier")),
                ComposableScanRoot("a.Text", 2, null),
            ),
            roots.composables,
        )
        // constructor keeps the default kind, factory gives TopLevelFactory and objectFactory
        // gives ObjectMemberFactory. "()" gives an empty list, not null. 0X7 is 7 and 0x7FFF is
        // 32767, which is Short.MAX_VALUE.
        assertEquals(
            listOf(
                ConstructorScanRoot("a.Shape", 7, listOf("a.Dp")),
                ConstructorScanRoot("a.Shape", -3, emptyList()),
                ConstructorScanRoot("a.colors", 20, null, ConstructorScanRoot.Kind.TopLevelFactory),
                ConstructorScanRoot("a.Brush.Companion.linear", Short.MAX_VALUE, listOf("kotlin.Int"), ConstructorScanRoot.Kind.ObjectMemberFactory),
            ),
            roots.constructors,
        )
        // The target splits at its last dot and the expression starts after the first '=',
        // trimmed, so "x >= 1" stays whole.
        assertEquals(listOf(ParamDefaultOverride("a.Text", "maxLines", "x >= 1")), roots.paramDefaults)
        assertEquals(listOf(ParamTransformOverride("a.Text", "text", "it.trim()")), roots.paramTransforms)
        // paramHonourDefault takes no '=' or value.
        assertEquals(listOf(ParamHonourDefaultOverride("a.Text", "style")), roots.paramHonourDefaults)
        assertEquals(listOf(ParamResolverOverride("a.Text", "color", "getColor")), roots.paramResolvers)
    }

    @Test
    fun rejectsMalformedLinesNamingTheLine() {
        // 0x8000 is reported in decimal as 32768. A trailing "# note" is not a comment, so it
        // spoils the id. Composable duplicates compare signatures with spaces dropped.
        // constructor, factory and objectFactory entries share one set of names. objectFactory
        // needs both an owner and a member name.
        val cases = mapOf(
            "composable=a.A:1\nwidget=a.B:2" to "Line 2: unrecognized line prefix",
            "constructor=a.B" to "Line 1: expected '<fqName>[(<types>)]:<id>'",
            "composable=a.A:" to "Line 1: expected '<fqName>[(<types>)]:<id>'",
            "\n\ncomposable=a.A:40000" to "Line 3: id 40000 is out of Short range",
            "composable=a.A:0x8000" to "Line 1: id 32768 is out of Short range",
            "composable=a.A:0xZZ" to "Line 1: invalid hex id '0xZZ'",
            "composable=a.A:1 # note" to "Line 1: invalid decimal id",
            "composable=a.A(Int,,Dp):1" to "Line 1: signature 'Int,,Dp' has an empty parameter slot",
            "composable=a.A(Int:1" to "Line 1: malformed signature",
            "composable=(Int):1" to "Line 1: FQ name is empty",
            "composable=a.A(Int, Dp):1\ncomposable=a.A(Int,Dp):2" to "Line 2: duplicate composable entry 'a.A(Int,Dp)'",
            "constructor=a.B:1\nfactory=a.B:2" to "Line 2: duplicate factory entry 'a.B'",
            "factory=a.B.c:1\nobjectFactory=a.B.c:2" to "Line 2: duplicate objectFactory entry",
            "objectFactory=make:1" to "Line 1: objectFactory FQ 'make' must be of the form",
            "objectFactory=.make:1" to "Line 1: objectFactory FQ '.make'",
            "paramDefault=a.Text.maxLines =" to "Line 1: expected '<composableFq>.<paramName>=<expr>'",
            "paramDefault=maxLines = 1" to "Line 1: expected '<composableFq>.<paramName>' but got 'maxLines'",
            "paramTransform=a.Text. = x" to "Line 1: expected '<composableFq>.<paramName>'",
            "paramHonourDefault=a.T.p\nparamHonourDefault=a.T.p" to "Line 2: duplicate paramHonourDefault for a.T.p",
            "paramResolver=a.T.p = g\nparamResolver=a.T.p = h" to "Line 2: duplicate paramResolver for a.T.p",
        )
        for ((text, expected) in cases) {
            // The input text is the assertion message, so a failure shows which case failed.
            val e = assertThrows(text, ScanRootsParseException::class.java) { ScanRootsParser.parse(text) }
            // startsWith makes each expected string a prefix, so the rest of the message is not
            // fixed.
            assertTrue("'$text' gave '${e.message}'", e.message!!.startsWith(expected))
        }
    }

    @Test
    fun sameTargetMayCarryOneOverrideOfEachKind() {
        // One override of each kind on a.T.p, plus a.B both without a signature and with an empty
        // one.
        val roots = ScanRootsParser.parse(
            "paramDefault=a.T.p = 1\nparamTransform=a.T.p = 2\nparamHonourDefault=a.T.p\nparamResolver=a.T.p = g\nconstructor=a.B:1\nconstructor=a.B():2",
        )
        val sizes = with(roots) { listOf(paramDefaults, paramTransforms, paramHonourDefaults, paramResolvers, constructors) }.map { it.size }
        // The two a.B constructors are both kept, since a null signature and an empty one count as
        // different entries.
        assertEquals(listOf(1, 1, 1, 1, 2), sizes)
    }
}
