/*
 * Names a board cell by row and column so it can key the CardPositions map. equals and hashCode
 * use exactly these two fields, so two keys for the same cell are interchangeable; an object of
 * another class is never equal.
 */
package unnamed;

import java.util.Objects;

/** A cell of the connect-practice board: its row and column. */
public class CardKey {

    public final int row;

    public final int column;

    public CardKey(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CardKey)) {
            return false;
        }
        CardKey key = (CardKey) other;
        return row == key.row && column == key.column;
    }

    @Override
    public int hashCode() {
        return Objects.hash(row, column);
    }

    @Override
    public String toString() {
        return "CardKey(row=" + row + ", column=" + column + ")";
    }
}
