package unnamed

import kotlin.math.hypot

/** A point of a photo, as fractions of its width and height. */
class NormalizedPoint(@JvmField val x: Float, @JvmField val y: Float)

/** The four corners of the page in a photo, which the straightening maps onto an upright rectangle. */
class CornerQuad(
    @JvmField val topLeft: NormalizedPoint,
    @JvmField val topRight: NormalizedPoint,
    @JvmField val bottomRight: NormalizedPoint,
    @JvmField val bottomLeft: NormalizedPoint,
) {
    /** Top-left, top-right, bottom-right, bottom-left. */
    fun corners(): List<NormalizedPoint> = listOf(topLeft, topRight, bottomRight, bottomLeft)

    companion object {
        /** The length in px of the edge from [a] to [b] on a photo of [width] × [height] px. */
        @JvmStatic fun edgeLength(width: Int, height: Int, a: NormalizedPoint, b: NormalizedPoint): Float =
            hypot((b.x - a.x) * width, (b.y - a.y) * height)
    }
}
