/*
 * Exposes a ProbingHashMap through java.util.Map for reading only. Lookups, size and emptiness
 * forward to the delegate on each call, while every mutating method throws
 * UnsupportedOperationException. The key, entry and value views are created on first request and
 * cached in fields, so later calls return the same object. equals and hashCode are computed from
 * the entries, so this view matches any Map with the same contents.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import kotlin.jvm.internal.Intrinsics;

// Read-only Map view over a ProbingHashMap; every mutating operation throws.

public final class ReadOnlyMapView implements Map, ReadOnlyMapMarker {
    /**
     * Read on every query, so contents reflect the delegate at the time of the call.
     */
    public final ProbingHashMap delegate;

    /**
     * Built lazily by keySet, which passes flag 1 to MapSetView. entrySet passes 0.
     */
    public MapSetView keySetView;

    public MapSetView entrySetView;

    public MapValuesView valuesView;

    public ReadOnlyMapView(ProbingHashMap delegate) {
        this.delegate = delegate;
    }

    @Override
    public void clear() {
        // All mutators, including the default Map methods such as merge and replaceAll, are
        // overridden to throw the same message.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object compute(Object key, BiFunction remappingFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object computeIfAbsent(Object key, Function mappingFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object computeIfPresent(Object key, BiFunction remappingFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean containsKey(Object key) {
        return delegate.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return delegate.containsValue(value);
    }

    @Override
    public Set entrySet() {
        if (entrySetView != null)
            return entrySetView;
        else
            return entrySetView = new MapSetView(delegate, (byte) 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Any Map with the same keys mapped to equal values is equal, as the Map contract asks.
        if (!(o instanceof Map))
            return false;

        Map that = (Map) o;
        // Comparing sizes first rejects maps of different size without walking their entries.
        if (size() != that.size())
            return false;
        for (Object entry : that.entrySet()) {
            Object key = ((Map.Entry) entry).getKey();
            // containsKey is needed because get returns null both for a missing key and for a key
            // mapped to null. For example, this={a=null} and that={b=null} have equal sizes and
            // get(b) is null on both sides, but containsKey(b) is false.
            if (!containsKey(key) || !Intrinsics.areEqual(get(key), ((Map.Entry) entry).getValue()))
                return false;
        }
        return true;
    }

    @Override
    public Object get(Object key) {
        return delegate.get(key);
    }

    @Override
    public int hashCode() {
        // The sum of the entries' key hash xor value hash, as every Map hashes, matching equals.
        int hash = 0;
        // Looks up each key again through get, so hashing costs one lookup per entry.
        for (Object key : keySet()) {
            Object value = get(key);
            // A null key or value counts as 0. A key hashing to 5 with a value hashing to 3 adds
            // 5^3=6.
            hash += (key != null ? key.hashCode() : 0) ^ (value != null ? value.hashCode() : 0);
        }
        return hash;
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public Set keySet() {
        if (keySetView != null)
            return keySetView;
        else
            return keySetView = new MapSetView(delegate, (byte) 1);
    }

    @Override
    public Object merge(Object key, Object value, BiFunction remappingFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object put(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void putAll(Map other) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object putIfAbsent(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object remove(Object key) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean remove(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object replace(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean replace(Object key, Object oldValue, Object newValue) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void replaceAll(BiFunction function) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public int size() {
        // Reads the delegate's size field directly.
        return delegate.size;
    }

    @Override
    public String toString() {
        // Prints exactly as the delegate does, so the output does not name this view.
        return delegate.toString();
    }

    @Override
    public Collection values() {
        if (valuesView != null)
            return valuesView;
        else
            return valuesView = new MapValuesView(delegate);
    }
}
