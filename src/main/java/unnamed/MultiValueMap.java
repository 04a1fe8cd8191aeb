/*
 * Wraps a ProbingHashMap whose values are either single items or ValueLists of items, and
 * compares, hashes and prints by that map. collectValues scans the map's metadata groups and
 * flattens every occupied slot into one list. removeLast pops from the entry stored under the null
 * key, collapsing a list back to a single value or removing the key as it shrinks.
 */
package unnamed;

public final class MultiValueMap {
    public final ProbingHashMap map;

    public MultiValueMap(ProbingHashMap map) {
        this.map = map;
    }

    /**
     * An empty source returns the shared empty list rather than a new one.
     */
    public static final ValueList collectValues(ProbingHashMap source) {
        if (source.isEmpty()) {
            ValueList empty = EmptyLists.emptyValueList;
            empty.getClass();
            return empty;
        }
        ValueList result = new ValueList();
        Object[] values = source.values;
        long[] metadata = source.metadata;
        // Metadata arrays shorter than 2 give a negative lastGroup, so the scan is skipped and the
        // empty result is returned.
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            // Walk the metadata groups; a slot whose control byte has the high bit clear is occupied
            while (true) {
                long slots = metadata[group];
                // The mask test lets a group be passed over without visiting its slots. Groups
                // that fail the test are walked byte by byte.
                if ((((~slots) << 7) & slots & (-9187201950435737472L)) != -9187201950435737472L) {
                    // Gives 8 slots for every group before lastGroup and 7 for lastGroup. With
                    // lastGroup=1, group 0 gives 8-0=8 and group 1 gives 8-1=7.
                    int slotCount = 8 - ((~(group - lastGroup)) >>> 31);
                    for (int slot = 0; slot < slotCount; slot++) {
                        // Checks the low byte of slots, then shifts by 8 so the next slot's
                        // control byte becomes the low byte.
                        if ((255 & slots) < 128) {
                            // Each group covers eight value slots, so group 2, slot 3 reads
                            // values[19].
                            int index = (group << 3) + slot;
                            Object value = values[index];
                            // A stored ValueList is flattened into the result, while a single
                            // value is added as is.
                            if (value instanceof ValueList) {
                                result.addAll((ValueList) value);
                            } else {
                                value.getClass();
                                result.add(value);
                            }
                        }
                        slots >>= 8;
                    }
                    // Only lastGroup has fewer than 8 slots, so this ends the scan after it.
                    if (slotCount != 8) {
                        break;
                    }
                }
                if (group == lastGroup) {
                    break;
                }
                group++;
            }
        }
        return result;
    }

    /**
     * Returns null when nothing is stored under the null key. A single value is removed and
     * returned. From a list, the last element is returned: [a,b,c] becomes [a,b], and [a,b]
     * collapses to the single value a.
     */
    public static final Object removeLast(ProbingHashMap source) {
        Object stored = source.get(null);
        if (stored == null) {
            return null;
        }
        if (!(stored instanceof ValueList)) {
            source.remove(null);
            return stored;
        }
        ValueList list = (ValueList) stored;
        if (list.isEmpty()) {
            // Reports an empty list through Errors.noSuchElement. The null return is reached only
            // if that call returns normally.
            Errors.noSuchElement("List is empty.");
            return null;
        }
        int last = list.size - 1;
        Object value = list.get(last);
        list.removeAt(last);
        value.getClass();
        // A list emptied by this removal drops the key entirely. The size check below then fails,
        // so nothing is stored again.
        if (list.isEmpty()) {
            source.remove(null);
        }
        if (list.size == 1) {
            source.set(null, list.first());
        }
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MultiValueMap) {
            return this.map.equals(((MultiValueMap) obj).map);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.map.hashCode();
    }

    @Override
    public String toString() {
        return "MultiValueMap(map=" + this.map + ")";
    }
}
