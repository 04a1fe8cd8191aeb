/*
 * Immutable grid measurements of the practice board in dp: where the first cell starts, the size
 * of one cell, and the column and row counts. The getters return the stored fields unchanged.
 */
package unnamed;

/**
 * The grid of the connect-practice board in dp: where the first cell starts, the size of a cell
 * and the number of columns and rows.
 */
public class CardLayout {

    public final float originX;

    public final float originY;

    public final float cellWidth;

    public final float cellHeight;

    public final int columns;

    public final int rows;

    public CardLayout(float originX, float originY, float cellWidth, float cellHeight, int columns, int rows) {
        this.originX = originX;
        this.originY = originY;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.columns = columns;
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /** The width a card may use inside its cell. */
    public float getWidth() {
        return cellWidth;
    }

    public float getHeight() {
        return cellHeight;
    }

    @Override
    public String toString() {
        return "CardLayout(origin=" + originX + "," + originY + ", cell=" + cellWidth + "x" + cellHeight + ", grid=" + columns + "x" + rows + ")";
    }
}
