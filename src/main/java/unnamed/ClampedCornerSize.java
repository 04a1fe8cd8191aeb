/*
 * Corner size that clamps a fixed radius into the range a rectangle allows, with equality and
 * hashing based on that radius.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class ClampedCornerSize implements CornerSize {
   public final float radius;

   public ClampedCornerSize(float radius) {
      this.radius = radius;
   }

   @Override
   public final float calculateRadius(RectF rect) {
      // Example: a 100x40 rect gives a limit of 20, so radius 30 returns 20, radius 10 returns 10
      // and radius -5 returns 0. A NaN radius fails both tests and comes back as NaN.
      float limit = Math.min(rect.width() / 2.0F, rect.height() / 2.0F);
      if (this.radius < 0.0F) {
         limit = 0.0F;
      } else if (!(this.radius > limit)) {
         limit = this.radius;
      }

      return limit;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ClampedCornerSize)) {
         return false;
      } else {
         float ownRadius = this.radius;
         ClampedCornerSize that = (ClampedCornerSize)other;
         return ownRadius == that.radius;
      }
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(new Object[]{this.radius});
   }
}
