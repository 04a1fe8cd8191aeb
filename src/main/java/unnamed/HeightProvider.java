/*
 * Action that returns one of the owner's two size values as a Float: kind 0 reads the primary int
 * and any other kind reads the secondary, so a primary of 48 yields 48.0f.
 */
package unnamed;

public final class HeightProvider implements Action {
   public final byte kind;
   public final SizeOwner owner;

   public HeightProvider(SizeOwner owner, byte kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object run() {
      byte kind = this.kind;
      SizeOwner owner = this.owner;
      switch (kind) {
         case 0:
            return Float.valueOf((float)owner.sizes.primary.getIntValue());
         default:
            return Float.valueOf((float)owner.sizes.secondary.getIntValue());
      }
   }
}
