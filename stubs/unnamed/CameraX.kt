// Stand-ins for CameraX names that Dispatcher and TaskRunnable reach under recovered names: the surface
// group a deferrable-surface release takes, the mapping function, the cancel handle and its error.
package unnamed

import androidx.camera.core.SurfaceOutput

/** A group of deferrable surfaces, released together. */
class SurfaceGroup(@JvmField val surfaces: List<SurfaceOutput>) {
    fun close() = surfaces.forEach { it.close() }
}

/** androidx.arch `Function`, as CameraX maps values. */
interface ValueMapper : androidx.arch.core.util.Function<Any?, Any?>

/** A `Cancellable`. */
interface CancelHandle {
    fun cancel()
}

