/*
 * A mutable holder for the next card id; next starts at 0.
 */
package unnamed;

/** Hands out the ids of the connect-practice cards, one after the other. */
public class CardIdCounter {

    public int next;
}
