package unnamed;

import java.util.Objects;

/**
 * <p> A segment of a buffer.
 *
 * <p> Each segment in a buffer is a circularly-linked list node referencing the following and
 * preceding segments in the buffer.
 *
 * <p> The underlying byte arrays of segments may be shared. Only the owner segment is allowed to
 * append to the segment, writing data at {@code limit} and beyond. Positions, limits, prev, and
 * next references are not shared.
 */
public final class BufferSegment {


    /**
     * The size of all segments in bytes.
     */
    static final int SEGMENT_SIZE = 8192;

    /**
     * The next segment in the circularly-linked list of segments.
     */
    public BufferSegment next;

    /**
     * The previous segment in the circularly-linked list of segments.
     */
    public BufferSegment prev;

    /**
     * The segment's backing data.
     */
    public final byte[] data;

    /**
     * The first byte of available data.
     */
    public int pos;

    /**
     * The first byte of unavailable data.
     */
    public int limit;

    /**
     * True if other segments use the same byte array.
     */
    public boolean shared;

    /**
     * True if this segment owns the byte array and can append to it, extending {@code limit}.
     */
    public final boolean owner;

    /**
     * An owner segment gets a fresh array with pos and limit at 0.
     */
    public BufferSegment() {
        this.data = new byte[SEGMENT_SIZE];
        this.owner = true;
        this.shared = false;
    }

    /**
     * Wrapped segments are never owners, so writeTo refuses them as a sink.
     */
    public BufferSegment(byte[] data, int pos, int limit, boolean shared) {
        this.data = Objects.requireNonNull(data);
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = false;
    }

    /**
     * Returns the next segment, and removes this segment from the circularly-linked list.
     */
    public BufferSegment unlink() {

        BufferSegment result ;
        // A segment linked only to itself was the last one, so null is returned.
        if (next != this) result = next;
        else result = null;

        // Calling this on a segment that is already unlinked fails the null check.
        Objects.requireNonNull(prev).next = next;
        Objects.requireNonNull(next).prev = prev;

        next = null;
        prev = null;
        return result;
    }


    /**
     * Inserts segment into the circularly-linked list after this segment.
     */
    public void push(BufferSegment segment) {

        segment = Objects.requireNonNull(segment);

        segment.prev = this;
        // this.next must be read before next is overwritten below, or the new segment would link
        // to itself.
        segment.next = this.next;

        Objects.requireNonNull(next).prev = segment;
        next = segment;
    }

    /**
     * Returns a new segment that shares the underlying byte array with this segment. Adjusting
     * pos/limit are safe but writes are forbidden. This also marks the current segment as
     * shared.
     */
    public BufferSegment sharedCopy() {
        shared = true;
        return new BufferSegment(data, pos, limit, true);
    }

    /**
     * Moves {@code byteCount} bytes from this segment's data to {@code sink}'s data, shifting any
     * pos and compacting as necessary.
     */
    public void writeTo(BufferSegment sink, int byteCount) {

        sink = Objects.requireNonNull(sink);

        if (!sink.owner) {
            Checks.fail("only owner can write");
            return;
        }

        // When the append would run past the array end, the live bytes are first moved to index 0.
        // Example: pos 6000, limit 8000 and 1000 bytes give 9000 > 8192, but 3000 bytes fit after
        // compaction, ending at limit 3000.
        if (sink.limit + byteCount > SEGMENT_SIZE) {

            // Compaction moves bytes that other segments read at their own positions, so a shared
            // sink cannot compact.
            if (sink.shared)
                throw new IllegalArgumentException();
            if (sink.limit + byteCount - sink.pos > SEGMENT_SIZE)
                throw new IllegalArgumentException();

            ArrayUtils.copyInto(sink.data, sink.data, 0, sink.pos, sink.limit);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        ArrayUtils.copyInto(data, sink.data, sink.limit, pos, pos + byteCount);
        sink.limit += byteCount;
        pos += byteCount;
    }
}
