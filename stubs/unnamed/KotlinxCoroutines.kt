// Stand-ins for kotlinx.coroutines internals under the recovered names: the shared flow's slots and
// emitter buffer, `Flow.collect()`, the holders of an unidentified coroutine helper, JobSupport's hooks, the
// thread-context helpers that Kotlin source calls, the dispatched task and its event loop, and the channel and
// flow types of the collectors. Called members only; each hands on to the real kotlinx.coroutines where one
// is served.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

/** `AbstractSharedFlow`, as its slots attach to it. */
abstract class SlotNode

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

/** The scope a stream job runs in; foundation's `ScrollingLogic` (`scroll`, `toOffset`) for Scrollable's semantics. */
interface TimedScope {
    suspend fun perform(priority: MutatePriority, block: MeasureBlock)
    fun elapsed(value: Float): Elapsed
}

/** A buffer of the given capacity. */
class StreamBuffer(@JvmField val capacity: Int)

/** Listeners told of a change, in the order they were added. */
interface ChangeListener {
    fun onChanged()
}

class ListenerHolder {
    @JvmField val listeners = ArrayList<ChangeListener>()
}

// The coroutine, dispatch and flow internals of AbstractCoroutine, DispatchedContinuation and the
// collectors of first(), emitAll(channel) and an inlined map.

/** kotlinx `JobSupport` as AbstractCoroutine extends it: the hooks it overrides and the completion steps it calls. */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class, kotlinx.coroutines.InternalForInheritanceCoroutinesApi::class)
abstract class JobBase(active: Boolean) : kotlinx.coroutines.Job {
    abstract fun initParent(parent: kotlinx.coroutines.Job?)
    abstract fun cancellationMessage(): String
    abstract fun handleCompletionError(cause: CancelledError)
    open fun describe(): String = javaClass.simpleName
    abstract fun onFinalState(state: Any?)
    abstract fun tryComplete(proposedUpdate: Any?): Any?
    abstract fun afterComplete(state: Any?)
}

/** `CoroutineScope`, which a coroutine is to the block it runs. */
interface ScopeProvider : kotlinx.coroutines.CoroutineScope

/** A cancellation. */
class CancelledError : java.util.concurrent.CancellationException()

object ExceptionHandling {
    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    @JvmStatic fun handleUncaught(context: CoroutineContext, cause: Throwable) = kotlinx.coroutines.handleCoroutineException(context, cause)
}

/** JobSupport's state symbols: a completion left to the children it waits for. */
object JobSymbols {
    @JvmField val SKIP: Any = Symbol("COMPLETING_WAITING_CHILDREN", 0)
}

/** A cancellable resume (the intercepted continuation dispatches it), and the stdlib's arity check. */
object TypeChecks {
    /**
     * A plain resume: a job cancelled before the resume doesn't turn it into a
     * CancellationException, and an undispatched resume skips the cancellation check. kotlinx's
     * resumeCancellableWith on a DispatchedContinuation makes both of these checks.
     */
    @JvmStatic fun resumeCancellable(continuation: Continuation<Any?>, value: Any?) = continuation.resume(value)
    @JvmStatic fun checkArity(arity: Int, function: Any?) = Checks.checkArity(arity, function)
}

/**
 * kotlinx's internal `ThreadContextKt` as Kotlin source (BatchInserter's resume) calls it: the
 * `ThreadContextElement`s of a context are installed and restored. Java callers use the real one.
 */
object ThreadContext {
    @JvmField val NO_THREAD_ELEMENTS: Any = Any()

