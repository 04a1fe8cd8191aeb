// Stand-ins for kotlinx.coroutines internals under the recovered names: the shared flow's slots and
// emitter buffer, `Flow.collect()`, and the holders of an unidentified coroutine helper. Called members only;
// each hands on to the real kotlinx.coroutines where one is served.
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** `AbstractSharedFlow`, as its slots attach to it. */
abstract class SlotNode

/** `DisposableHandle`. */
interface DisposeHandle : kotlinx.coroutines.DisposableHandle

/** `SharedFlowImpl`: its circular buffer of slots, the head index and the cleanup after a removal. */
abstract class BufferedFlow : SlotNode() {
    @JvmField var slots: Array<Any?>? = null
    abstract fun head(): Long
    abstract fun cleanup()
}

/** A suspended emitter's continuation in the buffer. */
interface PendingContinuation

/** The buffer's slot store: an index masked to the power-of-two size, and the empty slot. */
object BufferOps {
    @JvmField val NO_VALUE: Any = Constants.NO_VALUE

    @JvmStatic fun setAt(slots: Array<Any?>, index: Long, value: Any?) {
        slots[index.toInt() and (slots.size - 1)] = value
    }
}

/** `Flow.collect()`: collects every value and drops it. */
suspend fun FlowSource.collect() {
    suspendCoroutineUninterceptedOrReturn<Any?> { collect({ }, it) }
}

/** The scope a stream job runs in. */
interface TimedScope

/** A buffer of the given capacity. */
class StreamBuffer(@JvmField val capacity: Int)

/** Listeners told of a change, in the order they were added. */
interface ChangeListener {
    fun onChanged()
}

class ListenerHolder {
    @JvmField val listeners = ArrayList<ChangeListener>()
}
