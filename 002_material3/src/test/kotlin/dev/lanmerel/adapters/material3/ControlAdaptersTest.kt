/*
 * Renders control adapters through Render with params built by hand and drives them with the
 * Compose test rule. It checks that clicks, toggles and typed text reach the lambdas and state
 * passed in, and that colours built by constructor adapters inside composition reach the drawn
 * pixels.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class ControlAdaptersTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Reads the single pixel at the centre of the node's captured image, away from its edges.
     */
    private fun centre(tag: String) = rule.onNodeWithTag(tag).captureToImage().toPixelMap().let { it[it.width / 2, it.height / 2] }

    @Test
    fun controlsReachTheirLambdas() {
        var clicks by mutableIntStateOf(0)
        var checked by mutableStateOf(false)
        var on by mutableStateOf(false)
        var text by mutableStateOf("")
        rule.setContent {
            Render(2, 3 to slot {
                // The label reads clicks, so it recomposes after each click. The clicks below give
                // 1 here, nothing from the button disabled by param 2 false, and 100 from the icon
                // button, hence "Clicked 101"; 111 would mean the disabled button's lambda ran.
                Render(12, 0 to { clicks++ }, 9 to slot { Render(1, 0 to "Clicked $clicks") })
                Render(12, 0 to { clicks += 10 }, 2 to false, 9 to slot { Text("Disabled") })
                // The checked state flows in through param 0 and back out through the param 1
                // callback, so assertIsOn after the click holds only because the callback writes
                // the state that param 0 reads.
                Render(20, 0 to checked, 1 to { b: Boolean -> checked = b }, 2 to Modifier.testTag("checkbox"))
                Render(22, 0 to on, 1 to { b: Boolean -> on = b }, 2 to Modifier.testTag("switch"))
                Render(18, 0 to text, 1 to { s: String -> text = s }, 2 to Modifier.testTag("field"), 6 to slot { Text("Label") })
                Render(15, 0 to { clicks += 100 }, 5 to slot { Text("Icon button") })
            })
        }
        rule.onNodeWithText("Clicked 0").performClick()
        rule.onNodeWithText("Disabled").performClick()
        rule.onNodeWithText("Icon button").performClick()
        rule.onNodeWithText("Clicked 101").assertExists()
        rule.onNodeWithTag("checkbox").assertIsOff().performClick().assertIsOn()
        rule.onNodeWithTag("switch").assertIsOff().performClick().assertIsOn()
        rule.onNodeWithTag("field").performTextInput("hello")
        // The typed text reaches the state through param 1 and, as the text search shows, comes
        // back into the field through param 0.
        assertEquals("hello", text)
        rule.onNodeWithText("hello").assertExists()
    }

    @Test
    fun cardAndButtonTakeColoursFromConstructorAdapters() {
        rule.setContent {
            Render(2, 3 to slot {
                // Built inside setContent, where a composable constructor's factory can run; param
                // 0 gives the container colour that the centre pixel check reads as red.
                val card = buildInComposition(0x12, 0 to Color.Red, 1 to Color.White)
                Render(9, 0 to Modifier.size(40.dp).testTag("card"), 2 to card, 3 to buildInComposition(0x13))
                Render(12, 0 to {}, 1 to Modifier.size(60.dp, 40.dp).testTag("button"), 4 to buildInComposition(0x14, 0 to Color.Blue))
                Render(8, 0 to Modifier.size(40.dp).testTag("surface"), 2 to Color.Green)
            })
        }
        assertEquals(Color.Red, centre("card"))
        assertEquals(Color.Blue, centre("button"))
        assertEquals(Color.Green, centre("surface"))
    }
}
