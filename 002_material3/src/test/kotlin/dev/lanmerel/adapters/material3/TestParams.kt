/*
 * Test helpers that turn index-to-value pairs into a KBCParamSet and pass it to an adapter or
 * constructor looked up by id. The lookup goes through registries filled once, when this file's
 * top-level values are first initialized. This lets tests render composables or build values
 * without any bytecode.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.runtime.Composable
import dev.lanmerel.bytecode.KBCValue
import dev.lanmerel.runtime.compose.KBCAdapterRegistry
import dev.lanmerel.runtime.compose.KBCComposableConstructorAdapter
import dev.lanmerel.runtime.compose.KBCConstructorAdapter
import dev.lanmerel.runtime.compose.KBCConstructorRegistry
import dev.lanmerel.runtime.compose.KBCParamSet

val adapters = KBCAdapterRegistry().also { registerGeneratedAdapters(it) }
val constructors = KBCConstructorRegistry().also { registerGeneratedConstructors(it) }

/** Param i held in register i; an index below the highest one given and not given is defaulted. */
fun params(vararg args: Pair<Int, Any?>, weights: Map<Int, Float> = emptyMap()): KBCParamSet {
    val byIndex = args.toMap()
    // Size is the highest given index plus one, or 0 with no args. For example, indices 0 and 2
    // give size 3, and index 1 becomes Default with a null value.
    val size = (byIndex.keys.maxOrNull() ?: -1) + 1
    return KBCParamSet(List(size) { if (it in byIndex) KBCValue.Register(it) else KBCValue.Default }, List(size) { byIndex[it] }, weights)
}

/**
 * The `!!` throws when no adapter is registered under adapterId; weights reach the param set as
 * given.
 */
@Composable
fun Render(adapterId: Int, vararg args: Pair<Int, Any?>, weights: Map<Int, Float> = emptyMap()) =
    adapters.find(adapterId)!!.renderLambda(params(*args, weights = weights))

fun slot(content: @Composable () -> Unit): Any = content

/**
 * A missing id, or an id of another adapter kind, makes the cast throw; composable constructors
 * need buildInComposition instead.
 */
fun build(id: Int, vararg args: Pair<Int, Any?>) = (constructors.find(id) as KBCConstructorAdapter).factory(params(*args))

@Composable
fun buildInComposition(id: Int, vararg args: Pair<Int, Any?>) = (constructors.find(id) as KBCComposableConstructorAdapter).factory(params(*args))
