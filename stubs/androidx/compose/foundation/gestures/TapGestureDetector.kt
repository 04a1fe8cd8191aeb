// Stand-in for Compose foundation's gesture helpers (androidx.compose.foundation.gestures) that the tooltip's
// long-press block calls, on the pointer event stand-in (stubs/androidx/compose/ui/input/pointer).
package androidx.compose.foundation.gestures

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

/** The first change that goes down (unconsumed, when [requireUnconsumed]). */
suspend fun AwaitPointerEventScope.awaitFirstDown(
    requireUnconsumed: Boolean = true, pass: PointerEventPass = PointerEventPass.Main,
): PointerInputChange {
    while (true) {
        val event = awaitPointerEvent(pass)
        // Any pressed change counts, even one held down from before; Compose waits until every
        // change has just gone down.
        event.changes.firstOrNull { it.pressed && (!requireUnconsumed || !it.isConsumed) }?.let { return it }
    }
}

/** The change that lifts the last pointer, or null when one is consumed first. */
suspend fun AwaitPointerEventScope.waitForUpOrCancellation(pass: PointerEventPass = PointerEventPass.Main): PointerInputChange? {
    while (true) {
        val event = awaitPointerEvent(pass)
        if (event.changes.all { !it.pressed }) return event.changes.firstOrNull()
        if (event.changes.any { it.isConsumed }) return null
    }
}
