/*
 * Detects a long press inside a pointer input block. It waits on the Initial pass for a touch or
 * stylus down. If neither an up nor a cancel arrives within the platform's long-press timeout, it
 * starts the handler in the given scope and then consumes the release.
 */
package unnamed

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

private class LongPressGesture(
    private val scope: CoroutineScope,
    private val longPressHandler: LongPressHandler,
) {
    suspend operator fun invoke(pointerScope: AwaitPointerEventScope) : Unit {
        with(pointerScope) {
            val pressed = MutableStateFlow(false)
            val longPressTimeout = viewConfiguration.longPressTimeoutMillis
            val pass = PointerEventPass.Initial
            val down = awaitFirstDown(pass = pass)
            // Only touch and stylus input can start a long press
            if (down.type != PointerType.Touch && down.type != PointerType.Stylus) {
                return
            }
            try {
                try {
                    // withTimeout throws when the timeout ends first; a lift before then just
                    // returns without a long press.
                    withTimeout(longPressTimeout) { waitForUpOrCancellation(pass) }
                } catch (timeout: PointerEventTimeoutCancellationException) {
                    // UNDISPATCHED runs the handler at once, up to its first suspension, before
                    // this gesture waits for the lift.
                    scope.launch(start = CoroutineStart.UNDISPATCHED) {
                        longPressHandler.onLongPress(pressed)
                    }
                    waitForUpOrCancellation(pass)?.consume()
                }
            } finally {
                // pressed ends false on every exit, cancellation included.
                pressed.value = false
            }
        }
    }
}
