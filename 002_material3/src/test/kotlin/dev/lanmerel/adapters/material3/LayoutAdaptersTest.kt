/*
 * Checks the registry counts and the layout adapters by rendering them and measuring nodes:
 * weighted children of a row and a column, box and flow placement, and lazy lists, grids and
 * pagers with their state and content padding. Layouts get children through a slot param and lazy
 * ones through a scope lambda. Positions are checked in dp from the root, so the sizes of earlier
 * siblings add into later offsets.
 */
package dev.lanmerel.adapters.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertLeftPositionInRootIsEqualTo
import androidx.compose.ui.test.assertTopPositionInRootIsEqualTo
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class LayoutAdaptersTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * A tagged 10 dp cell; with no slot given, its size is just its modifier's.
     */
    @Composable
    private fun Cell(tag: String) = Render(4, 0 to Modifier.size(10.dp).testTag(tag))

    @Test
    fun registersEveryAdapterById() {
        // Only ids 0 to 100 are scanned, and register replaces an entry with the same id, so an id
        // clash or an id above 100 would lower these counts.
        assertEquals(30, (0..100).count { adapters.find(it) != null })
        assertEquals(26, (0..100).count { constructors.find(it) != null })
        assertEquals(17, adapters.find(1)!!.paramCount)
    }

    @Test
    fun weightedSpacerTakesTheFreeSpaceOfRowAndColumn() {
        rule.setContent {
            Render(2, 0 to Modifier.height(300.dp), 3 to slot {
                Render(3, 0 to Modifier.width(300.dp), 3 to slot {
                    Render(4, 0 to Modifier.size(100.dp))
                    // The row is 300 dp wide and its 100 dp box leaves 200 dp, all of which weight
                    // 1 gives to this spacer. The weight arrives through weights keyed by the
                    // modifier's param index 0, not through the modifier.
                    Render(11, 0 to Modifier.testTag("across").height(10.dp), weights = mapOf(0 to 1f))
                })
                // Down the 300 dp column, the row takes 100 dp (its tallest child) and the box
                // below takes 5 dp from its spacer, leaving 300 − 100 − 5 = 195 dp here.
                Render(11, 0 to Modifier.testTag("down").width(10.dp), weights = mapOf(0 to 1f))
                // Outside a Row or Column the weight is ignored.
                Render(4, 3 to slot { Render(11, 0 to Modifier.testTag("boxed").size(5.dp), weights = mapOf(0 to 1f)) })
            })
        }
        rule.onNodeWithTag("across").assertWidthIsEqualTo(200.dp)
        rule.onNodeWithTag("down").assertHeightIsEqualTo(195.dp)
        rule.onNodeWithTag("boxed").assertWidthIsEqualTo(5.dp)
    }

    @Test
    fun boxAndFlowLayoutsPlaceTheirChildren() {
        rule.setContent {
            Render(2, 2 to Alignment.CenterHorizontally, 3 to slot {
                // The column wraps to its widest child, 100 dp, so this box starts at left 0 and
                // BottomEnd puts the 10 dp cell at 100 − 10 = 90 on both axes.
                Render(4, 0 to Modifier.size(100.dp), 1 to Alignment.BottomEnd, 3 to slot { Cell("corner") })
                // Three 10 dp cells would fit in 100 dp, so r3 wrapping to left 0 at top 100 + 10
                // = 110 shows that param 4 caps each line at two items.
                Render(37, 0 to Modifier.width(100.dp), 4 to 2, 7 to slot { Cell("r1"); Cell("r2"); Cell("r3") })
                // The flow column starts at 120 (the box's 100 plus two 10 dp flow lines).
                // Arrangement.Bottom puts c1 and c2 at 200 and 210, and c3 alone in the second
                // column at 210. The flow column is 20 dp wide, so CenterHorizontally puts it at
                // 40 and c3 at 40 + 10 = 50.
                Render(38, 0 to Modifier.height(100.dp), 1 to Arrangement.Bottom, 4 to 2, 7 to slot { Cell("c1"); Cell("c2"); Cell("c3") })
            })
        }
        rule.onNodeWithTag("corner").assertLeftPositionInRootIsEqualTo(90.dp).assertTopPositionInRootIsEqualTo(90.dp)
        rule.onNodeWithTag("r3").assertLeftPositionInRootIsEqualTo(0.dp).assertTopPositionInRootIsEqualTo(110.dp)
        rule.onNodeWithTag("c2").assertTopPositionInRootIsEqualTo(210.dp)
        rule.onNodeWithTag("c3").assertLeftPositionInRootIsEqualTo(50.dp).assertTopPositionInRootIsEqualTo(210.dp)
    }

    @Test
    fun lazyListsGridsAndPagersShowTheirItems() {
        val list: LazyListScope.() -> Unit = { items(2) { Text("list $it") } }
        val row: LazyListScope.() -> Unit = { items(2) { Text("row $it") } }
        val grid: LazyGridScope.() -> Unit = { items(4) { Text("grid $it") } }
        val hGrid: LazyGridScope.() -> Unit = { items(4) { Text("hgrid $it") } }
        rule.setContent {
            Render(2, 3 to slot {
                Render(5, 0 to Modifier.height(60.dp), 9 to list)
                Render(6, 9 to row)
                Render(34, 0 to build(0x24, 0 to 2), 1 to Modifier.height(60.dp), 10 to grid)
                Render(39, 0 to build(0x24, 0 to 2), 1 to Modifier.height(60.dp), 10 to hGrid)
                val page: @Composable (Int) -> Unit = { Text("page $it") }
                Render(35, 0 to rememberPagerState { 3 }, 1 to Modifier.height(30.dp), 14 to page)
                // Starting at page 2, this pager is the one that puts "page 2" on screen for the
                // check below.
                Render(42, 0 to rememberPagerState(initialPage = 2) { 3 }, 1 to Modifier.height(30.dp), 14 to page)
            })
        }
        for (text in listOf("list 1", "row 1", "grid 3", "hgrid 3", "page 0", "page 2")) rule.onNodeWithText(text).assertExists()
        // Two columns from the GridCells.Fixed constructor: cell 1 sits beside cell 0, cell 3 under cell 1.
        fun bounds(text: String) = rule.onNodeWithText(text).getBoundsInRoot()
        assertEquals(bounds("grid 0").top, bounds("grid 1").top)
        assertEquals(bounds("grid 1").left, bounds("grid 3").left)
        assertEquals(bounds("hgrid 0").left, bounds("hgrid 1").left)
        // In the horizontal grid the two fixed cells run down, so cells 0 and 1 share a left edge
        // and cell 3 sits beside cell 1.
        assertEquals(bounds("hgrid 1").top, bounds("hgrid 3").top)
    }

    @Test
    fun lazyListsGridsAndPagersTakeTheGivenStateAndContentPadding() {
        val top = PaddingValues(top = 15.dp)
        val start = PaddingValues(start = 15.dp)
        val list: LazyListScope.() -> Unit = { items(10) { Text("list $it", Modifier.height(20.dp)) } }
        val row: LazyListScope.() -> Unit = { items(10) { Text("row $it", Modifier.width(200.dp)) } }
        val grid: LazyGridScope.() -> Unit = { items(10) { Text("grid $it", Modifier.height(20.dp)) } }
        val hGrid: LazyGridScope.() -> Unit = { items(10) { Text("hgrid $it", Modifier.width(200.dp)) } }
        rule.setContent {
            Render(2, 3 to slot {
                // State at item 3 keeps items 0 to 2 from being composed, and the 15 dp top
                // padding puts item 3 at 15 because the list starts at the column's top.
                Render(5, 0 to Modifier.height(60.dp), 1 to LazyListState(3), 2 to top, 9 to list)
                Render(6, 0 to Modifier.height(20.dp), 1 to LazyListState(3), 2 to start, 9 to row)
                // Params 2 and 3 are state and padding here because param 0 holds the cells. The
                // grid starts below the 60 dp list and the 20 dp row, so item 3 lands at 60 + 20 +
                // 15 = 95.
                Render(34, 0 to build(0x24, 0 to 1), 1 to Modifier.height(60.dp), 2 to LazyGridState(3), 3 to top, 10 to grid)
                Render(39, 0 to build(0x24, 0 to 1), 1 to Modifier.height(20.dp), 2 to LazyGridState(3), 3 to start, 10 to hGrid)
                val page: @Composable (Int) -> Unit = { Text("page $it") }
                // Param 2 of the pager is its content padding, so page 0 starts 15 dp in.
                Render(35, 0 to rememberPagerState { 3 }, 1 to Modifier.height(20.dp), 2 to start, 14 to page)
            })
        }
        for (text in listOf("list 0", "row 0", "grid 0", "hgrid 0")) rule.onNodeWithText(text).assertDoesNotExist()
        rule.onNodeWithText("list 3").assertTopPositionInRootIsEqualTo(15.dp)
        rule.onNodeWithText("row 3").assertLeftPositionInRootIsEqualTo(15.dp)
        rule.onNodeWithText("grid 3").assertTopPositionInRootIsEqualTo(95.dp)
        rule.onNodeWithText("hgrid 3").assertLeftPositionInRootIsEqualTo(15.dp)
        rule.onNodeWithText("page 0").assertLeftPositionInRootIsEqualTo(15.dp)
    }
}
