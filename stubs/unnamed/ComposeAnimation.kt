// Stand-ins for Compose animation and runtime names that ScanLoopContinuation and the animation library
// files (AnimateAsState, the fling calculator, the elevation effect) reach under recovered names. The
// stand-in composer draws no frames and runs no animation: an animation jumps to its target, and a frame is now.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.isActive
import android.database.Cursor
import android.os.Handler

/** `AnimationSpec` (AnimationSpec is its name in DpAnimations), `FiniteAnimationSpec`. */
interface AnimationConfig
interface AnimationSpec : AnimationConfig
interface FiniteAnimationSpec : AnimationSpec

/** `Animatable<Float>`: the value an animation drives. */
open class ThresholdController(@JvmField var value: Float) {
    /** `Animatable<Dp>`'s value as the elevation effect reads it, and `snapTo`. */
    val state: Lazy<DpValue> get() = lazyOf(DpValue(value))
    fun snapTo(completion: Continuation<Any?>, target: DpValue): Any? {
        value = target.amount
        return Unit
    }

    companion object {
        /** `animateElevation(target, from, to)`: no animation here either. */
        @JvmStatic fun animateTo(controller: ThresholdController, target: Float, from: MotionSpec?, to: MotionSpec, completion: Continuation<Any?>): Any? {
            controller.value = target
            return Unit
        }

        /** `animateTo(target, spec)`: no animation here, so the value is the target at once. */
        @JvmStatic fun animateTo(controller: ThresholdController, target: Float, spec: AnimationConfig, completion: Continuation<Any?>): Any? {
            controller.value = target
            return Unit
        }
    }
}

class ControllerHolder(@JvmField val controller: Any?)

/**
 * durationScale ignores the context and always gives 1; Compose reads the context's
 * MotionDurationScale and falls back to 1 only when there is none.
 */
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
        // Blocks the calling thread for 16 ms instead of suspending; a Compose frame clock
        // suspends until the next frame and resumes with that frame's time.
        Thread.sleep(16)
        callback(System.nanoTime())
        return Unit
    }
}

object FrameClocks {
    /**
     * Ignores the context and makes a new clock; Compose takes the context's MonotonicFrameClock
     * and throws IllegalStateException when it has none.
     */
    @JvmStatic fun frameClockOf(context: CoroutineContext) = FrameClock()
}

/** kotlinx's `Job`, as `cancel(null)`. */
interface CancellableJob {
    fun cancel(cause: java.util.concurrent.CancellationException?)
}

/** `spring()`'s parameters: a `SpringSpec`. */
open class SpringConfig(@JvmField val dampingRatio: Float, @JvmField val stiffness: Float, @JvmField val visibilityThreshold: Any?) :
    FiniteAnimationSpec

/** `SpringSpec` under the name the animation files use; by default critically damped, stiffness 1500. */
class SpringSpec(dampingRatio: Float, stiffness: Float, visibilityThreshold: Any?) : SpringConfig(dampingRatio, stiffness, visibilityThreshold) {
    constructor(visibilityThreshold: Any?) : this(1f, 1500f, visibilityThreshold)
}

// ---- Names of the animation library files ----

/** `AnimationVector`, and `AnimationVector2D`. */
abstract class AnimationVector
class SizeValue(@JvmField var v1: Float, @JvmField var v2: Float) : AnimationVector()

/** `TwoWayConverter`, and the one made of two converter lambdas. */
interface TypeConverter
class SpecPair(@JvmField val convertToVector: Function1<Any?, Any?>, @JvmField val convertFromVector: Function1<Any?, Any?>) : TypeConverter

/** Merged converter lambdas: kind 27 turns an Offset into a vector, kind 28 a vector into an Offset. */
class SpecConverter(@JvmField val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        if (kind.toInt() == 27) (p1 as LongValue2).value.let { SizeValue(unpackX(it), unpackY(it)) }
        else (p1 as SizeValue).let { LongValue2(packFloats(it.v1, it.v2)) }
}

/** `FlingCalculator.FlingInfo`, the deceleration rate ln(0.78) / ln(0.9), and the fling spline's table (read, unused). */
class FlingResult(@JvmField val initialVelocity: Float, @JvmField val distance: Float, @JvmField val duration: Long)
object DecayConstants {
    @JvmField val decelerationRate = (Math.log(0.78) / Math.log(0.9)).toFloat()
}
object DecayTables {
    @JvmField val values = FloatArray(0)
}

/** `Animatable(initial, converter, threshold)`: its value as a state. */
class Animatable(initialValue: Any?, @JvmField val typeConverter: TypeConverter, @JvmField val visibilityThreshold: Any?) {
    @JvmField val state: State = MutableValueState(initialValue)
}

/** The Dp and Float converters, and the visibility thresholds by converter. */
object VectorConverters {
    @JvmField val DP_CONVERTER: TypeConverter = object : TypeConverter {}
    @JvmField val FLOAT_CONVERTER: TypeConverter = object : TypeConverter {}
}
object VisibilityThresholds {
    /**
     * Empty, so a lookup by converter gives null; Compose's map holds thresholds for types such as
     * Dp, Offset and Size.
     */
    @JvmField val map: Map<Any?, Any?> = emptyMap()
}

/** kotlinx `Channel(capacity)`, as AnimateAsState's target channel. */
class ValueChannel(@JvmField val channel: kotlinx.coroutines.channels.Channel<Any?>)
/** A rendezvous channel that a draw signals on (`offer` is `trySend`). */
interface SignalSink {
    fun offer(value: Any?): Boolean
}
object Channels {
    @JvmStatic fun create(capacity: Int, defaults: Int, onUndeliveredElement: Any?) = SignalChannel(kotlinx.coroutines.channels.Channel(capacity))
    @JvmStatic fun channel(capacity: Int, defaults: Int, onUndeliveredElement: Any?) = ValueChannel(kotlinx.coroutines.channels.Channel(capacity))
}

/** AnimateAsState's `LaunchedEffect` that animates to each target from the channel; the stand-in runs no animation. */
class ChannelAnimationLambda(channel: ValueChannel, animatable: Animatable, spec: MutableState, listener: MutableState, completion: Continuation<Any?>?) :
    BiCallback {
    override fun invoke(scope: Any?, completion: Any?): Any? = throw UnsupportedOperationException("ChannelAnimationLambda")
}

/** `Dp`, boxed, as the elevation effect compares it, and Dp's comparison. */
class DpValue(@JvmField val amount: Float) {
    companion object {
        @JvmStatic fun compare(a: Float, b: Float): Int = a.compareTo(b)
        @JvmStatic fun same(a: Float, b: Float) = a == b
    }
}
