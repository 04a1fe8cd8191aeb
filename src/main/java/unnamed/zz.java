package unnamed;

/** A grid that the connect-practice board could use: its size, its cells and the padding around a card. */
public class zz extends RankedEntry {

    public final int a;

    public final int b;

    public final float c;

    public final float d;

    public final float paddingX;

    public final float paddingY;

    public final int cells;

    /** Ranked by its cells, then by how near both paddings are to 30 (SortComparator kinds 1 and 0). */
    public zz(int columns, int rows, float cellWidth, float cellHeight, float paddingX, float paddingY, int cells) {
        super(paddingX, paddingY, cells);
        this.a = columns;
        this.b = rows;
        this.c = cellWidth;
        this.d = cellHeight;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.cells = cells;
    }
}
