// Stand-in for Compose foundation's LazyVerticalGrid (androidx.compose.foundation.lazy.grid) under the
// names the files use: a view group that asks its slot calculation (`GridCells.calculateCrossAxisCellSizes`
// with `Arrangement.spacedBy`) for the column widths and positions, and lays its items out in rows; and
// LazyColumn with its LazyListState, a ScrollView around a column that opens at the state's first item.
package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

/** `Constraints`, packing only the maximum width (Int.MAX_VALUE when unbounded). */
class Constraints(@JvmField val packed: Long) {
    companion object {
        @JvmStatic fun maxWidthOf(packed: Long): Int = packed.toInt()
    }
}

/** `Density`/`MeasureScope` of the grid being measured. */
class MeasureScope(private val context: Context) {
    fun roundToPx(dp: Float): Int = Nodes.dp(context, dp)
}

enum class LayoutDirections { Ltr, Rtl }

/** `GridCells.Fixed(count)`. */
class GridLayoutSpec(@JvmField val count: Int)

/** `Arrangement.spacedBy(spacing)` across the columns. */
class GridSpanProvider(private val spacingDp: Float) {
    fun spacing(): Float = spacingDp

    /** Places the cells one after another with the spacing between them. */
    fun calculateSpans(scope: MeasureScope, totalSize: Int, sizes: IntArray, direction: LayoutDirections, positions: IntArray) {
        val gap = scope.roundToPx(spacingDp)
        var x = 0
        for (i in sizes.indices) {
            positions[i] = x
            x += sizes[i] + gap
        }
        if (direction == LayoutDirections.Rtl) for (i in sizes.indices) positions[i] = totalSize - positions[i] - sizes[i]
    }
}

/** `LazyGridSlots`: column widths and positions. */
class SpanResult(@JvmField val sizes: IntArray, @JvmField val positions: IntArray)

class Logging private constructor() {
    companion object {
        @JvmStatic fun warn(message: String) {
            Log.w("Compose", message)
        }
    }
}

/** The grid's view: rows of cells whose widths and positions come from [slots]. */
class GridView(context: Context) : ViewGroup(context) {
    @JvmField var slots: SuspendFunction2? = null
    @JvmField var rowGapPx = 0
    private var result: SpanResult? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val max = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else MeasureSpec.getSize(widthMeasureSpec)
        val spans = slots!!.invoke(MeasureScope(context), Constraints(max.toLong())) as SpanResult
        result = spans
        val columns = spans.sizes.size
        var height = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(MeasureSpec.makeMeasureSpec(spans.sizes[i % columns], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            rowHeight = maxOf(rowHeight, child.measuredHeight)
            if (i % columns == columns - 1 || i == childCount - 1) {
                height += rowHeight + if (i == childCount - 1) 0 else rowGapPx
                rowHeight = 0
            }
        }
        setMeasuredDimension(if (max == Int.MAX_VALUE) spans.sizes.sum() else max, resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val spans = result ?: return
        val columns = spans.sizes.size
        var top = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val left = spans.positions[i % columns]
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
            if (i % columns == columns - 1) {
                top += rowHeight + rowGapPx
                rowHeight = 0
            }
        }
    }
}

class GridComposables private constructor() {
    companion object {
        /** `LazyVerticalGrid(columns, verticalArrangement = spacedBy(rowGap)) { items }`; [content] emits the cells. */
        @JvmStatic fun LazyVerticalGrid(slots: SuspendFunction2, rowGap: Float, modifier: ModifierChain, composer: Composer, key: Int, content: Runnable) {
            composer.emit(key, GridView::class.java, ::GridView, {
                it.slots = slots
                it.rowGapPx = Nodes.dp(it.context, rowGap)
                Nodes.apply(it, modifier)
                it.requestLayout()
            }, content::run)
        }
    }
}

/** `LazyListState`, as far as the item the list opens at (`rememberLazyListState(initialFirstVisibleItemIndex)`). */
class ListScrollState(@JvmField val firstVisibleItemIndex: Int)

/** The list's view: once its items are laid out, it scrolls the state's item to the top. */
class LazyListView(context: Context) : ScrollView(context) {
    @JvmField var state: ListScrollState? = null
    private var opened: ListScrollState? = null

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val items = getChildAt(0) as? ViewGroup ?: return
        val state = state ?: return
        if (state !== opened && state.firstVisibleItemIndex < items.childCount) {
            opened = state
            scrollTo(0, items.getChildAt(state.firstVisibleItemIndex).top)
        }
    }
}

class LazyListComposables private constructor() {
    companion object {
        /** `LazyColumn(modifier, state) { items }`; [content] emits the items. */
        @JvmStatic fun LazyColumn(state: ListScrollState, modifier: ModifierChain, composer: Composer, key: Int, content: Runnable) {
            composer.emit(key, LazyListView::class.java, ::LazyListView, {
                it.state = state
                Nodes.apply(it, modifier)
            }) { LayoutComposables.Column(SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1f), composer, 0, content) }
        }
    }
}
