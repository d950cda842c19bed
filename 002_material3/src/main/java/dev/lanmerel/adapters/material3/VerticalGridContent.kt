/*
 * Builds a LazyVerticalGrid from a parameter set by reading values at the fixed indices listed
 * below. Here slot 5 is the vertical arrangement and slot 6 the horizontal one, the reverse of the
 * horizontal grid. The content lambda passes the LazyGridScope to slot 10.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import dev.lanmerel.runtime.compose.KBCParamSet

// ─────────────────────────────────────────────────────────────────────────────
// LazyVerticalGrid — grid scrolling vertically
//
// Arrangement layout:
//   Param 0: columns         (GridCells)
//   Param 1: modifier
//   Param 2: state           (LazyGridState?)
//   Param 3: contentPadding  (PaddingValues?)
//   Param 4: reverseLayout   (Boolean)
//   Param 5: verticalArrangement (Arrangement.Vertical)
//   Param 6: horizontalArrangement (Arrangement.Horizontal)
//   Param 7: flingBehavior   (FlingBehavior?)
//   Param 8: userScrollEnabled (Boolean)
//   Param 10: content slot (LazyGridScope)
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun VerticalGridContent(p: KBCParamSet) {
  // If no columns value is given, the grid has one fixed column. userScrollEnabled is true when
  // slot 8 is defaulted or missing.
  LazyVerticalGrid(
    columns = p.getGridCells(0) ?: GridCells.Fixed(1),
    modifier = applyLayoutWeight(p.getModifier(1), p, 1),
    state = p.get(2) ?: rememberLazyGridState(),
    contentPadding = p.get(3) ?: PaddingValues(0.dp),
    reverseLayout = p.getBool(4, false),
    verticalArrangement = p.getVerticalArrangement(5),
    horizontalArrangement =
      p.getHorizontalArrangement(6),
    flingBehavior = p.get(7) ?: ScrollableDefaults.flingBehavior(),
    userScrollEnabled = if (p.isDefaulted(8)) true else p.getBool(8, true),
    content = { p.applyGridScope(10, this) },
  )
}
