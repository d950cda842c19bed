/*
 * Builds a LazyColumn from a parameter set by reading values at the fixed indices listed below.
 * The list's items are added while the list composes: the content lambda passes the column's
 * LazyListScope to slot 9.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import dev.lanmerel.runtime.compose.KBCParamSet

// ─────────────────────────────────────────────────────────────────────────────
// LazyColumn — slot content via LazyListScope
//
// Arrangement layout — LazyColumn:
//   Param 0: modifier
//   Param 1: state           (LazyListState?)
//   Param 2: contentPadding  (PaddingValues?)
//   Param 3: reverseLayout   (Boolean)
//   Param 4: verticalArrangement (Arrangement.Vertical)
//   Param 5: horizontalAlignment (Alignment.Horizontal)
//   Param 6: flingBehavior   (FlingBehavior?)
//   Param 7: userScrollEnabled (Boolean)
//   Param 9: content slot    (LazyListScope)
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun LazyColumnContent(p: KBCParamSet) {
  // The modifier goes through applyLayoutWeight with its own index, 0. userScrollEnabled is true
  // both when slot 7 is defaulted and when it is missing, so only an explicit false stops
  // scrolling.
  LazyColumn(
    modifier = applyLayoutWeight(p.getModifier(0), p, 0),
    state = p.get(1) ?: rememberLazyListState(),
    contentPadding = p.get(2) ?: PaddingValues(0.dp),
    reverseLayout = p.getBool(3, false),
    verticalArrangement = p.getVerticalArrangement(4),
    horizontalAlignment = p.getHorizontalAlignment(5),
    flingBehavior = p.get(6) ?: ScrollableDefaults.flingBehavior(),
    userScrollEnabled = if (p.isDefaulted(7)) true else p.getBool(7, true),
    content = { p.applyLazyScope(9, this) },
  )
}
