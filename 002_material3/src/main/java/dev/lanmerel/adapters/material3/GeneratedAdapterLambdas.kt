/*
 * The render lambdas of GeneratedAdapters, renderCanvas to renderAsyncImage in its declaration
 * order. Each calls its composable (the overload with the adapter's paramCount) with every
 * parameter read from the param set by its declaration index; hoisted state, interaction sources,
 * fling behaviour, insets, content padding and parameters of types the catalog does not classify
 * keep their defaults, except that the lazy row and the pagers take their state, content padding
 * and fling behaviour from the set. A required parameter (a painter, an icon, a pager's state) that
 * the set lacks renders nothing. Every modifier goes through applyLayoutWeight, and every slot that
 * opens a receiver scope provides it to its content through LocalKBCLayoutScope.
 */
@file:OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)

package dev.lanmerel.adapters.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import dev.lanmerel.runtime.compose.KBCParamSet
import dev.lanmerel.runtime.compose.LocalKBCLayoutScope

/** The modifier at [index], weighted when the enclosing layout is a Row or Column. */
@Composable
@ReadOnlyComposable
private fun modifier(p: KBCParamSet, index: Int): Modifier = applyLayoutWeight(p.getModifier(index), p, index)

/** Composes the content slot at [index] with [scope] as the layout scope its children see. */
@Composable
private fun ScopedSlot(scope: Any, p: KBCParamSet, index: Int) {
    // The slot is invoked without a receiver, so the layout scope reaches its children only
    // through LocalKBCLayoutScope; an absent slot composes nothing inside the provider.
    CompositionLocalProvider(LocalKBCLayoutScope provides scope) { p.getContentSlot(index)?.invoke() }
}

/**
 * An absent or null callback becomes a no-op, so composables whose click or dismiss parameter is
 * non-null still compose.
 */
private fun KBCParamSet.onClick(index: Int): () -> Unit = get<() -> Unit>(index) ?: {}

/**
 * Each render lambda is a val, so it is built once when the object initializes and every read
 * returns that same instance.
 */
