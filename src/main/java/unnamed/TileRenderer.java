/*
 * Contract for drawing layout tiles: checks for eligibility, a draw call that takes a time, an
 * alpha and a scaling flag, and a priority.
 */
package unnamed;

public interface TileRenderer {
   boolean canDrop(HitTestResult context, LayoutElement tile);

   boolean canHandle(LayoutElement tile);

   void draw(LayoutElement tile, long time, HitTestResult context, int alpha, boolean scaled);

   int getPriority();

   boolean isVisible(ChainedNode region);

   /**
    * Returns true for every region unless an implementation overrides it.
    */
   default boolean isEnabled(ChainedNode region) {
      return true;
   }
}
