package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedSetter(val controller: MutableInteractionSource, val value: PressInteraction.Press, val target: AbstractClickableNode, val mode: Byte) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Waits TapIndicationDelay first. Mode 0 writes target.M, and any other mode writes target.I.
        delay(TapIndicationDelay)
        controller.emit(value)
        if (mode.toInt() == 0) {
            target.M = value
        } else {
            target.I = value
        }
    }
}
