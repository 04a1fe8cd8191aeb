package unnamed;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Order and duplicates follow the comparator, so elements comparing as 0 are stored once.
 */
public final class ComparatorTreeSet extends TreeSet {
    public ComparatorTreeSet(Comparator comparator) {
        super(comparator);
    }
}
