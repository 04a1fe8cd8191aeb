/*
 * Immutable description of one card on the matching board: its id, the word pair it belongs to,
 * the side of that pair it shows, and a jitter and rotation that set it slightly off its cell.
 * toString omits the jitter and rotation, so two cards that print alike may still differ there.
 */
package unnamed;

import com.github.jallevo.voclet.data.database.WordPair;

/**
 * A card of the connect practice: one side of a word pair, with a random jitter inside its cell and
 * a small rotation.
 */
public class CardInfo {

    public final int id;

    public final WordPair pair;

    /** True for the card that shows the pair's term, false for its translation. */
    public final boolean isTerm;

    public final float jitterX;

    public final float jitterY;

    public final float rotation;

    public CardInfo(int id, WordPair pair, boolean isTerm, float jitterX, float jitterY, float rotation) {
        this.id = id;
        this.pair = pair;
        this.isTerm = isTerm;
        this.jitterX = jitterX;
        this.jitterY = jitterY;
        this.rotation = rotation;
    }

    @Override
    public String toString() {
        return "CardInfo(id=" + id + ", pair=" + pair + ", isTerm=" + isTerm + ")";
    }
}
