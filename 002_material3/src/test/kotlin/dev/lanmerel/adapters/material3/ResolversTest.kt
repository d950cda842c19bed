/*
 * Checks the resolvers built through the material builder functions: which names map to which
 * values, how a repeated name is settled, and how the icons resolver turns a style and a short
 * name into the full key it looks up.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Home
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import dev.lanmerel.adapters.material3.MaterialIconsResolver.Companion.canonicalFqName
import dev.lanmerel.adapters.material3.MaterialIconsResolver.IconStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ResolversTest {
    @Test
    fun colourProviderRunsAtLookupNotRegistration() {
        var calls = 0
        var brand = Color.Red
        // Registration only stores the lambda, so calls stays 0 here, and the lookup sees brand as
        // Blue, set after the resolver was built.
        val resolver = materialColorResolver { register("brand") { calls++; brand } }
        assertEquals(0, calls)
        brand = Color.Blue
        assertEquals(Color.Blue, resolver.resolve("brand"))
        assertEquals(1, calls)
        assertNull(resolver.resolve("missing"))
        assertEquals(setOf("brand"), resolver.registeredNames)
    }

    @Test
    fun drawableAndFontResolversMapNames() {
        val drawables = materialDrawableResolver {
            register("logo", 1)
            // registerAll puts into the same ordered map, so its "logo" to 3 replaces the earlier
            // 1, and the resolver holds two names, not three.
            registerAll(mapOf("avatar" to 2, "logo" to 3))
        }
        assertEquals(listOf(3, 2, null), listOf("logo", "avatar", "x").map(drawables::resolve))
        assertEquals(2, drawables.size)
        val fonts = materialFontFamilyResolver {
            register("Serif", FontFamily.Serif)
            registerAll(mapOf("Mono" to FontFamily.Monospace))
        }
        assertEquals(listOf(FontFamily.Serif, FontFamily.Monospace, null), listOf("Serif", "Mono", "x").map(fonts::resolve))
    }

    @Test
    fun iconStylesBuildTheirKeys() {
        val resolver = materialIconsResolver {
            registerFilled("Add", Icons.Filled.Add)
            registerAutoMirroredOutlined("Help", Icons.Filled.Home)
            // TwoTone and Filled give "Add" different prefixes, so both keys live side by side and
            // the resolver ends with four names.
            registerTwoTone("Add", Icons.Filled.Home)
            register("custom.Icon", Icons.Filled.Add)
        }
        // assertSame checks that the stored ImageVector itself comes back under the filled prefix
        // plus the short name.
        assertSame(Icons.Filled.Add, resolver.resolve("androidx.compose.material.icons.filled.Add"))
        assertSame(Icons.Filled.Home, resolver.resolve("androidx.compose.material.icons.automirrored.outlined.Help"))
        assertSame(Icons.Filled.Home, resolver.resolve(canonicalFqName(IconStyle.TwoTone, "Add")))
        assertSame(Icons.Filled.Add, resolver.resolve("custom.Icon"))
        // Add is registered only in other styles, so the Rounded key finds nothing.
        assertNull(resolver.resolve(canonicalFqName(IconStyle.Rounded, "Add")))
        assertEquals("androidx.compose.material.icons.sharp.", MaterialIconsResolver.prefixFor(IconStyle.Sharp))
        assertEquals(4, resolver.registeredFqNames.size)
    }
}
