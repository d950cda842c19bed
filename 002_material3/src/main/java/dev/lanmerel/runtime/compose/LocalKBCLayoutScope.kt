package dev.lanmerel.runtime.compose

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The receiver scope (RowScope, ColumnScope, BoxScope, ...) of the layout whose content slot is
 * composing, so that content held in a register can apply scope modifiers such as weight; null
 * outside any layout.
 */
val LocalKBCLayoutScope = staticCompositionLocalOf<Any?> { null }
