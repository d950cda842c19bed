/*
 * Renders a Spacer whose modifier is parameter 0, passed through applyLayoutWeight.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import dev.lanmerel.runtime.compose.KBCParamSet

@Composable
fun WeightedSpacer(p: KBCParamSet) {
  Spacer(applyLayoutWeight(p.getModifier(0), p, 0))
}
