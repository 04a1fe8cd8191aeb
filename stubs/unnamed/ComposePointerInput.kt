// Stand-in for Compose UI's pointer input as the practice screens use it: `Modifier.pointerInput(Unit) {
// detectDragGestures(onDragStart, onDragEnd, onDragCancel, onDrag) }`, as a touch listener on the modifier's
// view. Positions are px in that view, packed as an `Offset` (x in the high 32 bits). Below: the pointer event
// handler coroutine's internals that the library files name; no events reach them.
package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerInputChange

/** `PointerInputChange`: where the pointer is now. */
class PointerChange(@JvmField val position: Long) : InputChange()

class DragGestures(
    @JvmField val onDragStart: (Long) -> Unit,
    @JvmField val onDragEnd: () -> Unit,
    @JvmField val onDragCancel: () -> Unit,
    @JvmField val onDrag: (PointerChange, Long) -> Unit,
) : ViewModifierElement() {
    /** The view keeps one listener across passes; it calls the callbacks of the latest pass. */
    override fun applyTo(view: View) {
        val listener = view.getTag(LISTENER) as DragListener?
            ?: DragListener(ViewConfiguration.get(view.context).scaledTouchSlop).also {
                view.setTag(LISTENER, it)
                view.setOnTouchListener(it)
            }
        listener.gestures = this
    }

    companion object {
        private val LISTENER = "voclet.drag".hashCode()

        /** `Modifier.pointerInput(Unit) { detectDragGestures(...) }`. */
        @JvmStatic fun detectDragGestures(
            modifier: ModifierChain, onDragStart: (Long) -> Unit, onDragEnd: () -> Unit, onDragCancel: () -> Unit,
            onDrag: (PointerChange, Long) -> Unit,
        ): ModifierChain = modifier.then(DragGestures(onDragStart, onDragEnd, onDragCancel, onDrag))
    }
}

/**
 * A drag starts with the first move past the touch slop, from where the pointer went down; each move after
 * the down is reported with the distance since the last one; the pointer going up ends the drag.
 */
private class DragListener(private val slop: Int) : View.OnTouchListener {
    var gestures: DragGestures? = null
    private var dragging = false
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val gestures = gestures ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                downX = event.x
                downY = event.y
                lastX = downX
                lastY = downY
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) {
                    if (Math.hypot((event.x - downX).toDouble(), (event.y - downY).toDouble()) <= slop) return true
                    dragging = true
                    gestures.onDragStart(packFloats(downX, downY))
                }
                // The first onDrag after the slop is crossed carries the whole move from the down
                // point. Compose's detectDragGestures passes only the amount by which that move
                // overshoots the touch slop.
                gestures.onDrag(PointerChange(packFloats(event.x, event.y)), packFloats(event.x - lastX, event.y - lastY))
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP -> if (dragging) {
                dragging = false
                gestures.onDragEnd()
            }
            MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                gestures.onDragCancel()
            }
        }
        return true
    }
}

// ---- Pointer-input internals of the library files ----

/**
 * The `Density` members of `AwaitPointerEventScope`, as the pointer event handler coroutine forwards them.
 * `I` and `o` are the two `toSp` (of a Dp and of a px Float), `v` and `x0` the TextUnit's `toPx` and `toDp`,
 * in an order not known.
 */
interface PointerScopeDensity {
    fun I(f: Float): Long
    fun toDp(i: Int): Float
    fun toDp(f: Float): Float
    fun fontScale(): Float
    fun density(): Float
    fun toPx(f: Float): Float
    fun roundToPx(j: Long): Int
    fun o(f: Float): Long
    fun toDpSize(j: Long): Long
    fun roundToPx(f: Float): Int
    fun v(j: Long): Float
    fun toSize(j: Long): Long
    fun x0(j: Long): Float
}

/** `SuspendingPointerInputModifierNodeImpl`: the lock over its handlers, its handler vector, its size and scope. */
abstract class SuspendingPointerInputModifierNodeImpl : PointerScopeDensity {
    @JvmField val lock = Any()
    @JvmField val pointerHandlers = MutableVector()
    @JvmField var boundsSize: Long = 0
    abstract val coroutineScope: kotlinx.coroutines.CoroutineScope
}
class MutableVector {
    private val items = ArrayList<Any?>()
    fun remove(item: Any?) = items.remove(item)
}

/** `withTimeout`'s cancel cause for the timer, and the timer that fails a pending wait. */
object CancelTimeoutCancellationException : kotlinx.coroutines.CancellationException("Timeout cancelled")
class TimeoutTimer(private val timeout: Long, private val scope: PointerEventHandlerCoroutine, completion: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) {
        kotlinx.coroutines.delay(timeout - 1)
        scope.pendingContinuation?.resumeWith(Result.failure(PointerEventTimeoutCancellationException(timeout)))
    }
}

/** The change helpers the long-press loop calls, on the pointer event stand-in's `PointerInputChange`. */
object PointerInputChanges {
    /** `changedToUpIgnoreConsumed`: the stand-in's changes keep no earlier press; it asks for an unconsumed, unpressed one. */
    @JvmStatic fun changedToUpIgnoreConsumed(change: PointerInputChange): Boolean = !change.isConsumed && !change.pressed
    /** `isOutOfBounds(size, extendedTouchPadding)`: the stand-in's changes carry no position. */
    @JvmStatic fun isOutOfBounds(change: PointerInputChange, size: Long, padding: Long): Boolean = false
}
/**
 * isPointerUp answers true whenever the event holds a change of pointer id, pressed or not. The
 * Compose helper answers true when that pointer's change is missing from the event or is no longer
 * pressed.
 */
object DragGestureDetector {
    /** `isPointerUp(event, pointerId)`; the stand-in answers whether the event still has a change of pointer [id]. */
    @JvmStatic fun isPointerUp(event: androidx.compose.ui.input.pointer.PointerEvent, id: Long): Boolean = event.changes.any { it.id == id }
}

/** `detectTapAndPress`'s receiver, press tracker and tap handler, and its gesture loop. */
interface PointerEvents
interface PressTracker
interface TapHandler
object GestureDetection {
    @JvmStatic fun awaitGesture(
        events: PointerEvents, scope: CoroutineScope, tracker: PressTracker, onPress: (Any?, Any?, Any?) -> Any?, handler: TapHandler,
        completion: Continuation<Any?>,
    ): Any? = throw UnsupportedOperationException("awaitGesture")
}
