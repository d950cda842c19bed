/*
 * Renders the surface adapters with the test rule, checking slot content by text and drawing by
 * reading pixels of captured node images. The image test loads a real PNG file, so it must wait
 * for the load before reading any pixels.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class SurfaceAdaptersTest {
    @get:Rule
    val rule = createComposeRule()

    private fun pixels(tag: String) = rule.onNodeWithTag(tag).captureToImage().toPixelMap()

    @Test
    fun scaffoldDialogAndSheetShowTheirSlots() {
        rule.setContent {
            // Param 1 holds the top bar and param 9 the body; the bar gets its title in slot 0 and
            // an action in slot 3.
            Render(7, 1 to slot { Render(29, 0 to slot { Text("Title") }, 3 to slot { Text("Action") }) }, 9 to slot {
                Text("Body")
                // The dialog and sheet are rendered from inside the body slot, and their texts are
                // still expected on screen.
                Render(32, 1 to slot { Text("Confirm") }, 5 to slot { Text("Dialog title") }, 6 to slot { Text("Dialog text") })
                Render(33, 12 to slot { Text("Sheet") })
            })
        }
        for (text in listOf("Title", "Action", "Body", "Confirm", "Dialog title", "Dialog text", "Sheet")) {
            rule.onNodeWithText(text).assertExists()
        }
        // The content sits below the top bar.
        assertTrue(rule.onNodeWithText("Body").getBoundsInRoot().top >= rule.onNodeWithText("Title").getBoundsInRoot().bottom)
    }

    @Test
    fun imageIconCanvasAndAsyncImageDraw() {
        val png = File.createTempFile("red", ".png").apply { deleteOnExit() }
        // An 8 by 8 red image written to a temp file gives the async image adapter something to
        // load from disk.
        val red = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB).apply { for (x in 0 until 8) for (y in 0 until 8) setRGB(x, y, 0xFF0000) }
        ImageIO.write(red, "png", png)
        var loaded = false
        val onDraw: DrawScope.() -> Unit = { drawRect(Color.Blue) }
        rule.setContent {
            Render(2, 3 to slot {
                Render(36, 0 to ColorPainter(Color.Green), 2 to Modifier.size(20.dp).testTag("image"))
                Render(25, 0 to Icons.Filled.Add, 2 to Modifier.size(24.dp).testTag("icon"), 3 to Color.Magenta)
                Render(40, 0 to Modifier.size(20.dp).testTag("canvas"), 1 to onDraw)
                // Param 7 takes the success callback. It sets loaded, which waitUntil polls for up
                // to 10 seconds, so the red pixel check does not run before the file has loaded.
                Render(24, 0 to png, 2 to Modifier.size(20.dp).testTag("async"), 7 to { _: AsyncImagePainter.State.Success -> loaded = true })
                Render(26, 0 to Modifier.size(20.dp, 2.dp).testTag("divider"), 2 to Color.Cyan)
            })
        }
        rule.waitUntil(10_000) { loaded }
        assertEquals(Color.Green, pixels("image")[10, 10])
        // Param 3 tints the icon, so the pixel it draws at its centre is Magenta.
        assertEquals(Color.Magenta, pixels("icon").let { it[it.width / 2, it.height / 2] })
        assertEquals(Color.Blue, pixels("canvas")[10, 10])
        assertEquals(Color.Red, pixels("async")[10, 10])
        // Row 0 of the 2 dp-high divider is read, so the colour from param 2 must fill it up to
        // its top edge.
        assertEquals(Color.Cyan, pixels("divider")[10, 0])
    }
}
