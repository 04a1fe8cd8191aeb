/*
 * Mutable transform state for a viewport; the constructor sets unit scale, stroke width 8 and the
 * default timestamp, leaving offsets, rotation and pivots at 0.
 */
package unnamed;

public final class ViewportState {
    public float scaleX;
    public float scaleY;
    public float offsetX;
    public float offsetY;
    public float rotation;
    public long timestamp;
    public float pivotX;
    public float pivotY;
    public float strokeWidth;

    public ViewportState() {
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.strokeWidth = 8.0f;
        int flags = ViewportDefaults.DEFAULT_FLAGS;
        long j = ViewportDefaults.DEFAULT_TIMESTAMP;
        this.timestamp = j;
    }
}
