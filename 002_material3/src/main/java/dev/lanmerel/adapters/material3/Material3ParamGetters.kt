/*
 * Typed getters for Material3 styling objects. Each one reads the encoded parameter at index and,
 * when that parameter is a Register reference, casts that register's value to the requested type.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardElevation
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarColors

import dev.lanmerel.bytecode.KBCValue
import dev.lanmerel.runtime.compose.KBCParamSet

/**
 * Returns null when index is past the end, when the parameter is not a Register, or when the
 * register holds something other than CardColors.
 */
fun KBCParamSet.getCardColors(index: Int): CardColors? =
    (encodedParams.getOrNull(index) as? KBCValue.Register)?.let { regs[it.index] as? CardColors }

fun KBCParamSet.getCardElevation(index: Int): CardElevation? =
    (encodedParams.getOrNull(index) as? KBCValue.Register)?.let { regs[it.index] as? CardElevation }

fun KBCParamSet.getButtonColors(index: Int): ButtonColors? =
    (encodedParams.getOrNull(index) as? KBCValue.Register)?.let { regs[it.index] as? ButtonColors }

fun KBCParamSet.getButtonElevation(index: Int): ButtonElevation? =
    (encodedParams.getOrNull(index) as? KBCValue.Register)?.let { regs[it.index] as? ButtonElevation }

/**
 * The opt-in covers this getter only; the other four getters need none.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun KBCParamSet.getTopAppBarColors(index: Int): TopAppBarColors? =
    (encodedParams.getOrNull(index) as? KBCValue.Register)?.let { regs[it.index] as? TopAppBarColors }
