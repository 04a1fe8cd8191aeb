// Stand-ins for Compose animation and runtime names that ScanLoopContinuation reaches under recovered
// names. The stand-in composer draws no frames and runs no animation: an animation jumps to its target,
// and a frame is now.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.isActive
import android.database.Cursor
import android.os.Handler

/** `AnimationSpec`. */
interface AnimationConfig

/** `Animatable<Float>`: the value an animation drives. */
open class ThresholdController(@JvmField var value: Float) {
    companion object {
        /** `animateTo(target, spec)`: no animation here, so the value is the target at once. */
        @JvmStatic fun animateTo(controller: ThresholdController, target: Float, spec: AnimationConfig, completion: Continuation<Any?>): Any? {
            controller.value = target
            return Unit
        }
    }
}

class ControllerHolder(@JvmField val controller: Any?)

object MotionScale {
    /** `MotionDurationScale`: animations run at normal speed. */
    @JvmStatic fun durationScale(context: CoroutineContext): Float = 1f
}

object ScopeChecks {
    @JvmStatic fun isActive(scope: kotlinx.coroutines.CoroutineScope) = scope.isActive
}

/** A frame loop's owner: told each frame's time. */
interface LoopTarget {
    fun onFrame(frameTimeNanos: Long)
}

/** The loop's frame callback: the frame time, slowed by the duration scale. */
class FrameCallback(private val target: LoopTarget, private val scale: Float) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) = target.onFrame(if (scale > 0f) (frameTimeNanos / scale).toLong() else frameTimeNanos)
}

class FrameClock {
    /** The next frame is now: waits a frame's time, then runs [callback]. */
    fun withFrameNanos(callback: FrameCallback, completion: Continuation<Any?>): Any? {
        Thread.sleep(16)
        callback(System.nanoTime())
        return Unit
    }
}

object FrameClocks {
    @JvmStatic fun frameClockOf(context: CoroutineContext) = FrameClock()
}

/** kotlinx's `Job`, as `cancel(null)`. */
interface CancellableJob {
    fun cancel(cause: java.util.concurrent.CancellationException?)
}

/** `spring()`'s parameters. */
class SpringConfig(@JvmField val dampingRatio: Float, @JvmField val stiffness: Float, @JvmField val visibilityThreshold: Any?)
