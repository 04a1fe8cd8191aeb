package unnamed;

public abstract class SelectionUtils {
    public static final SemanticsPropertyKey HANDLE_INFO = new SemanticsPropertyKey("SelectionHandleInfo");

    // The offset is packed as two float bit patterns: x in the high half, y in the low half.
    public static final long shiftUpByOne(long packed) {
        float x = Float.intBitsToFloat((int) (packed >> 32));
        float y = Float.intBitsToFloat((int) (packed & 0xffffffffL)) - 1.0f;
        long xBits = Float.floatToRawIntBits(x);
        // The mask stops a negative y's sign extension from overwriting x in the high half.
        return (Float.floatToRawIntBits(y) & 0xffffffffL) | (xBits << 32);
    }
}
