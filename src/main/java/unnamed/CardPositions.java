/*
 * Maps each occupied board cell to its card; getCards returns the same map it was given, not a
 * copy, and toString prints that map.
 */
package unnamed;

import java.util.Map;

/** The cards on the board, by the cell each one lies in. */
public class CardPositions {

    public final Map<CardKey, CardInfo> entries;

    public CardPositions(Map entries) {
        this.entries = entries;
    }

    public Map<CardKey, CardInfo> getCards() {
        return entries;
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
