/*
 * Adds a layout weight to a modifier only when a weight was supplied and the current layout scope
 * is a row or a column.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier

import dev.lanmerel.runtime.compose.KBCParamSet
import dev.lanmerel.runtime.compose.LocalKBCLayoutScope

/**
 * Applies the weight at [index] of [p] to [base] when the active [LocalKBCLayoutScope]
 * is a RowScope or ColumnScope; otherwise returns [base] unchanged.
 */
@Composable
@ReadOnlyComposable
fun applyLayoutWeight(base: Modifier, p: KBCParamSet, index: Int): Modifier {
    // A missing weight returns base before the composition local is read.
    val fw = p.getWeightOrNull(index) ?: return base
    // weight is a scope extension, so with(scope) is needed; for example, a weight of 2f inside a
    // RowScope yields base.weight(2f).
    return when (val scope = LocalKBCLayoutScope.current) {
        is RowScope -> with(scope) { base.weight(fw) }
        is ColumnScope -> with(scope) { base.weight(fw) }
        else -> base
    }
}
