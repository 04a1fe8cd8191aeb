/*
 * One Comparator whose kind byte picks among five orderings; most of them wrap the delegate
 * comparator and break its ties. Kind 0 breaks ties by the summed distance of a RankedEntry's two
 * values from 30, kind 1 by descending rank, and kind 3 by box top and then left. Kinds 4 and
 * above break ties by ascending order. Kind 2 instead treats both arguments as indices into the
 * delegate list and compares hit ratios.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    public final Object delegate;
    public final byte kind;

    public SortComparator(Object delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object first, Object second) {
        // The delegate must match the kind: a SortComparator for kind 0 and for the default
        // branch, an EntryComparator for kind 1, any Comparator for kind 3, and an ArrayList for
        // kind 2. A mismatch throws ClassCastException.
        switch (kind) {
            case 0 -> {
                var result = ((SortComparator) delegate).compare(first, second);
                if (result == 0) {
                    var firstEntry = (RankedEntry) first;
                    // Example: primaryValue 40 and secondaryValue 25 give 10 + 5 = 15, so among
                    // tied entries those closer to (30, 30) sort first.
                    float a1 = Math.abs(firstEntry.primaryValue - (float) 30);
                    float b1 = Math.abs(firstEntry.secondaryValue - (float) 30);
                    Float firstDistance = a1 + b1;

                    var secondEntry = (RankedEntry) second;
                    a1 = Math.abs(secondEntry.primaryValue - (float) 30);
                    b1 = Math.abs(secondEntry.secondaryValue - (float) 30);
                    Float secondDistance = a1 + b1;

                    result = ((Comparable) firstDistance).compareTo(secondDistance);
                }
                return result;
            }
            case 1 -> {
                var result = ((EntryComparator) delegate).compare(first, second);
                if (result == 0) {
                    // The arguments are swapped so the higher rank comes first: ranks 5 and 2 put
                    // the rank-5 entry ahead.
                    result = ((Comparable) Integer.valueOf(((RankedEntry) second).rank))
                            .compareTo(Integer.valueOf(((RankedEntry) first).rank));
                }
                return result;
            }
            case 2 -> {
                var index = ((Number) first).intValue();

                var entries = (ArrayList) delegate;
                var stats = (ScoreStats) ((WordListWithPairs) entries.get(index)).stats;
                Double firstRatio;
                // A zero total gives a ratio of 0.0 instead of dividing by zero. The cast happens
                // before the division, so 3 hits out of 4 gives 0.75 rather than 0.
                if (stats.total == 0) {
                    firstRatio = 0.0;
                } else {
                    firstRatio = (double) stats.hits / stats.total;
                }

                stats = (ScoreStats) ((WordListWithPairs) entries.get(((Number) second).intValue())).stats;
                double secondRatio;
                if (stats.total == 0) {
                    secondRatio = 0.0;
                } else {
                    secondRatio = (double) stats.hits / stats.total;
                }

                return ((Comparable) firstRatio).compareTo(secondRatio);
            }
            case 3 -> {
                var result = ((Comparator) delegate).compare(first, second);
                if (result == 0) {
                    LayoutBox faceA = ((PositionedItem) first).box;
                    LayoutBox faceB = ((PositionedItem) second).box;
                    // Equal tops fall back to comparing left; otherwise items order by ascending
                    // top, so they sort row by row and then left to right within a row.
                    if (faceA.top() == faceB.top()) {
                        result = ComparisonsKt.compareValues(faceA.left(), faceB.left());
                    } else {
                        result = Float.compare(faceA.top(), faceB.top());
                    }
                }
                return result;
            }
            default -> {
                var result = ((SortComparator) delegate).compare(first, second);
                if (result == 0) {
                    // Ties go to ascending order, so order 1 precedes order 4.
                    result = ((Comparable) Integer.valueOf(((PositionedItem) first).order))
                            .compareTo(Integer.valueOf(((PositionedItem) second).order));
                }
                return result;
            }
        }
    }
}
