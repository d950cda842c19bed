package dev.lanmerel.runtime.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import dev.lanmerel.bytecode.KBCValue

/**
 * The positional arguments of one adapter call. Param i is parameter i of the target in
 * declaration order; [encodedParams] says where each one is, [regs] holds the values that
 * [KBCValue.Register] entries point at, and [weights] holds the layout weight given for a
 * modifier's param index.
 *
 * Every getter returns the value there, or its fallback (the argument, else the target's own
 * default) when the param is defaulted, missing or of another type.
 */
class KBCParamSet(
    val encodedParams: List<KBCValue>,
    val regs: List<Any?>,
    private val weights: Map<Int, Float> = emptyMap(),
) {
    @PublishedApi
    internal fun valueAt(index: Int): Any? =
        (encodedParams.getOrNull(index) as? KBCValue.Register)?.let { regs.getOrNull(it.index) }

    /** The value of param [index] when it is a [T], else null. */
    inline fun <reified T> get(index: Int): T? = valueAt(index) as? T

    fun isDefaulted(index: Int): Boolean = encodedParams.getOrNull(index) == KBCValue.Default

    fun getModifier(index: Int): Modifier = get(index) ?: Modifier

    fun getBool(index: Int, fallback: Boolean): Boolean = get(index) ?: fallback

    fun getInt(index: Int, fallback: Int): Int = get(index) ?: fallback

    fun getFloat(index: Int, fallback: Float = 0f): Float = get(index) ?: fallback

    fun getDp(index: Int, fallback: Dp): Dp = get(index) ?: fallback

    fun getColor(index: Int, fallback: Color = Color.Unspecified): Color = get(index) ?: fallback

    fun getColorList(index: Int): List<Color> = get(index) ?: emptyList()

    fun getFloatArray(index: Int): FloatArray = get(index) ?: FloatArray(0)

    fun getGridCells(index: Int): GridCells? = get(index)

    fun getHorizontalArrangement(index: Int): Arrangement.Horizontal = get(index) ?: Arrangement.Start

    fun getVerticalArrangement(index: Int): Arrangement.Vertical = get(index) ?: Arrangement.Top

    fun getHorizontalAlignment(index: Int): Alignment.Horizontal = get(index) ?: Alignment.Start

    fun getCapitalization(index: Int): KeyboardCapitalization = get(index) ?: KeyboardCapitalization.Unspecified

    fun getKeyboardType(index: Int): KeyboardType = get(index) ?: KeyboardType.Unspecified

    fun getImeAction(index: Int): ImeAction = get(index) ?: ImeAction.Unspecified

    fun getStrokeCap(index: Int): StrokeCap = get(index) ?: StrokeCap.Butt

    fun getStrokeJoin(index: Int): StrokeJoin = get(index) ?: StrokeJoin.Miter

    fun getPathEffect(index: Int): PathEffect? = get(index)

    fun getWeightOrNull(index: Int): Float? = weights[index]

    /** The child content held in param [index]. */
    fun getContentSlot(index: Int): (@Composable () -> Unit)? = composableAt(index)

    /** The content of one item, taking its number (a pager's page). */
    fun getItemContentSlot(index: Int): (@Composable (Int) -> Unit)? = composableAt(index)

    /**
     * A composable lambda's class implements every arity, so a typed cast cannot tell one from
     * another; the cast is left unchecked past the Function test.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> composableAt(index: Int): T? = valueAt(index) as? Function<*> as T?

    /** Runs the lazy-list content held in param [index] on [scope]. */
    fun applyLazyScope(index: Int, scope: LazyListScope) {
        get<LazyListScope.() -> Unit>(index)?.invoke(scope)
    }

    /** Runs the lazy-grid content held in param [index] on [scope]. */
    fun applyGridScope(index: Int, scope: LazyGridScope) {
        get<LazyGridScope.() -> Unit>(index)?.invoke(scope)
    }
}
