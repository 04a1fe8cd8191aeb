/*
 * Tracks one bit per element of a serial descriptor: the first 64 in firstMask, the rest in
 * elementMasks. The constructor presets bits past the last element.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ElementMarkTracker {
    public static final long[] EMPTY_MASKS = new long[0];
    public final SerialDescriptor descriptor;
    public final AbsentElementReader actions;
    public final long[] elementMasks;
    public long firstMask;

    public ElementMarkTracker(SerialDescriptor serialDescriptor, AbsentElementReader absentElementReader) {
        // Throws NullPointerException for a null descriptor before any field is set.
        serialDescriptor.getClass();
        this.descriptor = serialDescriptor;
        this.actions = absentElementReader;
        int elementsCount = serialDescriptor.getElementsCount();
        // Bits of positions past the last element are set in advance.
        if (elementsCount <= 64) {
            // E.g. 3 elements give -1L << 3, clearing bits 0 to 2; exactly 64 uses 0, because Java
            // masks the shift count and -1L << 64 stays -1.
            this.firstMask = elementsCount != 64 ? -1L << elementsCount : 0L;
            this.elementMasks = EMPTY_MASKS;
            return;
        }
        this.firstMask = 0L;
        // E.g. 100 elements: (100 - 1) >>> 6 gives 1 extra word, and -1L << 100 shifts by 100 & 63
        // = 36, leaving elements 64 to 99 clear.
        int size = (elementsCount - 1) >>> 6;
        long[] masks = new long[size];
        if ((elementsCount & 63) != 0) {
            int last = size - 1;
            masks[last] = -1L << elementsCount;
            size = last;
        }
        this.elementMasks = masks;
    }
}
