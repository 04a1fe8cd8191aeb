package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedSetter(val controller: ChatStore, val value: k62, val target: v, val mode: Byte) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Waits xt.a first. Mode 0 writes target.M, and any other mode writes target.I.
        delay(xt.a)
        controller.a(value)
        if (mode.toInt() == 0) {
            target.M = value
        } else {
            target.I = value
        }
    }
}
