/*
 * Reads pointer events in an endless loop during the main pass and goes by the pointer type of the
 * first change only, so touch or stylus events never change the hover state.
 */
package unnamed

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shows the hover state when a mouse enters and hides it when the mouse leaves.
internal suspend fun AwaitPointerEventScope.collectEvents(
    scope: CoroutineScope,
    hoverState: HoverState,
) {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        if (event.changes[0].type == PointerType.Mouse) {
            when (event.type) {
                // show suspends, so it runs in a new coroutine on scope and the loop keeps reading
                // events, while hide is called directly.
                PointerEventType.Enter -> scope.launch { hoverState.show() }
                PointerEventType.Exit -> hoverState.hide()
            }
        }
    }
}
