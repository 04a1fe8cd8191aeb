/*
 * Keeps lookahead measure and placement state for one node coordinator: its measure result,
 * measured size, position and a copy of its alignment lines. Tree queries such as parents, layout
 * node, density and direction all go through the delegate coordinator. setMeasureResult must run
 * before requireMeasureResult or placeChildren, which throw without a result. placeAt stores the
 * position, notifying the lookahead pass delegate when it changes, and then places children.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public abstract class LookaheadLayoutNode extends PlaceableNode implements MeasuringScope {
   public final NodeCoordinator delegate;
   public MeasureOutcome measureResult;
   /**
    * Copy of the last reported alignment lines, created lazily on the first change.
    */
   public LinkedHashMap alignmentLinesMap;
   /**
    * Packed integer offset, starting at zero.
    */
   public long position;
   public final NodePlacementContext ownerScope;
   public final KeyIndexMap lookaheadScope;

   public LookaheadLayoutNode(NodeCoordinator delegate) {
      this.delegate = delegate;
      this.position = 0L;
      this.ownerScope = new NodePlacementContext(this);
      KeyIndexMap emptyMap = EmptyMaps.EMPTY;
      this.lookaheadScope = new KeyIndexMap();
   }

   @Override
   public final Object getOuterLayoutNode() {
      return this.delegate.getOuterLayoutNode();
   }

   @Override
   public final boolean hasMeasureResult() {
      return this.measureResult != null;
   }

   @Override
   public final LayoutTreeNode getLayoutNode() {
      return this.delegate.layoutNode;
   }

   @Override
   public final MeasureOutcome requireMeasureResult() {
      MeasureOutcome result = this.measureResult;
      if (result == null) {
         // Thrown when placement or a query runs before setMeasureResult has given a non-null
         // result.
         throw CommonHelpers.illegalState("LookaheadDelegate has not been measured yet when measureResult is requested.");
      } else {
         return result;
      }
   }

   @Override
   public final PlaceableNode getLookaheadParent() {
      NodeCoordinator wrappedBy = this.delegate.wrappedBy;
      return wrappedBy != null ? wrappedBy.getLookaheadDelegate() : null;
   }

   @Override
   public final long getPosition() {
      return this.position;
   }

   @Override
   public final void placeSelf() {
      this.placeAt(this.position, 0.0F, (Function1)null);
   }

   public void placeChildren() {
      this.requireMeasureResult().placeChildren();
   }

   public final void setPosition(long position) {
      // Notifications fire only on a real change, but rulers are captured on every call unless
      // placing for alignment, so a measure result is needed even when the position is unchanged.
      if (!IntOffsets.equal(this.position, position)) {
         this.position = position;
         NodeCoordinator delegate = this.delegate;
         PassDelegate passDelegate = delegate.layoutNode.layoutDelegate.lookaheadPassDelegate;
         if (passDelegate != null) {
            passDelegate.notifyPositionChanged();
         }

         PlaceableNode.notifyMoved(delegate);
      }

      if (!this.isPlacingForAlignment) {
         this.captureRulers(this.requireMeasureResult());
      }

   }

   /**
    * Sums the position of each node from this one up to, but not including, ancestor by following
    * wrappedBy; with the flag set, nodes placed under the motion frame of reference add nothing.
    * If this sits at (3,4) under a parent at (10,0) whose parent is ancestor, the result is
    * (13,4). If the chain ends first, getClass throws.
    */
   public final long distanceTo(LookaheadLayoutNode ancestor, boolean includeMotionFrameOfReferencePlacements) {
      LookaheadLayoutNode current = this;
      long offset = 0L;
      while (!current.equals(ancestor)) {
         if (!current.isPlacedUnderMotionFrameOfReference || !includeMotionFrameOfReferencePlacements) {
            offset = IntOffsets.plus(offset, current.position);
         }

         NodeCoordinator wrappedBy = current.delegate.wrappedBy;
         wrappedBy.getClass();
         current = wrappedBy.getLookaheadDelegate();
         current.getClass();
      }

      return offset;
   }

   public final void setMeasureResult(MeasureOutcome value) {
      if (value != null) {
         int width = value.getWidth();
         // Width goes into the high 32 bits and height into the low ones: width 100 and height 50
         // give (100 << 32) | 50, and null stores zero.
         this.setMeasuredSize((value.getHeight() & 4294967295L) | ((long)width << 32));
      } else {
         this.setMeasuredSize(0L);
      }

      if (!Intrinsics.areEqual(this.measureResult, value) && value != null) {
         Map currentLines = this.alignmentLinesMap;
         // Lines are copied only when the old or new set is non-empty and the two differ, so two
         // empty sets skip this; the lookahead pass delegate must exist here.
         if ((currentLines != null && !currentLines.isEmpty() || !value.getAlignmentLines().isEmpty()) && !Intrinsics.areEqual(value.getAlignmentLines(), this.alignmentLinesMap)) {
            PassDelegate passDelegate = this.delegate.layoutNode.layoutDelegate.lookaheadPassDelegate;
            passDelegate.getClass();
            passDelegate.alignmentLines.onAlignmentsChanged();
            LinkedHashMap alignmentLinesMap = this.alignmentLinesMap;
            if (alignmentLinesMap == null) {
               alignmentLinesMap = new LinkedHashMap();
               this.alignmentLinesMap = alignmentLinesMap;
            }

            alignmentLinesMap.clear();
            alignmentLinesMap.putAll(value.getAlignmentLines());
         }
      }

      this.measureResult = value;
   }

   @Override
   public final float getDensity() {
      return this.delegate.getDensity();
   }

   @Override
   public final boolean isAttached() {
      return true;
   }

   @Override
   public final float getFontScale() {
      return this.delegate.getFontScale();
   }

   @Override
   public final void placeAt(long position, float zIndex, Function1 layerBlock) {
      this.setPosition(position);
      // zIndex and layerBlock are ignored, and shallow placing stops once the position is set.
      if (!this.isShallowPlacing) {
         this.placeChildren();
      }

   }

   @Override
   public final Direction getLayoutDirection() {
      return this.delegate.layoutNode.layoutDirection;
   }

   @Override
   public final PlaceableNode getNextParent() {
      // Goes down to the wrapped coordinator, whereas getLookaheadParent goes up through
      // wrappedBy.
      NodeCoordinator wrapped = this.delegate.wrapped;
      return wrapped != null ? wrapped.getLookaheadDelegate() : null;
   }

   @Override
   public final PlacementContext getScope() {
      return this.ownerScope;
   }
}
