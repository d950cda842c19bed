package dev.lanmerel.runtime.compose

import androidx.compose.runtime.Composable

/** Builds a value of [fqn] from a param set of [paramCount] params. */
sealed class KBCConstructor(val id: Int, val fqn: String, val paramCount: Int)

class KBCConstructorAdapter(
    id: Int,
    fqn: String,
    paramCount: Int,
    val factory: (KBCParamSet) -> Any?,
) : KBCConstructor(id, fqn, paramCount)

/** A constructor whose target is itself composable, so [factory] runs inside composition. */
class KBCComposableConstructorAdapter(
    id: Int,
    fqn: String,
    paramCount: Int,
    val factory: @Composable (KBCParamSet) -> Any?,
) : KBCConstructor(id, fqn, paramCount)

/** The constructor adapters by id. */
class KBCConstructorRegistry {
    private val adapters = HashMap<Int, KBCConstructor>()

    fun register(adapter: KBCConstructor) {
        adapters[adapter.id] = adapter
    }

    fun find(id: Int): KBCConstructor? = adapters[id]
}
