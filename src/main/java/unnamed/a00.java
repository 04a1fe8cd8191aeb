package unnamed;

import java.util.Comparator;

/**
 * Breaks the ties of another comparator of candidate grids (zz). Kind 1: the padding closest to even
 * on both axes first; kind 0: the larger padding first, so cards stand further apart.
 */
public class a00 implements Comparator<Object> {

    private final Comparator<Object> previous;

    private final byte kind;

    public a00(Comparator previous, byte kind) {
        this.previous = previous;
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        int result = previous.compare(first, second);
        if (result != 0) {
            return result;
        }
        zz a = (zz) first;
        zz b = (zz) second;
        if (kind == 1) {
            return Float.compare(Math.abs(a.paddingX - a.paddingY), Math.abs(b.paddingX - b.paddingY));
        }
        return Float.compare(Math.min(b.paddingX, b.paddingY), Math.min(a.paddingX, a.paddingY));
    }
}
