/*
 * Describes a border of a given width, brush and shape as a modifier element. create builds a
 * SelectionModifierNode from the three values. update copies only the changed values onto an
 * existing node and invalidates its draw cache for each one. equals and hashCode both cover all
 * three fields, so elements with equal values compare equal. toString prints the width through
 * Dp.format.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BorderElement extends ModifierElement {
   public final float width;
   public final Brush brush;
   public final Shape shape;

   public BorderElement(float border, Brush brush, Shape shape) {
      super();
      this.width = border;
      this.brush = brush;
      this.shape = shape;
   }

   @Override
   public ModifierNode create() {
      Brush currentBrush = this.brush;
      Shape currentShape = this.shape;
      float currentWidth = this.width;
      return new SelectionModifierNode(currentWidth, currentBrush, currentShape);
   }

   @Override
   public void update(ModifierNode node) {
      // The cast assumes the node came from create; any other node type throws ClassCastException.
      SelectionModifierNode borderNode = (SelectionModifierNode)node;
      float oldWidth = borderNode.width;
      CacheDrawModifierNode drawNode = borderNode.delegate;
      float newWidth = this.width;
      // Width is compared with Dp.isEqual, and the cache is invalidated only on a real change, so
      // an update with identical fields causes no redraw work.
      boolean same = Dp.isEqual(oldWidth, newWidth);
      if (!same) {
         borderNode.width = newWidth;
         drawNode.invalidateDrawCache();
      }

      SelectionBounds oldBrush = borderNode.bounds;
      Brush newBrush = this.brush;
      same = Intrinsics.areEqual((Object)oldBrush, (Object)newBrush);
      if (!same) {
         // The brush is kept in the node's bounds field, which is the same field compared just
         // above.
         borderNode.bounds = newBrush;
         drawNode.invalidateDrawCache();
      }

      OutlineShape oldShape = borderNode.outlineShape;
      Shape newShape = this.shape;
      boolean sameShape = Intrinsics.areEqual((Object)oldShape, (Object)newShape);
      if (!sameShape) {
         borderNode.outlineShape = newShape;
         drawNode.invalidateDrawCache();
         // Unlike width and brush, a shape change also invalidates drawing of the node itself, not
         // just its cached drawing.
         DrawUtils.invalidateDraw(borderNode);
      }

   }

   @Override
   public int hashCode() {
      // Folds width, brush and shape in that order with multiplier 31, the same three fields
      // equals compares.
      int hash = Float.hashCode(this.width) * 31;
      int combined = (this.brush.hashCode() + hash) * 31;
      return this.shape.hashCode() + combined;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BorderElement)) {
         return false;
      } else {
         BorderElement element = (BorderElement)other;
         if (!Dp.isEqual(this.width, element.width)) {
            return false;
         } else if (!this.brush.equals(element.brush)) {
            return false;
         } else {
            Shape ownShape = this.shape;
            Shape otherShape = element.shape;
            return Intrinsics.areEqual((Object)ownShape, (Object)otherShape);
         }
      }
   }

   @Override
   public String toString() {
      String formattedWidth = Dp.format(this.width);
      StringBuilder builder = new StringBuilder("BorderModifierNodeElement(width=");
      builder.append(formattedWidth);
      builder.append(", brush=");
      builder.append(this.brush);
      builder.append(", shape=");
      builder.append(this.shape);
      builder.append(')');
      return builder.toString();
   }
}
