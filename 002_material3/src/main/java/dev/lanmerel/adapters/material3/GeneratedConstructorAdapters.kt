/*
 * Maps numeric identifiers and fully qualified Compose names to factory lambdas that build grid
 * cells, shapes, keyboard settings, Material 3 color and elevation holders, geometry values,
 * brushes, path effects and strokes from a positional KBCParamSet. Each adapter declares its
 * identifier, target name and parameter count, and its lambda reads arguments by index, with a
 * fallback where one is given. Adapters whose targets are Material 3 defaults functions, which are
 * composable, use KBCComposableConstructorAdapter so they run inside composition, while the rest
 * use the plain KBCConstructorAdapter. registerGeneratedConstructors hands every adapter to a
 * KBCConstructorRegistry.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.unit.dp
import dev.lanmerel.runtime.compose.KBCComposableConstructorAdapter
import dev.lanmerel.runtime.compose.KBCConstructorAdapter
import dev.lanmerel.runtime.compose.KBCConstructorRegistry
import dev.lanmerel.runtime.compose.KBCParamSet


/**
 * Index 0 is the minimum cell size; a missing value falls back to 0.dp.
 */
val AdaptiveConstructorAdapter = KBCConstructorAdapter(0x25, "androidx.compose.foundation.lazy.grid.GridCells.Adaptive", 1) { p ->
    androidx.compose.foundation.lazy.grid.GridCells.Adaptive(minSize = p.getDp(0, 0.dp)) }

/**
 * Index 0 is the cell count, read as an Int with fallback 0.
 */
val FixedConstructorAdapter = KBCConstructorAdapter(0x24, "androidx.compose.foundation.lazy.grid.GridCells.Fixed", 1) { p ->
    androidx.compose.foundation.lazy.grid.GridCells.Fixed(count = p.getInt(0, 0)) }

val FixedSizeConstructorAdapter = KBCConstructorAdapter(0x26, "androidx.compose.foundation.lazy.grid.GridCells.FixedSize", 1) { p ->
    androidx.compose.foundation.lazy.grid.GridCells.FixedSize(size = p.getDp(0, 0.dp)) }

/**
 * The four RoundedCornerShape adapters share one target name and differ by identifier and by how
 * they read their arguments, so the identifier, not the name, picks the overload: 0x7 takes one Dp
 * for all corners, 0x21 one percent, 0x22 four Dp corners and 0x23 four percents.
 */
val RoundedCornerShapeConstructorAdapter_0007 = KBCConstructorAdapter(0x7, "androidx.compose.foundation.shape.RoundedCornerShape", 1) { p ->
    androidx.compose.foundation.shape.RoundedCornerShape(size = p.getDp(0, 0.dp)) }

val RoundedCornerShapeConstructorAdapter_0021 = KBCConstructorAdapter(0x21, "androidx.compose.foundation.shape.RoundedCornerShape", 1) { p ->
    androidx.compose.foundation.shape.RoundedCornerShape(percent = p.getInt(0, 0)) }

/**
 * Corners are read in the order topStart, topEnd, bottomEnd, bottomStart, so params (4, 4, 0, 0)
 * round only the top edge.
 */
val RoundedCornerShapeConstructorAdapter_0022 = KBCConstructorAdapter(0x22, "androidx.compose.foundation.shape.RoundedCornerShape", 4) { p ->
    androidx.compose.foundation.shape.RoundedCornerShape(topStart = p.getDp(0, 0.dp), topEnd = p.getDp(1, 0.dp), bottomEnd = p.getDp(2, 0.dp), bottomStart = p.getDp(3, 0.dp)) }

val RoundedCornerShapeConstructorAdapter_0023 = KBCConstructorAdapter(0x23, "androidx.compose.foundation.shape.RoundedCornerShape", 4) { p ->
    androidx.compose.foundation.shape.RoundedCornerShape(topStartPercent = p.getInt(0, 0), topEndPercent = p.getInt(1, 0), bottomEndPercent = p.getInt(2, 0), bottomStartPercent = p.getInt(3, 0)) }

/**
 * Builds KeyboardActions with no callbacks, whatever the parameter set holds.
 */
val KeyboardActionsConstructorAdapter = KBCConstructorAdapter(0x5, "androidx.compose.foundation.text.KeyboardActions", 6) { p ->
    androidx.compose.foundation.text.KeyboardActions() }

/**
 * Reads indexes 0, 1, 2, 3 and 5 into capitalization, autocorrect, keyboard type, IME action and
 * show-on-focus; both Boolean flags fall back to false.
 */
val KeyboardOptionsConstructorAdapter = KBCConstructorAdapter(0x4, "androidx.compose.foundation.text.KeyboardOptions", 7) { p ->
    androidx.compose.foundation.text.KeyboardOptions(capitalization = p.getCapitalization(0), autoCorrectEnabled = p.getBool(1, false), keyboardType = p.getKeyboardType(2), imeAction = p.getImeAction(3), showKeyboardOnFocus = p.getBool(5, false)) }

