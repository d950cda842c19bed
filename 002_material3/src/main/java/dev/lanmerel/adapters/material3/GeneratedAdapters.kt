/*
 * Defines one adapter value per supported composable and a function that hands all of them to a
 * registry. Each value pairs a numeric adapterId and a fully qualified composable name with a
 * paramCount and a render lambda taken from GeneratedAdapterLambdas. The values
 * are top-level vals, so each is built once, in declaration order, before
 * registerGeneratedAdapters reads it. Declarations are grouped by package and then ordered by
 * name, not by id.
 */
package dev.lanmerel.adapters.material3

import dev.lanmerel.runtime.compose.KBCAdapterRegistry
import dev.lanmerel.runtime.compose.KBCComposableAdapter

/**
 * Ids do not follow declaration order and have gaps: the list starts at 40 and holds 30 adapters
 * with ids from 1 to 42, so numbers such as 10, 13 and 14 belong to no adapter here. Each id
 * appears only once in this file.
 */
val CanvasAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 40,
    composableFqn = "androidx.compose.foundation.Canvas",
    paramCount = 2,
    renderLambda = GeneratedAdapterLambdas.renderCanvas
)
/**
 * Image declares paramCount 7, against Canvas's 2; every paramCount is a literal fixed here and is
 * not derived from the lambda.
 */
val ImageAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 36,
    composableFqn = "androidx.compose.foundation.Image",
    paramCount = 7,
    renderLambda = GeneratedAdapterLambdas.renderImage
)
/**
 * Box, Column and Row share paramCount 4 but keep distinct ids (4, 2 and 3) and distinct lambdas
 * (renderBox, renderColumn and renderRow).
 */
val BoxAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 4,
    composableFqn = "androidx.compose.foundation.layout.Box",
    paramCount = 4,
    renderLambda = GeneratedAdapterLambdas.renderBox
)
val ColumnAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 2,
    composableFqn = "androidx.compose.foundation.layout.Column",
    paramCount = 4,
    renderLambda = GeneratedAdapterLambdas.renderColumn
)
/**
 * FlowColumn and FlowRow both declare paramCount 8 and take the adjacent ids 38 and 37.
 */
val FlowColumnAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 38,
    composableFqn = "androidx.compose.foundation.layout.FlowColumn",
    paramCount = 8,
    renderLambda = GeneratedAdapterLambdas.renderFlowColumn
)
val FlowRowAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 37,
    composableFqn = "androidx.compose.foundation.layout.FlowRow",
    paramCount = 8,
    renderLambda = GeneratedAdapterLambdas.renderFlowRow
)
val RowAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 3,
    composableFqn = "androidx.compose.foundation.layout.Row",
    paramCount = 4,
    renderLambda = GeneratedAdapterLambdas.renderRow
)
/**
 * Spacer has the smallest paramCount here, 1.
 */
val SpacerAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 11,
    composableFqn = "androidx.compose.foundation.layout.Spacer",
    paramCount = 1,
    renderLambda = GeneratedAdapterLambdas.renderSpacer
)
/**
 * LazyColumn and LazyRow both declare 10 parameters; the two lazy grids below declare 11, one
 * more.
 */
val LazyColumnAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 5,
    composableFqn = "androidx.compose.foundation.lazy.LazyColumn",
    paramCount = 10,
    renderLambda = GeneratedAdapterLambdas.renderLazyColumn
)
val LazyRowAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 6,
    composableFqn = "androidx.compose.foundation.lazy.LazyRow",
    paramCount = 10,
    renderLambda = GeneratedAdapterLambdas.renderLazyRow
)
val LazyHorizontalGridAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 39,
    composableFqn = "androidx.compose.foundation.lazy.grid.LazyHorizontalGrid",
    paramCount = 11,
    renderLambda = GeneratedAdapterLambdas.renderLazyHorizontalGrid
)
val LazyVerticalGridAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 34,
    composableFqn = "androidx.compose.foundation.lazy.grid.LazyVerticalGrid",
    paramCount = 11,
    renderLambda = GeneratedAdapterLambdas.renderLazyVerticalGrid
)
/**
 * Both pagers declare paramCount 15, but their ids, 35 and 42, are far apart.
 */
val HorizontalPagerAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 35,
    composableFqn = "androidx.compose.foundation.pager.HorizontalPager",
    paramCount = 15,
    renderLambda = GeneratedAdapterLambdas.renderHorizontalPager
)
val VerticalPagerAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 42,
    composableFqn = "androidx.compose.foundation.pager.VerticalPager",
    paramCount = 15,
    renderLambda = GeneratedAdapterLambdas.renderVerticalPager
)
/**
 * The material3 adapters start here and are still ordered alphabetically by simple name.
 */
val AlertDialogAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 32,
    composableFqn = "androidx.compose.material3.AlertDialog",
    paramCount = 14,
    renderLambda = GeneratedAdapterLambdas.renderAlertDialog
)
/**
 * Button declares paramCount 10; IconButton, further down, declares 6.
 */
val ButtonAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 12,
    composableFqn = "androidx.compose.material3.Button",
    paramCount = 10,
    renderLambda = GeneratedAdapterLambdas.renderButton
)
val CardAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 9,
    composableFqn = "androidx.compose.material3.Card",
    paramCount = 6,
    renderLambda = GeneratedAdapterLambdas.renderCard
)
val CheckboxAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 20,
    composableFqn = "androidx.compose.material3.Checkbox",
    paramCount = 6,
    renderLambda = GeneratedAdapterLambdas.renderCheckbox
)
/**
 * HorizontalDivider and VerticalDivider both declare paramCount 3, with ids 26 and 41.
 */
val HorizontalDividerAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 26,
    composableFqn = "androidx.compose.material3.HorizontalDivider",
    paramCount = 3,
    renderLambda = GeneratedAdapterLambdas.renderHorizontalDivider
)
val IconAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 25,
    composableFqn = "androidx.compose.material3.Icon",
    paramCount = 4,
    renderLambda = GeneratedAdapterLambdas.renderIcon
)
val IconButtonAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 15,
    composableFqn = "androidx.compose.material3.IconButton",
    paramCount = 6,
    renderLambda = GeneratedAdapterLambdas.renderIconButton
)
/**
 * ModalBottomSheet (id 33) declares 13 parameters, one fewer than AlertDialog's 14.
 */
val ModalBottomSheetAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 33,
    composableFqn = "androidx.compose.material3.ModalBottomSheet",
    paramCount = 13,
    renderLambda = GeneratedAdapterLambdas.renderModalBottomSheet
)
/**
 * Scaffold (id 7) and Surface (id 8) take consecutive ids; Scaffold declares 10 parameters and
 * Surface 8.
 */
val ScaffoldAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 7,
    composableFqn = "androidx.compose.material3.Scaffold",
    paramCount = 10,
    renderLambda = GeneratedAdapterLambdas.renderScaffold
)
val SurfaceAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 8,
    composableFqn = "androidx.compose.material3.Surface",
    paramCount = 8,
    renderLambda = GeneratedAdapterLambdas.renderSurface
)
val SwitchAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 22,
    composableFqn = "androidx.compose.material3.Switch",
    paramCount = 7,
    renderLambda = GeneratedAdapterLambdas.renderSwitch
)
/**
 * Text has id 1, the lowest in the list, and paramCount 17.
 */
val TextAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 1,
    composableFqn = "androidx.compose.material3.Text",
    paramCount = 17,
    renderLambda = GeneratedAdapterLambdas.renderText
)
/**
 * TextField declares 23, the largest paramCount of any adapter here.
 */
val TextFieldAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 18,
    composableFqn = "androidx.compose.material3.TextField",
    paramCount = 23,
    renderLambda = GeneratedAdapterLambdas.renderTextField
)
val TopAppBarAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 29,
    composableFqn = "androidx.compose.material3.TopAppBar",
    paramCount = 8,
    renderLambda = GeneratedAdapterLambdas.renderTopAppBar
)
val VerticalDividerAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 41,
    composableFqn = "androidx.compose.material3.VerticalDivider",
    paramCount = 3,
    renderLambda = GeneratedAdapterLambdas.renderVerticalDivider
)
/**
 * This is the only adapter whose composable lies outside androidx, in the coil.compose package,
 * and it is declared last.
 */
val AsyncImageAdapter: KBCComposableAdapter = KBCComposableAdapter(
    adapterId = 24,
    composableFqn = "coil.compose.AsyncImage",
    paramCount = 16,
    renderLambda = GeneratedAdapterLambdas.renderAsyncImage
)
/**
 * Registers all generated adapters into the given registry.
 */
fun registerGeneratedAdapters(registry: KBCAdapterRegistry) {
    // Registration follows declaration order, renderCanvas through renderAsyncImage, so the first
    // adapter registered is Canvas (id 40), not the adapter with the lowest id.
    registry.register(CanvasAdapter)
    registry.register(ImageAdapter)
    registry.register(BoxAdapter)
    registry.register(ColumnAdapter)
    registry.register(FlowColumnAdapter)
    registry.register(FlowRowAdapter)
    registry.register(RowAdapter)
    registry.register(SpacerAdapter)
    registry.register(LazyColumnAdapter)
    registry.register(LazyRowAdapter)
    registry.register(LazyHorizontalGridAdapter)
    registry.register(LazyVerticalGridAdapter)
    registry.register(HorizontalPagerAdapter)
    registry.register(VerticalPagerAdapter)
    // AlertDialog is registered mid-list because registration mirrors declaration order, not id
    // order.
    registry.register(AlertDialogAdapter)
    registry.register(ButtonAdapter)
    registry.register(CardAdapter)
    registry.register(CheckboxAdapter)
    registry.register(HorizontalDividerAdapter)
    registry.register(IconAdapter)
    registry.register(IconButtonAdapter)
    registry.register(ModalBottomSheetAdapter)
    registry.register(ScaffoldAdapter)
    registry.register(SurfaceAdapter)
    registry.register(SwitchAdapter)
    registry.register(TextAdapter)
    registry.register(TextFieldAdapter)
    registry.register(TopAppBarAdapter)
    registry.register(VerticalDividerAdapter)
    // Each of the 30 values is passed exactly once; an adapter declared above but left out of
    // these calls is never registered by this function.
    registry.register(AsyncImageAdapter)
}
