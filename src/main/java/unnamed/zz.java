package unnamed;

/** A grid that the connect-practice board could use: its size, its cells and the padding around a card. */
public class zz {

    public final int a;

    public final int b;

    public final float c;

    public final float d;

    public final float paddingX;

    public final float paddingY;

    public final int cells;

    public zz(int columns, int rows, float cellWidth, float cellHeight, float paddingX, float paddingY, int cells) {
        this.a = columns;
        this.b = rows;
        this.c = cellWidth;
        this.d = cellHeight;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.cells = cells;
    }
}