/**
 * Uses the composable adapter because ButtonDefaults.buttonColors is composable; the four colors
 * come from indexes 0 to 3 in container, content, disabled container, disabled content order.
 */
val buttonColorsConstructorAdapter = KBCComposableConstructorAdapter(0x14, "androidx.compose.material3.ButtonDefaults.buttonColors", 4) { p ->
    ButtonDefaults.buttonColors(containerColor = p.getColor(0), contentColor = p.getColor(1), disabledContainerColor = p.getColor(2), disabledContentColor = p.getColor(3)) }

/**
 * Every elevation falls back to 0.dp, so an omitted state gives a flat button for that state
 * instead of the Material default.
 */
val buttonElevationConstructorAdapter = KBCComposableConstructorAdapter(0x15, "androidx.compose.material3.ButtonDefaults.buttonElevation", 5) { p ->
    ButtonDefaults.buttonElevation(defaultElevation = p.getDp(0, 0.dp), pressedElevation = p.getDp(1, 0.dp), focusedElevation = p.getDp(2, 0.dp), hoveredElevation = p.getDp(3, 0.dp), disabledElevation = p.getDp(4, 0.dp)) }

val cardColorsConstructorAdapter = KBCComposableConstructorAdapter(0x12, "androidx.compose.material3.CardDefaults.cardColors", 4) { p ->
    CardDefaults.cardColors(containerColor = p.getColor(0), contentColor = p.getColor(1), disabledContainerColor = p.getColor(2), disabledContentColor = p.getColor(3)) }

/**
 * Same layout as the button elevation adapter plus draggedElevation at index 4, which moves
 * disabledElevation to index 5.
 */
val cardElevationConstructorAdapter = KBCComposableConstructorAdapter(0x13, "androidx.compose.material3.CardDefaults.cardElevation", 6) { p ->
    CardDefaults.cardElevation(defaultElevation = p.getDp(0, 0.dp), pressedElevation = p.getDp(1, 0.dp), focusedElevation = p.getDp(2, 0.dp), hoveredElevation = p.getDp(3, 0.dp), draggedElevation = p.getDp(4, 0.dp), disabledElevation = p.getDp(5, 0.dp)) }

/**
 * Five colors in order: container, scrolled container, navigation icon, title, action icon.
 */
val topAppBarColorsConstructorAdapter = KBCComposableConstructorAdapter(0x20, "androidx.compose.material3.TopAppBarDefaults.topAppBarColors", 5) { p ->
    TopAppBarDefaults.topAppBarColors(containerColor = p.getColor(0), scrolledContainerColor = p.getColor(1), navigationIconContentColor = p.getColor(2), titleContentColor = p.getColor(3), actionIconContentColor = p.getColor(4)) }

// y falls back to the x value when not supplied
val CornerRadiusConstructorAdapter = KBCConstructorAdapter(0x28, "androidx.compose.ui.geometry.CornerRadius", 2) { p ->
    androidx.compose.ui.geometry.CornerRadius(x = p.getFloat(0, 0f), y = p.getFloat(1, p.getFloat(0))) }

/**
 * Both coordinates fall back to 0f, so an empty set gives the origin.
 */
val OffsetConstructorAdapter = KBCConstructorAdapter(0xa, "androidx.compose.ui.geometry.Offset", 2) { p ->
    androidx.compose.ui.geometry.Offset(x = p.getFloat(0, 0f), y = p.getFloat(1, 0f)) }

/**
 * Params (0, 0, 100, 50) give a 100 by 50 rectangle anchored at the origin.
 */
val RectConstructorAdapter = KBCConstructorAdapter(0x2a, "androidx.compose.ui.geometry.Rect", 4) { p ->
    androidx.compose.ui.geometry.Rect(left = p.getFloat(0, 0f), top = p.getFloat(1, 0f), right = p.getFloat(2, 0f), bottom = p.getFloat(3, 0f)) }

val SizeConstructorAdapter = KBCConstructorAdapter(0x27, "androidx.compose.ui.geometry.Size", 2) { p ->
    androidx.compose.ui.geometry.Size(width = p.getFloat(0, 0f), height = p.getFloat(1, 0f)) }

/**
 * endX falls back to Float.POSITIVE_INFINITY, which Compose treats as the right edge of the
 * drawing area, so a set holding only colors spans the full width.
 */
val horizontalGradientConstructorAdapter = KBCConstructorAdapter(0x2d, "androidx.compose.ui.graphics.Brush.Companion.horizontalGradient", 4) { p ->
    androidx.compose.ui.graphics.Brush.horizontalGradient(colors = p.getColorList(0), startX = p.getFloat(1, 0f), endX = p.getFloat(2, Float.POSITIVE_INFINITY)) }

