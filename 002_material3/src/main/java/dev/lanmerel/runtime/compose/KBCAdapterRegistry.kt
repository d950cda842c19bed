package dev.lanmerel.runtime.compose

import androidx.compose.runtime.Composable

/** Renders the composable [composableFqn] from a param set of [paramCount] params. */
class KBCComposableAdapter(
    val adapterId: Int,
    val composableFqn: String,
    val paramCount: Int,
    val renderLambda: @Composable (KBCParamSet) -> Unit,
)

/** The composable adapters by id. */
class KBCAdapterRegistry {
    private val adapters = HashMap<Int, KBCComposableAdapter>()

    fun register(adapter: KBCComposableAdapter) {
        adapters[adapter.adapterId] = adapter
    }

    fun find(adapterId: Int): KBCComposableAdapter? = adapters[adapterId]
}
