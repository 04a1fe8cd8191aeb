// Stand-in for Compose's pointer input (androidx.compose.ui.input.pointer: Modifier.pointerInput,
// PointerInputChange) and foundation's detectDragGestures: a touch listener on the modifier's view. The first
// MOVE past the touch slop runs onDragStart with the DOWN position, each MOVE onDrag (the change, and the move
// since the last one), UP onDragEnd, CANCEL onDragCancel. Positions are px in that view. The view is kept
// across passes; the listener uses the current pass's callbacks.
package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.hypot

/** `PointerInputChange`, as onDrag receives it. */
class Listener(@JvmField val position: LongValue2) : InputChange() {
    var isConsumed = false
        private set

    fun consume() {
        isConsumed = true
    }
}

/** The gestures a `pointerInput` block detects. */
class PointerInputScope {
    internal var onDragStart: (LongValue2) -> Unit = {}
    internal var onDragEnd: () -> Unit = {}
    internal var onDragCancel: () -> Unit = {}
    internal var onDrag: (Listener, LongValue2) -> Unit = { _, _ -> }

    fun detectDragGestures(
        onDragStart: (LongValue2) -> Unit = {}, onDragEnd: () -> Unit = {}, onDragCancel: () -> Unit = {},
        onDrag: (Listener, LongValue2) -> Unit,
    ) {
        this.onDragStart = onDragStart
        this.onDragEnd = onDragEnd
        this.onDragCancel = onDragCancel
        this.onDrag = onDrag
    }
}

/** `Modifier.pointerInput(key) { ... }`. */
fun ModifierChain.pointerInput(key: Any?, block: PointerInputScope.() -> Unit): ModifierChain =
    then(PointerInputElement(PointerInputScope().apply(block)))

class PointerInputElement(private val scope: PointerInputScope) : ViewElement() {
    override fun applyTo(view: View) {
        val detector = view.getTag(TAG) as? DragDetector ?: DragDetector(view).also {
            view.setTag(TAG, it)
            view.setOnTouchListener(it)
        }
        detector.scope = scope
    }

    private companion object {
        val TAG = "voclet.pointer-input".hashCode()
    }
}

private class DragDetector(view: View) : View.OnTouchListener {
    var scope = PointerInputScope()
    private val slop = ViewConfiguration.get(view.context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x; downY = event.y; lastX = event.x; lastY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && hypot(event.x - downX, event.y - downY) > slop) {
                    dragging = true
                    scope.onDragStart(offset(downX, downY))
                }
                if (dragging) {
                    scope.onDrag(Listener(offset(event.x, event.y)), offset(event.x - lastX, event.y - lastY))
                    lastX = event.x; lastY = event.y
                }
            }
            MotionEvent.ACTION_UP -> if (dragging) {
                dragging = false
                scope.onDragEnd()
            }
            MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                scope.onDragCancel()
            }
        }
        return true
    }

    private fun offset(x: Float, y: Float) =
        LongValue2(java.lang.Float.floatToRawIntBits(x).toLong() shl 32 or (java.lang.Float.floatToRawIntBits(y).toLong() and 0xFFFFFFFFL))
}
