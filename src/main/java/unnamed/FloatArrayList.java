/*
 * Collects primitive floats in a backing array that grows on demand. The size field counts the
 * used slots, and toArray returns a trimmed copy.
 */
package unnamed;

import java.util.Arrays;

// Growable buffer of primitive floats.

public final class FloatArrayList extends PrimitiveArrayBuilder {
    public float[] values = new float[0];
    public int size;

    public FloatArrayList() {
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Object toArray() {
        // Copies only the first size elements, so unused capacity never appears in the result.
        return Arrays.copyOf(values, size);
    }

    @Override
    public void ensureCapacity(int capacity) {
        int oldCapacity = this.values.length;
        if (oldCapacity < capacity) {
            // Grows to at least double the old length. Going from 4 with a request of 5 gives 8,
            // while a request of 20 gives 20. From 0, doubling gives 0, so the request itself is
            // used.
            int newCapacity = oldCapacity * 2;
            if (capacity < newCapacity)
                capacity = newCapacity;
            this.values = Arrays.copyOf(this.values, capacity);
        }
    }
}
