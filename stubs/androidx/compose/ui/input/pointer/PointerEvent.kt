// Stand-in for Compose UI's pointer events (androidx.compose.ui.input.pointer): the event scope, passes,
// event and pointer types and a change, as the tooltip's gesture blocks (SessionCollector, EventCollector)
// and the pointer event handler coroutine (PointerEventHandlerCoroutine, SelectionCoordinator) read them. The app's touch
// handling is stubs/unnamed/ComposePointerInput.kt; nothing hands events here.
package androidx.compose.ui.input.pointer

import kotlinx.coroutines.CancellationException

enum class PointerEventPass { Initial, Main, Final }

/** `PointerEventType`, a value class in the library. */
class PointerEventType private constructor(private val name: String) {
    override fun toString() = name
    companion object {
        val Press = PointerEventType("Press")
        val Release = PointerEventType("Release")
        val Move = PointerEventType("Move")
        val Enter = PointerEventType("Enter")
        val Exit = PointerEventType("Exit")
    }
}

enum class PointerType { Unknown, Touch, Mouse, Stylus, Eraser }

/** `PointerInputChange`; [id] is the `PointerId`'s value. */
class PointerInputChange(val type: PointerType, val pressed: Boolean, val id: Long = 0) {
    var isConsumed = false
        private set

    fun consume() {
        isConsumed = true
    }
}

/**
 * Its changes carry no position, time or earlier pressed state, unlike Compose's, so a held
 * pointer cannot be told from a new press.
 */
class PointerEvent(val changes: List<PointerInputChange>, val type: PointerEventType) {
    /** The `MotionEvent` classification (2: a deep press); the stand-in's events have none. */
    val classification: Int get() = 0
}

/** `ViewConfiguration`. */
interface ViewConfiguration {
    val longPressTimeoutMillis: Long
    /** A `DpSize`, packed. */
    val minimumTouchTargetSize: Long
}

class PointerEventTimeoutCancellationException(time: Long) : CancellationException("Timed out waiting for $time ms")

/** `AwaitPointerEventScope`. */
interface AwaitPointerEventScope {
    val viewConfiguration: ViewConfiguration
    suspend fun awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main): PointerEvent
    suspend fun <T> withTimeout(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T): T
}
