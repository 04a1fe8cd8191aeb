/*
 * Exposes a MeasureState's NodeScope as a measure scope. Most unit conversions and layout calls
 * forward to that scope, while subcompose tracks which slots are composed in the approach pass.
 * subcompose reads and advances MeasureState's currentApproachIndex and moves nodes between its
 * existingNodes and approachNodes maps, so the order of calls decides each slot's position in
 * slotIds.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DelegatingMeasureScope implements SlotSubcomposer, MeasureScopeBase {

        public final MeasureState measureState;

        public final NodeScope scope;

        public DelegatingMeasureScope(MeasureState measureState) {
                this.measureState = measureState;
                // The scope is read once here; a later change to measureState.scope is not seen by
                // this object.
                this.scope = measureState.scope;
        }

        @Override
        public final MeasureResult layout(int width, int height, Map alignmentLines, Function1 placementBlock) {
                // The four-argument layout passes null rulers to the scope's five-argument layout.
                return this.scope.layout(width, height, alignmentLines, null, placementBlock);
        }

        @Override
        public final long toSp(float f) {
                return this.scope.toSp(f);
        }

        @Override
        public final float toDp(int value) {
                return this.scope.toDp(value);
        }

        @Override
        public final float toDp(float f) {
                // Divides by density, so 84 px at density 2.0 gives 42.
                return f / this.scope.density();
        }

        @Override
        public final float fontScale() {
                return this.scope.fontScale;
        }

        @Override
        public final boolean isLookahead() {
                return this.scope.isLookahead();
        }

        @Override
        public final float density() {
                return this.scope.density;
        }

        @Override
        public final float toPx(float f) {
                // Multiplies by density, so 42 at density 2.0 gives 84 px.
                return this.scope.density() * f;
        }

        @Override
        public final LayoutDirection getLayoutDirection() {
                return this.scope.layoutDirection;
        }

        @Override
        public final int roundToPx(long value) {
                return this.scope.roundToPx(value);
        }

        @Override
        public final MeasureResult layout(int width, int height, Map alignmentLines, Function1 rulers, Function1 placementBlock) {
                return this.scope.layout(width, height, alignmentLines, rulers, placementBlock);
        }

        @Override
        public final long toSpFromPx(float f) {
                return this.scope.toSpFromPx(f);
        }

        @Override
        public final long toDpSize(long value) {
                return this.scope.toDpSize(value);
        }

        @Override
        public final int roundToPx(float f) {
                return this.scope.roundToPx(f);
        }

        @Override
        public final List subcompose(Function2 content, Object slotId) {
                MeasureState state = this.measureState;
                LayoutNode root = state.root;
                SlotMap existingNodes = state.existingNodes;
                LayoutNode existing = (LayoutNode) existingNodes.get(slotId);
                // A slot whose existing node sits before currentIndex in the root's children was
                // already composed in this pass, so its measurables are returned with no approach
                // bookkeeping.
                if (existing != null && ((SlotIdList) ((NodeChildren) root.children()).items).indexOf(existing) < state.currentIndex) {
                        return existing.measurables();
                }
                SlotMap approachStates = state.approachStates;
                SlotMap approachNodes = state.approachNodes;
                SlotIdList slotIds = state.slotIds;
                // currentApproachIndex must not exceed the slotIds size; the error is only
                // reported and the method goes on.
                if (slotIds.size < state.currentApproachIndex) {
                        LayoutLog.reportError("Error: currentApproachIndex cannot be greater than the size of theapproachComposedSlotIds list.");
                }
                LayoutNode node = (LayoutNode) existingNodes.get(slotId);
                int size = slotIds.size;
                int approachIndex = state.currentApproachIndex;
                // At the end of the list the slot id is appended, otherwise it overwrites the
                // entry at the index: with size 3 and index 3 it adds, with index 1 it replaces
                // the second entry.
                if (size == approachIndex) {
                        slotIds.add(slotId);
                } else {
                        Object[] slots = slotIds.content;
                        Object previous = slots[approachIndex];
                        slots[approachIndex] = slotId;
                }
                // Advances so the next call writes the following position.
                state.currentApproachIndex++;
                boolean present = approachNodes.containsKey(slotId);
                int index = 0;
                // With no approach node and no existing node, the content is composed fresh and a
                // slot state is recorded.
                if (!present && node == null) {
                        state.composeSlot(slotId, content, false);
                        approachStates.set(slotId, state.createSlotState(slotId));
                } else {
                        if (!present && node != null) {
                                // Moves the existing node to the end of the root's children,
                                // counts the move and transfers it from existingNodes to
                                // approachNodes; layout is invalidated only when the root is
                                // attached.
                                state.moveNode(((SlotIdList) ((NodeChildren) root.children()).items).indexOf(node), ((SlotIdList) ((NodeChildren) root.children()).items).size);
                                state.movedCount++;
                                existingNodes.remove(slotId);
                                approachNodes.set(slotId, node);
                                approachStates.set(slotId, state.createSlotState(slotId));
                                if (root.isAttached()) {
                                        state.invalidateLayout();
                                }
                        }
                        LayoutNode approachNode = (LayoutNode) approachNodes.get(slotId);
                        NodeMeasureInfo info;
                        if (approachNode != null) {
                                info = (NodeMeasureInfo) state.nodeInfos.get(approachNode);
                        } else {
                                info = null;
                        }
                        // A node flagged forceRecompose is recomposed with the current content
                        // before its measurables are taken.
                        if (info != null && info.forceRecompose) {
                                state.recompose(approachNode, slotId, false, content);
                        }
                        // Info with a non-null activeState is refreshed through updateInfo with
                        // true.
                        if ((info != null ? info.activeState : null) != null) {
                                state.updateInfo(info, true);
                        }
                }
                LayoutNode result = (LayoutNode) approachNodes.get(slotId);
                // Each child measurable's placeable is marked approached before the list goes
                // back; a slot with no approach node yields EmptyItems.INSTANCE.
                if (result != null) {
                        List list = result.layoutDelegate.measurePassDelegate.childMeasurables();
                        NodeChildren children = (NodeChildren) list;
                        int count = ((SlotIdList) children.items).size;
                        for (; index < count; index++) {
                                ((Placeable) children.get(index)).state.approached = true;
                        }
                        return list;
                }
                return EmptyItems.INSTANCE;
        }

        @Override
        public final float toDp(long value) {
                return this.scope.toDp(value);
        }

        @Override
        public final long toSize(long value) {
                return this.scope.toSize(value);
        }

        @Override
        public final float toPx(long value) {
                return this.scope.toPx(value);
        }
}
