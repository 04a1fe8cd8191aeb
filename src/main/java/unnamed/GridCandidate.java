/*
 * Describes one grid layout the connect-practice board can choose from. It holds the column and
 * row counts, the cell size, the padding left around a card and the number of cells. The paddings
 * and cell count also go to the RankedEntry base.
 */
package unnamed;

/** A grid that the connect-practice board could use: its size, its cells and the padding around a card. */
public class GridCandidate extends RankedEntry {

    public final int columns;

    public final int rows;

    public final float cellWidth;

    public final float cellHeight;

    public final float paddingX;

    public final float paddingY;

    public final int cells;

    /** Ranked by its cells, then by how near both paddings are to 30 (SortComparator kinds 1 and 0). */
    public GridCandidate(int columns, int rows, float cellWidth, float cellHeight, float paddingX, float paddingY, int cells) {
        super(paddingX, paddingY, cells);
        this.columns = columns;
        this.rows = rows;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.cells = cells;
    }
}
