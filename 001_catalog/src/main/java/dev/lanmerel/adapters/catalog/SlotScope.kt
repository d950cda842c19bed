package dev.lanmerel.adapters.catalog

/**
 * Receiver scope of a composable slot lambda (e.g. content on
 * `ColumnScope.() -> Unit`), telling the generator which typed
 * Kotlin scope the lambda body runs in.
 *
 * [Plain] means the lambda has no receiver.
 */
sealed class SlotScope {
    /** No receiver: `content: @Composable () -> Unit`. */
    object Plain : SlotScope()

    /** `androidx.compose.foundation.layout.PaddingValues`. */
    object PaddingValues : SlotScope()

    /** `androidx.compose.foundation.layout.ColumnScope`. */
    object ColumnScope : SlotScope()

    /** `androidx.compose.foundation.layout.RowScope`. */
    object RowScope : SlotScope()

    /** `androidx.compose.foundation.layout.BoxScope`. */
    object BoxScope : SlotScope()

    /** `androidx.compose.foundation.lazy.LazyListScope`. */
    object LazyListScope : SlotScope()

    /** `androidx.compose.foundation.lazy.grid.LazyGridScope`. */
    object LazyGridScope : SlotScope()

    /** `com.google.accompanist.pager.PagerScope` / `androidx.compose.foundation.pager.PagerScope`. */
    object PagerScope : SlotScope()

    /** Any other receiver, kept as its fully-qualified name. */
    data class Other(val scopeFqName: String) : SlotScope()
}