internal object GeneratedAdapterLambdas {
    /**
     * Canvas needs a draw block, so with none at index 1 nothing is composed at all.
     */
    val renderCanvas: @Composable (KBCParamSet) -> Unit = { p ->
        p.get<DrawScope.() -> Unit>(1)?.let { Canvas(modifier(p, 0), it) }
    }
    /**
     * The painter at 0 is required; the contentDescription at 1 is passed even when null, which
     * Image accepts.
     */
    val renderImage: @Composable (KBCParamSet) -> Unit = { p ->
        p.get<Painter>(0)?.let {
            Image(
                painter = it, contentDescription = p.get(1), modifier = modifier(p, 2),
                alignment = p.get(3) ?: Alignment.Center, contentScale = p.get(4) ?: ContentScale.Fit,
                alpha = p.getFloat(5, DefaultAlpha),
            )
        }
    }
    /**
     * Alignment falls back to TopStart and propagateMinConstraints to false; the BoxScope goes to
     * the slot at 3.
     */
    val renderBox: @Composable (KBCParamSet) -> Unit = { p ->
        Box(modifier(p, 0), p.get(1) ?: Alignment.TopStart, p.getBool(2, false)) { ScopedSlot(this, p, 3) }
    }
    /**
     * Arrangement and alignment come from typed getters that supply their own fallbacks; the
     * ColumnScope goes to the slot at 3.
     */
    val renderColumn: @Composable (KBCParamSet) -> Unit = { p ->
        Column(modifier(p, 0), p.getVerticalArrangement(1), p.getHorizontalAlignment(2)) { ScopedSlot(this, p, 3) }
    }
    /**
     * The per-column and line caps at 4 and 5 default to Int.MAX_VALUE, which sets no limit; the
     * content slot is read from index 7.
     */
    val renderFlowColumn: @Composable (KBCParamSet) -> Unit = { p ->
        FlowColumn(
            modifier = modifier(p, 0), verticalArrangement = p.getVerticalArrangement(1),
            horizontalArrangement = p.getHorizontalArrangement(2), itemHorizontalAlignment = p.getHorizontalAlignment(3),
            maxItemsInEachColumn = p.getInt(4, Int.MAX_VALUE), maxLines = p.getInt(5, Int.MAX_VALUE),
        ) { ScopedSlot(this, p, 7) }
    }
    /**
     * Same layout as FlowColumn with the axes swapped; items align to Top unless index 3 holds an
     * alignment.
     */
    val renderFlowRow: @Composable (KBCParamSet) -> Unit = { p ->
        FlowRow(
            modifier = modifier(p, 0), horizontalArrangement = p.getHorizontalArrangement(1),
            verticalArrangement = p.getVerticalArrangement(2), itemVerticalAlignment = p.get(3) ?: Alignment.Top,
            maxItemsInEachRow = p.getInt(4, Int.MAX_VALUE), maxLines = p.getInt(5, Int.MAX_VALUE),
        ) { ScopedSlot(this, p, 7) }
    }
    /**
     * Vertical alignment defaults to Top; the RowScope goes to the slot at 3.
     */
    val renderRow: @Composable (KBCParamSet) -> Unit = { p ->
        Row(modifier(p, 0), p.getHorizontalArrangement(1), p.get(2) ?: Alignment.Top) { ScopedSlot(this, p, 3) }
    }
    /**
     * Hands the whole set to a helper composable that does all the rendering, as do the next
     * lambda and the two grid lambdas below.
     */
    val renderSpacer: @Composable (KBCParamSet) -> Unit = { p -> WeightedSpacer(p) }
    val renderLazyColumn: @Composable (KBCParamSet) -> Unit = { p -> LazyColumnContent(p) }
    /**
     * With no state at 1, rememberLazyListState creates one that is kept across recompositions of
     * this call; items are emitted by applyLazyScope from index 9 onto the LazyListScope receiver.
     */
    val renderLazyRow: @Composable (KBCParamSet) -> Unit = { p ->
        LazyRow(
            modifier = modifier(p, 0), state = p.get(1) ?: rememberLazyListState(),
            contentPadding = p.get(2) ?: PaddingValues(0.dp), reverseLayout = p.getBool(3, false),
            horizontalArrangement = p.getHorizontalArrangement(4), verticalAlignment = p.get(5) ?: Alignment.Top,
            flingBehavior = p.get(6) ?: ScrollableDefaults.flingBehavior(), userScrollEnabled = p.getBool(7, true),
            content = { p.applyLazyScope(9, this) },
        )
    }
    val renderLazyHorizontalGrid: @Composable (KBCParamSet) -> Unit = { p -> HorizontalGridContent(p) }
    val renderLazyVerticalGrid: @Composable (KBCParamSet) -> Unit = { p -> VerticalGridContent(p) }
    /**
     * The default fling behaviour is built from the same PagerState as the pager, so snapping
     * follows this pager's pages.
     */
    val renderHorizontalPager: @Composable (KBCParamSet) -> Unit = { p ->
        p.get<PagerState>(0)?.let {
            // key stays null when index 10 is empty, which the pager accepts; each page is
            // composed by PagerItemContent with its page number.
            HorizontalPager(
                state = it, modifier = modifier(p, 1), contentPadding = p.get(2) ?: PaddingValues(0.dp),
                beyondViewportPageCount = p.getInt(4, 0), flingBehavior = p.get(7) ?: PagerDefaults.flingBehavior(it),
                pageSpacing = p.getDp(5, 0.dp), verticalAlignment = p.get(6) ?: Alignment.CenterVertically,
                userScrollEnabled = p.getBool(8, true), reverseLayout = p.getBool(9, false), key = p.get<(Int) -> Any>(10),
            ) { page -> PagerItemContent(p, page) }
        }
    }
    /**
     * Mirrors the horizontal pager, except that index 6 gives a horizontal alignment with
     * CenterHorizontally as its default.
     */
    val renderVerticalPager: @Composable (KBCParamSet) -> Unit = { p ->
        p.get<PagerState>(0)?.let {
            VerticalPager(
                state = it, modifier = modifier(p, 1), contentPadding = p.get(2) ?: PaddingValues(0.dp),
                beyondViewportPageCount = p.getInt(4, 0), flingBehavior = p.get(7) ?: PagerDefaults.flingBehavior(it),
                pageSpacing = p.getDp(5, 0.dp), horizontalAlignment = p.get(6) ?: Alignment.CenterHorizontally,
                userScrollEnabled = p.getBool(8, true), reverseLayout = p.getBool(9, false), key = p.get<(Int) -> Any>(10),
            ) { page -> PagerItemContent(p, page) }
        }
    }
    /**
     * confirmButton is non-nullable, so an absent slot becomes an empty composable; the dismiss,
     * icon, title and text slots are nullable and passed as read, so an absent one leaves that
     * area out.
     */
    val renderAlertDialog: @Composable (KBCParamSet) -> Unit = { p ->
        AlertDialog(
            onDismissRequest = p.onClick(0), confirmButton = p.getContentSlot(1) ?: {}, modifier = modifier(p, 2),
            dismissButton = p.getContentSlot(3), icon = p.getContentSlot(4), title = p.getContentSlot(5),
            text = p.getContentSlot(6), shape = p.get(7) ?: AlertDialogDefaults.shape,
            containerColor = p.getColor(8, AlertDialogDefaults.containerColor),
            iconContentColor = p.getColor(9, AlertDialogDefaults.iconContentColor),
            titleContentColor = p.getColor(10, AlertDialogDefaults.titleContentColor),
            textContentColor = p.getColor(11, AlertDialogDefaults.textContentColor),
            tonalElevation = p.getDp(12, AlertDialogDefaults.TonalElevation),
        )
    }
    /**
     * The colors and elevation getters return null when the set has no value, which falls back to
     * ButtonDefaults; the RowScope content comes from index 9.
     */
    val renderButton: @Composable (KBCParamSet) -> Unit = { p ->
        Button(
            onClick = p.onClick(0), modifier = modifier(p, 1), enabled = p.getBool(2, true),
            shape = p.get(3) ?: ButtonDefaults.shape, colors = p.getButtonColors(4) ?: ButtonDefaults.buttonColors(),
            elevation = p.getButtonElevation(5) ?: ButtonDefaults.buttonElevation(), border = p.get<BorderStroke>(6),
        ) { ScopedSlot(this, p, 9) }
    }
    /**
     * As with Button, colors and elevation fall back to CardDefaults; the ColumnScope content
     * comes from index 5.
     */
    val renderCard: @Composable (KBCParamSet) -> Unit = { p ->
        Card(
            modifier = modifier(p, 0), shape = p.get(1) ?: CardDefaults.shape,
            colors = p.getCardColors(2) ?: CardDefaults.cardColors(),
            elevation = p.getCardElevation(3) ?: CardDefaults.cardElevation(), border = p.get<BorderStroke>(4),
        ) { ScopedSlot(this, p, 5) }
    }
    /**
     * checked defaults to false; onCheckedChange is passed through even when null, which Checkbox
     * accepts.
     */
    val renderCheckbox: @Composable (KBCParamSet) -> Unit = { p ->
        Checkbox(
            checked = p.getBool(0, false), onCheckedChange = p.get<(Boolean) -> Unit>(1),
            modifier = modifier(p, 2), enabled = p.getBool(3, true),
        )
    }
    /**
     * Thickness and color default to DividerDefaults.
     */
    val renderHorizontalDivider: @Composable (KBCParamSet) -> Unit = { p ->
        HorizontalDivider(modifier(p, 0), p.getDp(1, DividerDefaults.Thickness), p.getColor(2, DividerDefaults.color))
    }
    /**
     * The ImageVector at 0 is required; the tint defaults to LocalContentColor.current, read when
     * this lambda composes.
     */
    val renderIcon: @Composable (KBCParamSet) -> Unit = { p ->
        p.get<ImageVector>(0)?.let { Icon(it, p.get<String>(1), modifier(p, 2), p.getColor(3, LocalContentColor.current)) }
    }
    val renderIconButton: @Composable (KBCParamSet) -> Unit = { p ->
        IconButton(onClick = p.onClick(0), modifier = modifier(p, 1), enabled = p.getBool(2, true)) {
            // IconButton's content has no receiver scope, so the slot at 5 is invoked directly
            // rather than through ScopedSlot.
            p.getContentSlot(5)?.invoke()
        }
    }
    /**
     * The container colour is read first so that the content colour default,
     * contentColorFor(container), matches the container actually used. For example, a set with
     * only a container colour at 5 gets the matching content colour at 6. An absent slot at 9
     * keeps the default drag handle.
     */
    val renderModalBottomSheet: @Composable (KBCParamSet) -> Unit = { p ->
        val container = p.getColor(5, BottomSheetDefaults.ContainerColor)
        ModalBottomSheet(
            onDismissRequest = p.onClick(0), modifier = modifier(p, 1),
            sheetMaxWidth = p.getDp(3, BottomSheetDefaults.SheetMaxWidth), shape = p.get(4) ?: BottomSheetDefaults.ExpandedShape,
            containerColor = container, contentColor = p.getColor(6, contentColorFor(container)),
            tonalElevation = p.getDp(7, 0.dp), scrimColor = p.getColor(8, BottomSheetDefaults.ScrimColor),
            dragHandle = p.getContentSlot(9) ?: { BottomSheetDefaults.DragHandle() },
        ) { ScopedSlot(this, p, 12) }
    }
    /**
     * Scaffold passes inner padding for its bars, and the content is wrapped in a Box padded by
     * it, so the slot at 9 sees that Box's BoxScope. The content colour is derived from the
     * container colour, as in the bottom sheet.
     */
    val renderScaffold: @Composable (KBCParamSet) -> Unit = { p ->
        val container = p.getColor(6, MaterialTheme.colorScheme.background)
        Scaffold(
            modifier = modifier(p, 0), topBar = p.getContentSlot(1) ?: {}, bottomBar = p.getContentSlot(2) ?: {},
            snackbarHost = p.getContentSlot(3) ?: {}, floatingActionButton = p.getContentSlot(4) ?: {},
            containerColor = container, contentColor = p.getColor(7, contentColorFor(container)),
        ) { padding -> Box(Modifier.padding(padding)) { ScopedSlot(this, p, 9) } }
    }
    /**
     * The colour defaults to the theme's surface and the shape to a rectangle; the slot at 7 is
     * invoked without a scope because Surface's content has no receiver.
     */
    val renderSurface: @Composable (KBCParamSet) -> Unit = { p ->
        val color = p.getColor(2, MaterialTheme.colorScheme.surface)
        Surface(
            modifier = modifier(p, 0), shape = p.get(1) ?: RectangleShape, color = color,
            contentColor = p.getColor(3, contentColorFor(color)), tonalElevation = p.getDp(4, 0.dp),
            shadowElevation = p.getDp(5, 0.dp), border = p.get<BorderStroke>(6),
        ) { p.getContentSlot(7)?.invoke() }
    }
    /**
     * thumbContent stays null when the set has no slot at 3.
     */
    val renderSwitch: @Composable (KBCParamSet) -> Unit = { p ->
        Switch(
            checked = p.getBool(0, false), onCheckedChange = p.get<(Boolean) -> Unit>(1), modifier = modifier(p, 2),
            thumbContent = p.getContentSlot(3), enabled = p.getBool(4, true),
        )
    }
    /**
     * An absent text renders an empty string; maxLines defaults to no limit and minLines to 1.
     */
    val renderText: @Composable (KBCParamSet) -> Unit = { p ->
        Text(
            text = p.get(0) ?: "", modifier = modifier(p, 1), color = p.getColor(2),
            fontSize = p.get(3) ?: TextUnit.Unspecified, fontStyle = p.get(4), fontWeight = p.get(5), fontFamily = p.get(6),
            letterSpacing = p.get(7) ?: TextUnit.Unspecified, textDecoration = p.get(8), textAlign = p.get(9),
            lineHeight = p.get(10) ?: TextUnit.Unspecified, overflow = p.get(11) ?: TextOverflow.Clip,
            softWrap = p.getBool(12, true), maxLines = p.getInt(13, Int.MAX_VALUE), minLines = p.getInt(14, 1),
            onTextLayout = p.get<(TextLayoutResult) -> Unit>(15),
        )
    }
    /**
     * singleLine is read first because the maxLines default depends on it: with index 17 true and
     * nothing at 18, maxLines is 1, and otherwise it is Int.MAX_VALUE. A value at 18 wins either
     * way. With no callback at 1, edits are dropped and the field keeps the set's value.
     */
    val renderTextField: @Composable (KBCParamSet) -> Unit = { p ->
        val singleLine = p.getBool(17, false)
        TextField(
            value = p.get(0) ?: "", onValueChange = p.get<(String) -> Unit>(1) ?: {}, modifier = modifier(p, 2),
            enabled = p.getBool(3, true), readOnly = p.getBool(4, false), label = p.getContentSlot(6),
            placeholder = p.getContentSlot(7), leadingIcon = p.getContentSlot(8), trailingIcon = p.getContentSlot(9),
            prefix = p.getContentSlot(10), suffix = p.getContentSlot(11), supportingText = p.getContentSlot(12),
            isError = p.getBool(13, false), keyboardOptions = p.get(15) ?: KeyboardOptions.Default,
            keyboardActions = p.get(16) ?: KeyboardActions.Default, singleLine = singleLine,
            maxLines = p.getInt(18, if (singleLine) 1 else Int.MAX_VALUE), minLines = p.getInt(19, 1),
            shape = p.get(21) ?: TextFieldDefaults.shape,
        )
    }
    /**
     * actions always gets a lambda so that RowScope reaches the slot at 3; an absent title or
     * navigation icon becomes an empty composable.
     */
    val renderTopAppBar: @Composable (KBCParamSet) -> Unit = { p ->
        TopAppBar(
            title = p.getContentSlot(0) ?: {}, modifier = modifier(p, 1), navigationIcon = p.getContentSlot(2) ?: {},
            actions = { ScopedSlot(this, p, 3) }, expandedHeight = p.getDp(4, TopAppBarDefaults.TopAppBarExpandedHeight),
            colors = p.getTopAppBarColors(6) ?: TopAppBarDefaults.topAppBarColors(),
        )
    }
    /**
     * Same defaults as the horizontal divider.
     */
    val renderVerticalDivider: @Composable (KBCParamSet) -> Unit = { p ->
        VerticalDivider(modifier(p, 0), p.getDp(1, DividerDefaults.Thickness), p.getColor(2, DividerDefaults.color))
    }
    /**
     * The model at 0 is passed even when null; the three state callbacks are nullable, and
     * clipToBounds defaults to true.
     */
    val renderAsyncImage: @Composable (KBCParamSet) -> Unit = { p ->
        AsyncImage(
            model = p.get<Any>(0), contentDescription = p.get(1), modifier = modifier(p, 2),
            onLoading = p.get<(AsyncImagePainter.State.Loading) -> Unit>(6),
            onSuccess = p.get<(AsyncImagePainter.State.Success) -> Unit>(7),
            onError = p.get<(AsyncImagePainter.State.Error) -> Unit>(8),
            alignment = p.get(9) ?: Alignment.Center, contentScale = p.get(10) ?: ContentScale.Fit,
            alpha = p.getFloat(11, DefaultAlpha), clipToBounds = p.getBool(14, true),
        )
    }
}