    @JvmStatic fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
        val states = ArrayList<kotlin.Pair<kotlinx.coroutines.ThreadContextElement<Any?>, Any?>>()
        context.fold(Unit) { _, element ->
            @Suppress("UNCHECKED_CAST")
            if (element is kotlinx.coroutines.ThreadContextElement<*>) {
                val e = element as kotlinx.coroutines.ThreadContextElement<Any?>
                states.add(e to e.updateThreadContext(context))
            }
        }
        return if (states.isEmpty()) NO_THREAD_ELEMENTS else states
    }

    @JvmStatic fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        if (oldState === NO_THREAD_ELEMENTS) return
        @Suppress("UNCHECKED_CAST")
        (oldState as List<kotlin.Pair<kotlinx.coroutines.ThreadContextElement<Any?>, Any?>>).asReversed()
            .forEach { it.first.restoreThreadContext(context, it.second) }
    }
}

/** kotlinx's `DebugStringsKt.toDebugString`, as the stand-in renders a continuation: its own text. */
object DebugStrings {
    /**
     * Returns the continuation's own text. kotlinx's toDebugString keeps toString only for a
     * DispatchedContinuation and otherwise appends "@" and the object's hex identity hash.
     */
    @JvmStatic fun toDebugString(continuation: Continuation<*>): String = continuation.toString()
}

/** kotlin's `CoroutineStackFrame`, as a dispatched continuation names its caller. */
interface CoroutineStackFrame : kotlin.coroutines.jvm.internal.CoroutineStackFrame {
    override fun getStackTraceElement(): StackTraceElement? = null
}

/** kotlinx `DispatchedTask`: run by the dispatcher, it resumes the continuation with the state it took. */
abstract class DispatchedTaskBase(@JvmField var resumeMode: Int) : QueuedTask(), Runnable {
    abstract fun getDelegate(): Continuation<Any?>

    override fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause

    override fun run() = BatchInserter.resumeContinuation(this, (getDelegate() as DispatchedContinuation).continuation, false)

    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    open fun handleException(error: Throwable) = kotlinx.coroutines.handleCoroutineException(getDelegate().context, error)
}

/** The state of a continuation that has none yet. */
object UndefinedMarker {
    @JvmField val UNDEFINED: Any = Symbol("UNDEFINED", 0)
}

/** kotlinx `EventLoop` as unconfined resumes use it: resumes nested in one are queued and drained by the outermost. */
class EventLoop {
    @JvmField var useCount = 0L
    private val unconfinedQueue = ArrayDeque<Runnable>()

    fun incrementUseCount(unconfined: Boolean) {
        useCount += delta(unconfined)
    }

    /**
     * Only subtracts. kotlinx's EventLoop, once the count falls to zero, also shuts the loop down
     * if it is shared.
     */
    fun decrementUseCount(unconfined: Boolean) {
        useCount -= delta(unconfined)
    }

    fun dispatchUnconfined(task: Runnable) = unconfinedQueue.addLast(task)

    fun processUnconfinedEvent(): Boolean {
        val task = unconfinedQueue.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    private fun delta(unconfined: Boolean) = if (unconfined) 1L shl 32 else 1L
}

object EventLoops {
    private val current = ThreadLocal.withInitial { EventLoop() }

    @JvmStatic fun currentOrNewEventLoop(): EventLoop = current.get()
}

/** kotlinx `AbortFlowException`: thrown by [owner] to stop the flow it collects once it has its value. */
class SuspendedException(@JvmField val owner: Any?) : java.util.concurrent.CancellationException("Flow collection aborted")

/** kotlinx `ReceiveChannel` and its `ChannelIterator`, as the emitAll(channel) continuation holds them. */
interface ItemChannel : kotlinx.coroutines.channels.ReceiveChannel<Any?>
interface ItemCursor : kotlinx.coroutines.channels.ChannelIterator<Any?>

/** kotlinx `AbstractFlow`, collected with an explicit continuation. */
interface FlowOperator {
    fun collectInto(collector: kotlinx.coroutines.flow.FlowCollector<Any?>?, continuation: Continuation<Any?>): Any?
}

/** The collector an inlined `Flow.map` wraps around the downstream one: each value goes on transformed. */
class TransformingCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<Any?>,
    context: FlowContext?,
    broadcast: Boolean,
    private val transform: OneArgFunction,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(transform(value))
}