/**
 * Only the color list at index 0 is read, so the gradient uses Compose's default start and end
 * points.
 */
val linearGradientConstructorAdapter = KBCConstructorAdapter(0x2c, "androidx.compose.ui.graphics.Brush.Companion.linearGradient", 4) { p ->
    androidx.compose.ui.graphics.Brush.linearGradient(colors = p.getColorList(0)) }

/**
 * The radius is read from index 2 and falls back to Float.POSITIVE_INFINITY, the same default
 * Compose uses for radialGradient.
 */
val radialGradientConstructorAdapter = KBCConstructorAdapter(0x2f, "androidx.compose.ui.graphics.Brush.Companion.radialGradient", 4) { p ->
    androidx.compose.ui.graphics.Brush.radialGradient(colors = p.getColorList(0), radius = p.getFloat(2, Float.POSITIVE_INFINITY)) }

/**
 * Mirrors the horizontal gradient adapter on the Y axis: start at index 1 with fallback 0f, end at
 * index 2 reaching the bottom edge by default.
 */
val verticalGradientConstructorAdapter = KBCConstructorAdapter(0x2e, "androidx.compose.ui.graphics.Brush.Companion.verticalGradient", 4) { p ->
    androidx.compose.ui.graphics.Brush.verticalGradient(colors = p.getColorList(0), startY = p.getFloat(1, 0f), endY = p.getFloat(2, Float.POSITIVE_INFINITY)) }

/**
 * Takes no arguments and returns a new empty Path on each call.
 */
val PathConstructorAdapter = KBCConstructorAdapter(0x2b, "androidx.compose.ui.graphics.Path", 0) { p ->
    androidx.compose.ui.graphics.Path() }

val cornerPathEffectConstructorAdapter = KBCConstructorAdapter(0x31, "androidx.compose.ui.graphics.PathEffect.Companion.cornerPathEffect", 1) { p ->
    androidx.compose.ui.graphics.PathEffect.cornerPathEffect(radius = p.getFloat(0, 0f)) }

/**
 * Index 0 holds the alternating on and off lengths as a float array; index 1 is the phase, falling
 * back to 0f.
 */
val dashPathEffectConstructorAdapter = KBCConstructorAdapter(0x30, "androidx.compose.ui.graphics.PathEffect.Companion.dashPathEffect", 2) { p ->
    androidx.compose.ui.graphics.PathEffect.dashPathEffect(intervals = p.getFloatArray(0), phase = p.getFloat(1, 0f)) }

/**
 * Width falls back to 0f and miter to 4f, which matches Compose's own default miter; cap, join and
 * path effect come from their typed readers at indexes 2 to 4.
 */
val StrokeConstructorAdapter = KBCConstructorAdapter(0x29, "androidx.compose.ui.graphics.drawscope.Stroke", 5) { p ->
    androidx.compose.ui.graphics.drawscope.Stroke(width = p.getFloat(0, 0f), miter = p.getFloat(1, 4f), cap = p.getStrokeCap(2), join = p.getStrokeJoin(3), pathEffect = p.getPathEffect(4)) }

/**
 * Registers each adapter in turn; the adapters reach the registry only through this call, so a
 * registry that skips it cannot build any of these types.
 */
fun registerGeneratedConstructors(registry: KBCConstructorRegistry) {
    registry.register(AdaptiveConstructorAdapter)
    registry.register(FixedConstructorAdapter)
    registry.register(FixedSizeConstructorAdapter)
    registry.register(RoundedCornerShapeConstructorAdapter_0007)
    registry.register(RoundedCornerShapeConstructorAdapter_0021)
    registry.register(RoundedCornerShapeConstructorAdapter_0022)
    registry.register(RoundedCornerShapeConstructorAdapter_0023)
    registry.register(KeyboardActionsConstructorAdapter)
    registry.register(KeyboardOptionsConstructorAdapter)
    registry.register(buttonColorsConstructorAdapter)
    registry.register(buttonElevationConstructorAdapter)
    registry.register(cardColorsConstructorAdapter)
    registry.register(cardElevationConstructorAdapter)
    registry.register(topAppBarColorsConstructorAdapter)
    registry.register(CornerRadiusConstructorAdapter)
    registry.register(OffsetConstructorAdapter)
    registry.register(RectConstructorAdapter)
    registry.register(SizeConstructorAdapter)
    registry.register(horizontalGradientConstructorAdapter)
    registry.register(linearGradientConstructorAdapter)
    registry.register(radialGradientConstructorAdapter)
    registry.register(verticalGradientConstructorAdapter)
    registry.register(PathConstructorAdapter)
    registry.register(cornerPathEffectConstructorAdapter)
    registry.register(dashPathEffectConstructorAdapter)
    registry.register(StrokeConstructorAdapter)
}
