/*
 * Builds a LazyHorizontalGrid from a parameter set by reading values at the fixed indices listed
 * below. The grid's items are added later: the content lambda hands the grid's LazyGridScope to
 * slot 10.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import dev.lanmerel.runtime.compose.KBCParamSet

// ─────────────────────────────────────────────────────────────────────────────
// LazyHorizontalGrid — grid scrolling horizontally
//
// Arrangement layout:
//   Param 0: rows            (GridCells)
//   Param 1: modifier
//   Param 2: state           (LazyGridState?)
//   Param 3: contentPadding  (PaddingValues?)
//   Param 4: reverseLayout   (Boolean)
//   Param 5: horizontalArrangement (Arrangement.Horizontal)
//   Param 6: verticalArrangement (Arrangement.Vertical)
//   Param 7: flingBehavior   (FlingBehavior?)
//   Param 8: userScrollEnabled (Boolean)
//   Param 10: content slot (LazyGridScope)
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun HorizontalGridContent(p: KBCParamSet) {
  // If no rows value is given, the grid uses a single fixed row. userScrollEnabled is true when
  // slot 8 is defaulted or missing, so scrolling turns off only when slot 8 explicitly holds
  // false.
  LazyHorizontalGrid(
    rows = p.getGridCells(0) ?: GridCells.Fixed(1),
    modifier = applyLayoutWeight(p.getModifier(1), p, 1),
    state = p.get(2) ?: rememberLazyGridState(),
    contentPadding = p.get(3) ?: PaddingValues(0.dp),
    reverseLayout = p.getBool(4, false),
    horizontalArrangement =
      p.getHorizontalArrangement(5),
    verticalArrangement = p.getVerticalArrangement(6),
    flingBehavior = p.get(7) ?: ScrollableDefaults.flingBehavior(),
    userScrollEnabled = if (p.isDefaulted(8)) true else p.getBool(8, true),
    content = { p.applyGridScope(10, this) },
  )
}
