/*
 * Adapts a ScrollListState to LazySemanticState by reporting the viewport size, scroll offsets,
 * padding and item count, and by scrolling to an item. Scroll offsets are estimates that count
 * each item before the first visible one as 500 units and add the pixel offset. The item count
 * comes lazily from sizeHolder, which is built from a ListStateQuery over the same state.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ListItemMetrics implements LazySemanticState {
    public final ScrollListState state;
    public final LazyValue sizeHolder;

    public ListItemMetrics(ScrollListState listState) {
        this.state = listState;
        this.sizeHolder = LazyFactory.of(new ListStateQuery(listState, (byte) 0));
    }

    @Override
    public final int getViewport() {
        ScrollListState listState = this.state;
        // viewportSize is a packed long: vertical lists read its low 32 bits and horizontal lists
        // read its high 32 bits.
        return listState.layoutInfo().orientation == Orientation.Vertical ? (int) (listState.layoutInfo().viewportSize() & 4294967295L) : (int) (listState.layoutInfo().viewportSize() >> 32);
    }

    @Override
    public final float getScrollOffset() {
        ScrollListState listState = this.state;
        // Example: first visible index 3 with offset 40 gives 3 * 500 + 40 = 1540.
        return (listState.firstVisibleIndex() * 500) + listState.firstVisibleOffset();
    }

    @Override
    public final int getContentPadding() {
        ScrollListState listState = this.state;
        return ((-listState.layoutInfo().viewportStartOffset) * 1) + listState.layoutInfo().afterContentPadding;
    }

    @Override
    public final float getMaxScrollOffset() {
        ScrollListState listState = this.state;
        int index = listState.firstVisibleIndex();
        int offset = listState.firstVisibleOffset();
        if (listState.canScrollForward()) {
            // While more content can follow, 100 is added, so the maximum stays ahead of the
            // current offset; at the end both are equal.
            return index * 500 + offset + 100.0F;
        }
        return index * 500 + offset;
    }

    @Override
    public final CollectionInfo collectionInfo() {
        return new CollectionInfo(((Number) this.sizeHolder.getValue()).intValue(), 1);
    }

    @Override
    public final Object scrollToItem(int i, ScrollContinuation continuation) {
        RangeListener defaultListener = ScrollListState.DEFAULT_LISTENER;
        ScrollListState listState = this.state;
        ListScrollTask task = new ListScrollTask(listState, i, null, (byte) 1);
        Object outcome = listState.scroll(MutatePriority.Default, task, continuation);
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Any result other than the suspension marker becomes Unit, and the marker itself is
        // returned so the caller suspends.
        if (outcome != suspended) {
            outcome = unit;
        }
        if (outcome == suspended) {
            return outcome;
        }
        return unit;
    }
}
