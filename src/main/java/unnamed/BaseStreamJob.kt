/*
 * Runs a streamed job's action in its own coroutine scope while flagging it as running, and tells
 * a holder's listeners, in list order, that something changed.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

abstract class BaseStreamJob(
    val scope: TimedScope,
    val block: suspend CoroutineScope.() -> Unit,
    var callback: Callback,
) {
    var running = false
    val buffer = StreamBuffer(3)

    suspend fun runBlock(action: suspend CoroutineScope.() -> Unit) {
        running = true
        // coroutineScope returns only after every child the action launches has finished.
        coroutineScope { action() }
        running = false
    }

    companion object {
        fun notifyListeners(holder: ListenerHolder) {
            val listeners = holder.listeners
            val size = listeners.size
            var index = 0
            while (index < size) { listeners[index].onChanged(); index++ }
        }
    }
}
