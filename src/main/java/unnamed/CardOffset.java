/*
 * An immutable drawing position for one card: x and y in dp plus a rotation in degrees.
 */
package unnamed;

/** Where a card is drawn on the board, in dp, and its rotation in degrees. */
public class CardOffset {

    public final float x;

    public final float y;

    public final float rotation;

    public CardOffset(float x, float y, float rotation) {
        this.x = x;
        this.y = y;
        this.rotation = rotation;
    }
}
