/*
 * Composes one pager page by calling the item content slot at index 14 with the page number.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import dev.lanmerel.runtime.compose.KBCParamSet

// ─────────────────────────────────────────────────────────────────────────────
// HorizontalPager — page composables via PagerScope
//
// The page content is taken from the item content slot at index 14.
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun PagerScope.PagerItemContent(p: KBCParamSet, page: Int) {
  // If slot 14 holds no content, this page draws nothing.
  p.getItemContentSlot(14)?.invoke(page)
}
