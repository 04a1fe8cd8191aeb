// Stand-in for Compose UI's pointer input as the practice screens use it: `Modifier.pointerInput(Unit) {
// detectDragGestures(onDragStart, onDragEnd, onDragCancel, onDrag) }`, as a touch listener on the modifier's
// view. Positions are px in that view, packed as an `Offset` (x in the high 32 bits).
package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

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
