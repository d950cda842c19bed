/*
 * Checks constructor adapters and the KBCParamSet getters without composition. build takes an id
 * and index-to-value pairs, and its result is compared with a value made directly, so the equality
 * of the Compose types decides each case. The last test builds a KBCParamSet by hand to walk every
 * fallback path.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import dev.lanmerel.bytecode.KBCValue
import dev.lanmerel.runtime.compose.KBCParamSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ConstructorAdaptersTest {
    @Test
    fun idPicksTheOverload() {
        assertEquals(RoundedCornerShape(8.dp), build(0x7, 0 to 8.dp))
        assertEquals(RoundedCornerShape(50), build(0x21, 0 to 50))
        assertEquals(RoundedCornerShape(4.dp, 4.dp, 0.dp, 0.dp), build(0x22, 0 to 4.dp, 1 to 4.dp))
        assertEquals(RoundedCornerShape(10, 20, 30, 40), build(0x23, 0 to 10, 1 to 20, 2 to 30, 3 to 40))
        // Only params 2 and 3 are given, so the expected left and top of 0 are what missing params
        // 0 and 1 fall back to.
        assertEquals(Rect(0f, 0f, 100f, 50f), build(0x2a, 2 to 100f, 3 to 50f))
        // Only the keyboard type is given, yet the expected options have autoCorrectEnabled and
        // showKeyboardOnFocus off, so those missing params fall back to false.
        assertEquals(KeyboardOptions(keyboardType = KeyboardType.Number, autoCorrectEnabled = false, showKeyboardOnFocus = false), build(0x4, 2 to KeyboardType.Number))
        val stroke = build(0x29, 0 to 3f, 2 to StrokeCap.Round) as Stroke
        // Param 1 is left out and the built Stroke still has a miter of 4, while width 3 and the
        // round cap come from params 0 and 2.
        assertEquals(listOf(3f, 4f, StrokeCap.Round), listOf(stroke.width, stroke.miter, stroke.cap))
    }

    @Test
    fun cornerRadiusYFallsBackToX() {
        assertEquals(CornerRadius(3f, 3f), build(0x28, 0 to 3f))
        assertEquals(CornerRadius(3f, 5f), build(0x28, 0 to 3f, 1 to 5f))
    }

    @Test
    fun gettersFallBackWhenDefaultedMissingOrOfAnotherType() {
        // Param 0 reads regs[0] = 2f, param 1 is Default, param 2 points at a String, param 3
        // points at register 9 past both regs, and param 4 is past the list. So getFloat(i, 7f)
        // gives 2f and then 7f four times, and only param 1 counts as defaulted.
        val p = KBCParamSet(
            listOf(KBCValue.Register(0), KBCValue.Default, KBCValue.Register(1), KBCValue.Register(9)),
            listOf(2f, "not a float"),
            weights = mapOf(0 to 2f),
        )
        assertEquals(listOf(2f, 7f, 7f, 7f, 7f), (0..4).map { p.getFloat(it, 7f) })
        assertEquals(listOf(false, true, false, false, false), (0..4).map { p.isDefaulted(it) })
        assertEquals(listOf(Color.Unspecified, 0f, 2f, null), listOf(p.getColor(0), p.getFloat(1), p.getWeightOrNull(0), p.getWeightOrNull(1)))
        assertNull(p.getContentSlot(2))
        assertTrue(p.getColorList(0).isEmpty())
        assertFalse(p.getBool(2, false))
    }
}
