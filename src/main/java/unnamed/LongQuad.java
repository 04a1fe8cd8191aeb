/*
 * Immutable group of four longs whose equality and hash code are computed field by field.
 */
package unnamed;

public final class LongQuad {
   public final long first;
   public final long second;
   public final long third;
   public final long fourth;

   public LongQuad(long first, long second, long third, long fourth) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && other instanceof LongQuad) {
         LongQuad that = (LongQuad)other;
         int marker = ColorSupport.classMarker;
         // Fields are compared in order with PackedValue.areEqual, and the method returns false at
         // the first mismatch, so the fourth comparison decides the result only when the first
         // three fields match.
         if (!PackedValue.areEqual(this.first, that.first)) {
            return false;
         } else if (!PackedValue.areEqual(this.second, that.second)) {
            return false;
         } else if (!PackedValue.areEqual(this.third, that.third)) {
            return false;
         } else {
            return PackedValue.areEqual(this.fourth, that.fourth);
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      int marker = ColorSupport.classMarker;
      // The first field's hash is multiplied by 31, the second and third fields are folded in
      // through HashUtil.combine with 31, and the fourth field's hash is added last.
      int combined = HashUtil.combine(HashUtil.combine(Long.hashCode(this.first) * 31, 31, this.second), 31, this.third);
      return Long.hashCode(this.fourth) + combined;
   }
}
