// Stand-ins for Material Components' shape classes under the recovered names: CornerSize, and ShapePath's
// shadow operations with their ShadowRenderer. Called members only.
package unnamed

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF

interface CornerSize {
    fun calculateRadius(bounds: RectF): Float
}

/** `ShapePath.PathLineOperation`: the end point of a line. */
class LinePoint(@JvmField val x: Float, @JvmField val y: Float)

/** `ShadowRenderer`: the edge paint and its three colours, and the gradient's shared colours and stops. */
class ShadowPainter(@JvmField val outerColor: Int, @JvmField val middleColor: Int, @JvmField val innerColor: Int) {
    @JvmField val edgePaint = Paint()

    companion object {
        @JvmField val edgeColors = IntArray(3)
        @JvmField val edgePositions = floatArrayOf(0f, 0.5f, 1f)
    }
}

/** `ShapePath.ShadowCompatOperation`: draws a shadow with the painter under a transform of its own. */
abstract class ShadowOperation {
    @JvmField val renderMatrix = Matrix()

    abstract fun draw(matrix: Matrix, painter: ShadowPainter, shadowSize: Int, canvas: Canvas)
}
