/*
 * Models the page's four corners in a photo as fractions of its size, which keeps them valid
 * whatever the photo's pixel size. A quad can be copied with some corners replaced, one of its
 * edges measured in pixels, and a corner placed in the crop view's pixel space through
 * CropBounds.toOffset. For example, with left 10 and width 200, x 0.5 maps to 110 px. The corner
 * order is top-left, top-right, bottom-right, bottom-left, shared by corners() and CornerHandle.
 */
package unnamed

import kotlin.math.hypot

/** A point of a photo, as fractions of its width and height. */
class NormalizedPoint(@JvmField val x: Float, @JvmField val y: Float)

/** The crop view's corner handles, in the order of [CornerQuad.corners]. */
enum class CornerHandle { TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT }

/** The four corners of the page in a photo, which the straightening maps onto an upright rectangle. */
class CornerQuad(
    @JvmField val topLeft: NormalizedPoint,
    @JvmField val topRight: NormalizedPoint,
    @JvmField val bottomRight: NormalizedPoint,
    @JvmField val bottomLeft: NormalizedPoint,
) {
    /** Top-left, top-right, bottom-right, bottom-left. */
    fun corners(): List<NormalizedPoint> = listOf(topLeft, topRight, bottomRight, bottomLeft)

    /**
     * edgeLength scales each fraction by its side before hypot, so from (0,0) to (1,1) on a 300 ×
     * 400 photo it gives 500 px. In copy, a set mask bit keeps the old corner and a clear bit
     * takes the argument, which must then be non-null or !! throws. Mask 15 returns the same four
     * corners, and mask 0 takes all four given ones.
     */
    companion object {
        /** The whole photo. */
        @JvmField val FULL = CornerQuad(NormalizedPoint(0f, 0f), NormalizedPoint(1f, 0f), NormalizedPoint(1f, 1f), NormalizedPoint(0f, 1f))

        /** The length in px of the edge from [a] to [b] on a photo of [width] × [height] px. */
        @JvmStatic fun edgeLength(width: Int, height: Int, a: NormalizedPoint, b: NormalizedPoint): Float =
            hypot((b.x - a.x) * width, (b.y - a.y) * height)

        /** A copy with the given corners; bit i of [mask] keeps corner i of [quad]. */
        @JvmStatic fun copy(
            quad: CornerQuad, topLeft: NormalizedPoint?, topRight: NormalizedPoint?, bottomRight: NormalizedPoint?,
            bottomLeft: NormalizedPoint?, mask: Int,
        ) = CornerQuad(
            if (mask and 1 != 0) quad.topLeft else topLeft!!,
            if (mask and 2 != 0) quad.topRight else topRight!!,
            if (mask and 4 != 0) quad.bottomRight else bottomRight!!,
            if (mask and 8 != 0) quad.bottomLeft else bottomLeft!!,
        )
    }
}

/** Where the photo shows in the crop view, in px. */
class CropBounds(@JvmField val left: Float, @JvmField val top: Float, @JvmField val width: Float, @JvmField val height: Float) {
    /** The px position of a corner. */
    fun toOffset(point: NormalizedPoint) = ValuePair(left + point.x * width, top + point.y * height)
}
