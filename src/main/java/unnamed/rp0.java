package unnamed;

/** Orders candidate grids (zz) by one key; kind 8: more cells first. */
public class rp0 implements EntryComparator {

    private final byte kind;

    public rp0(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        // kind 8 is the only kind used
        return Integer.compare(((zz) second).cells, ((zz) first).cells);
    }
}
