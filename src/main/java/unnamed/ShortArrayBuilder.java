package unnamed;

import java.util.Arrays;

/**
 * [ArrayBuilderBase] specialization that collects shorts into a growable array.
 */
public final class ShortArrayBuilder extends ArrayBuilderBase {
    /**
     * The backing buffer holding the elements collected so far.
     */
    public short[] shortBuffer;

    /**
     * The number of valid elements in [shortBuffer].
     */
    public int size;

    @Override
    public final Object toArray() {
        // Returns a copy trimmed to size, so spare capacity is left out and later writes do not
        // reach it.
        return Arrays.copyOf(this.shortBuffer, this.size);
    }

    @Override
    public final void ensureCapacity(int requiredCapacity) {
        short[] buffer = this.shortBuffer;
        // Never shrinks, and does nothing when the buffer is already large enough.
        if (buffer.length < requiredCapacity) {
            int length = buffer.length;
            // At least doubles: a length of 8 needing 9 grows to 16, and needing 20 grows to 20.
            // An empty buffer grows to exactly requiredCapacity.
            this.shortBuffer = Arrays.copyOf(buffer, Math.max(requiredCapacity, length * 2));
        }
    }

    @Override
    public final int getSize() {
        return this.size;
    }
}
