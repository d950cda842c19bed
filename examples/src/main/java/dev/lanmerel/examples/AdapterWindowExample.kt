/*
 * Adapter example: plays the runtime that reads the bytecode. It fills the two registries, builds
 * param sets and renders one small screen in a desktop window only through adapters looked up by
 * id. The screen's state lives here and flows in through the param sets and out through the
 * lambdas held in them.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package dev.lanmerel.examples

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import dev.lanmerel.adapters.material3.MaterialIconsResolver
import dev.lanmerel.adapters.material3.materialColorResolver
import dev.lanmerel.adapters.material3.materialIconsResolver
import dev.lanmerel.adapters.material3.registerGeneratedAdapters
import dev.lanmerel.adapters.material3.registerGeneratedConstructors
import dev.lanmerel.bytecode.KBCValue
import dev.lanmerel.runtime.compose.KBCAdapterRegistry
import dev.lanmerel.runtime.compose.KBCComposableConstructorAdapter
import dev.lanmerel.runtime.compose.KBCConstructorRegistry
import dev.lanmerel.runtime.compose.KBCParamSet

// Adapter ids, as GeneratedAdapters and GeneratedConstructorAdapters declare them.
private const val TEXT = 1
private const val COLUMN = 2
private const val ROW = 3
private const val LAZY_COLUMN = 5
private const val SCAFFOLD = 7
private const val CARD = 9
private const val BUTTON = 12
private const val TEXT_FIELD = 18
private const val CHECKBOX = 20
private const val SWITCH = 22
private const val ICON = 25
private const val TOP_APP_BAR = 29
private const val CARD_COLORS = 0x12

/**
 * Every Render call and the card colours lookup in Screen go through these two registries, filled
 * once at load.
 */
private val adapters = KBCAdapterRegistry().also { registerGeneratedAdapters(it) }
private val constructors = KBCConstructorRegistry().also { registerGeneratedConstructors(it) }

/**
 * Only Favorite in the Filled style is registered, so the ICON lookup in Screen must ask for
 * exactly that style and name.
 */
private val icons = materialIconsResolver { registerFilled("Favorite", Icons.Filled.Favorite) }
/**
 * The key must match the colors.resolve call in Screen.
 */
private val colors = materialColorResolver { register("cardText") { Color(0xFF1B5E20) } }

/** A param set whose param i is held in register i; a param below the highest given and not given is defaulted. */
private fun params(vararg args: Pair<Int, Any?>): KBCParamSet {
    val byIndex = args.toMap()
    // For example, COLUMN given params 0, 1 and 3 gets size 4, and param 2 is Default.
    val size = (byIndex.keys.maxOrNull() ?: -1) + 1
    return KBCParamSet(List(size) { if (it in byIndex) KBCValue.Register(it) else KBCValue.Default }, List(size) { byIndex[it] })
}

/**
 * The `!!` throws if the id has no registered adapter.
 */
@Composable
private fun Render(adapterId: Int, vararg args: Pair<Int, Any?>) = adapters.find(adapterId)!!.renderLambda(params(*args))

/**
 * Typing the lambda as Any lets it sit in a param value list beside strings, modifiers and
 * callbacks.
 */
private fun slot(content: @Composable () -> Unit): Any = content

@Composable
private fun Screen() {
    // The screen's state is passed to adapters as plain values each composition and written back
    // only by the callback lambdas, which triggers recomposition.
    var text by remember { mutableStateOf("") }
    var checked by remember { mutableStateOf(false) }
    var switched by remember { mutableStateOf(false) }
    var clicks by remember { mutableIntStateOf(0) }
    // This is a composable constructor adapter, so it is called during composition rather than at
    // load. Its result is handed to CARD as param 2.
    val cardColors = (constructors.find(CARD_COLORS) as KBCComposableConstructorAdapter)
        .factory(params(0 to Color(0xFFE8F5E9)))
    // This is a LazyListScope receiver rather than a composable lambda, so it goes to LAZY_COLUMN
    // as is, not through slot.
    val items: LazyListScope.() -> Unit = { items(5) { Render(TEXT, 0 to "List item ${it + 1}") } }

    // SCAFFOLD gets params 1 and 9, so its set has size 10, and params 0 and 2 through 8 are
    // defaulted.
    Render(SCAFFOLD, 1 to slot { Render(TOP_APP_BAR, 0 to slot { Render(TEXT, 0 to "Adapter example") }) }, 9 to slot {
        Render(COLUMN, 0 to Modifier.padding(16.dp), 1 to Arrangement.spacedBy(8.dp), 3 to slot {
            Render(TEXT, 0 to "Rendered through the adapter registries")
            // The callback at index 1 writes the new value into text, so the next composition
            // passes it back at index 0; params 2 to 5 are defaulted.
            Render(TEXT_FIELD, 0 to text, 1 to { value: String -> text = value }, 6 to slot { Render(TEXT, 0 to "Type here") })
            Render(TEXT, 0 to "You typed: $text")
            Render(ROW, 1 to Arrangement.spacedBy(16.dp), 2 to Alignment.CenterVertically, 3 to slot {
                Render(CHECKBOX, 0 to checked, 1 to { value: Boolean -> checked = value })
                Render(SWITCH, 0 to switched, 1 to { value: Boolean -> switched = value })
            })
            // Param 0 is the click callback; each click bumps clicks and recomposes the count text
            // below.
            Render(BUTTON, 0 to { clicks++ }, 9 to slot { Render(TEXT, 0 to "Click me") })
            Render(TEXT, 0 to "Clicks: $clicks")
            // canonicalFqName builds the same name under which registerFilled stored Favorite, so
            // resolve finds that icon.
            Render(ICON, 0 to icons.resolve(MaterialIconsResolver.canonicalFqName(MaterialIconsResolver.IconStyle.Filled, "Favorite")), 1 to "Favourite")
            Render(CARD, 2 to cardColors, 5 to slot {
                // Param 2 receives the colour resolved from the resolver's cardText entry.
                Render(TEXT, 0 to "A card", 1 to Modifier.padding(16.dp), 2 to colors.resolve("cardText"))
            })
            Render(LAZY_COLUMN, 0 to Modifier.height(120.dp), 9 to items)
        })
    })
}

fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Adapter example") { Screen() }
}
