// Stand-ins for kotlin.coroutines and kotlinx.coroutines names that the recovered Kotlin files use without
// imports: aliases of the real types, SuspendLambda, and flows as compiled code collects them.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import android.content.Context
import android.content.res.Resources
import java.io.Serializable
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

typealias Continuation<T> = kotlin.coroutines.Continuation<T>

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope

/**
 * kotlin.coroutines.jvm.internal.SuspendLambda under the recovered name. Kotlin source can't override the
 * stdlib's own invokeSuspend(Result), so this continuation runs the recovered state machines the way the
 * stdlib's BaseContinuationImpl does: a resume runs invokeSuspend (a failure as the stdlib passes it), and
 * unless it suspends, its outcome goes to the completion. create(...) takes the completion first.
 */
abstract class SuspendLambda(val arity: Int, private val completion: Continuation<Any?>?) : Continuation<Any?> {
    open fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext get() = completion!!.context

    /**
     * The stdlib's BaseContinuationImpl walks up the completion chain in a loop and releases its
     * intercepted continuation. This one resumes the completion directly, so each finishing frame
     * nests one more call and nothing is released.
     */
    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            invokeSuspend(result.exceptionOrNull()?.let { CoroutineBuilders.failure(it) } ?: result.getOrNull())
        } catch (e: Throwable) {
            completion!!.resumeWithException(e)
            return
        }
        if (outcome !== COROUTINE_SUSPENDED) completion!!.resume(outcome)
    }
}

/** A flow as compiled code collects it: collect(collector, continuation). */
fun interface FlowSource {
    fun collect(collector: FlowCollector<Any?>?, continuation: Continuation<Any?>): Any?
}

/** A real kotlinx flow, collected the way compiled code calls collect. */
class FlowOf(private val flow: kotlinx.coroutines.flow.Flow<Any?>) : FlowSource {
    override fun collect(collector: FlowCollector<Any?>?, continuation: Continuation<Any?>): Any? =
        (suspend { flow.collect(collector!!) }).startCoroutineUninterceptedOrReturn(continuation)
}

/** kotlinx's flowOf(value). */
class SingleValueFlow(value: Any?, kind: Int) : FlowSource by FlowOf(kotlinx.coroutines.flow.flowOf(value))

/** kotlin.collections' EmptyList, as the flow of no items emits it. */
val NoItems: List<Nothing> = emptyList()

/** kotlinx's collector that rethrows the error it was failed with. */
class FailedCollector(@JvmField val error: Throwable) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = throw error
}

// More kotlin.coroutines and kotlinx.coroutines names of the recovered state machines: suspending calls
// made with an explicit continuation.

/**
 * A suspend lambda (`SuspendLambda`) and a bound function reference (`FunctionReferenceImpl`), which the
 * recovered files both call LambdaBase: a function reference runs [dispatch] on [boundReceiver].
 */
abstract class LambdaBase : SuspendLambda, Function2<Any?, Any?, Any?> {
    @JvmField val boundReceiver: Any?

    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        boundReceiver = null
    }

    /** A plain lambda (`kotlin.jvm.internal.Lambda`). */
    constructor(arity: Int) : this(arity, null)

    /**
     * Owner, name, signature and flags are dropped. Unlike FunctionReferenceImpl, two references
     * to the same function are therefore never equal and carry no name for reflection.
     */
    constructor(arity: Int, receiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int) : super(arity, null) {
        boundReceiver = receiver
    }

    /** An unbound reference (a constructor's). */
    constructor(arity: Int, owner: Class<*>?, name: String?, signature: String?, flags: Int) : this(arity, null, owner, name, signature, flags)

    override fun invoke(p1: Any?, p2: Any?): Any? = dispatch(p1, p2)

    open fun dispatch(first: Any?, second: Any?): Any? = throw UnsupportedOperationException("dispatch")

    override fun invokeSuspend(result: Any?): Any? = throw UnsupportedOperationException("invokeSuspend")
}

/** kotlinx's `filterNotNull` (kind 0), as a flow object. */
class FilteredFlow(flow: kotlinx.coroutines.flow.Flow<Any?>, kind: Byte) :
    kotlinx.coroutines.flow.Flow<Any?> by flow.filterNotNull()

object FlowOps {
    @JvmStatic fun first(flow: kotlinx.coroutines.flow.Flow<Any?>, continuation: Continuation<Any?>): Any? =
        (suspend { flow.first() }).startCoroutineUninterceptedOrReturn(continuation)
}

object Delays {
    /** An unidentified composable of a merged content lambda (ActionFunction kind 5). */
    @JvmStatic fun renderPanel(state: PanelState, content: ComposableBlock, composer: Composer, changed: Int): Unit =
        throw UnsupportedOperationException("renderPanel")

    @JvmStatic fun delay(millis: Long, continuation: Continuation<Any?>): Any? =
        (suspend { kotlinx.coroutines.delay(millis) }).startCoroutineUninterceptedOrReturn(continuation)

    /** emoji2 `MetadataListReader.read`: the metadata as a read-only view of the mapped font. */
    @JvmStatic fun readMetadata(buffer: java.nio.ByteBuffer): java.nio.ByteBuffer = buffer.asReadOnlyBuffer()
}

/** A merged Comparator; kind 9 orders pairs by their second value. */
class KeyComparator(private val kind: Byte) : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int =
        compareValues((a as ValuePair).second as Comparable<Any?>?, (b as ValuePair).second as Comparable<Any?>?)
}

/** `suspend () -> R` as a Java caller invokes it. */
interface SuspendBlock {
    fun invoke(continuation: Continuation<Any?>): Any?
}

// Compose foundation's MutatorMutex, as CoroutineTask kind 2 reaches it; nothing in the app mutates through it.

abstract class MutationGuard {
    @JvmField val currentMutation = java.util.concurrent.atomic.AtomicReference<Any?>(null)
    abstract val mutex: LockHandle
}

class ActiveMutation(@JvmField val job: kotlinx.coroutines.Job)

enum class MutationPriority { Default, UserInput, PreventUserInput }

class InterruptedMutationException(message: String) : java.util.concurrent.CancellationException(message)

/** kotlinx's `Mutex`, locked with an explicit continuation. */
abstract class LockHandle {
    abstract fun lock(continuation: Continuation<Any?>): Any?
    abstract fun unlock(owner: Any?)
}

/** kotlinx's `FlowCollector`, whose `emit` ScrollToAiAction calls `execute`; an implementation overrides one of the two. */
interface SuspendAction<T> : kotlinx.coroutines.flow.FlowCollector<T> {
    suspend fun execute(value: T) {
        emit(value)
    }

    override suspend fun emit(value: T) = execute(value)
}

/** `kotlin.jvm.functions.Function0`, as `run()`. */
interface Action {
    fun run(): Any?
}

/** A suspend block with the context and start mode it is to run under. */
class ContextBlock(
    @JvmField val context: CoroutineContextHolder,
    @JvmField val start: kotlinx.coroutines.CoroutineStart,
    @JvmField val block: Function2<Any?, Any?, Any?>,
    @JvmField val kind: Byte,
)

/** A cold flow: each collection runs the block with the collector as its receiver. */
class ColdFlow(private val source: ContextBlock) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The block runs straight in the collecting coroutine, and the holder's context and start
        // mode are never applied.
        suspendCoroutineUninterceptedOrReturn<Any?> { source.block(collector, it) }
    }
}

class FlowFactory {
    companion object {
        @JvmStatic fun create(block: ContextBlock): ColdFlow = ColdFlow(block)
    }
}

/** kotlinx.coroutines `DispatchedTask` and `DispatchedContinuation` as a dispatched resume reaches them. */
abstract class QueuedTask {
    abstract fun takeState(): Any?
    open fun getExceptionalResult(state: Any?): Throwable? = (state as? Result<*>)?.exceptionOrNull()
    open fun getSuccessfulResult(state: Any?): Any? = state
}

interface StepContinuation {
    fun context(): CoroutineContext
    fun resumeWith(result: Result<Any?>)
}

abstract class DispatchedStep(@JvmField val continuation: StepContinuation, @JvmField val countOrElement: Any?) :
    kotlin.coroutines.Continuation<Any?>

class UndispatchedScope {
    fun clearThreadContext(): Boolean = true
}

/** Compose foundation's padding, clickable and composable-lambda helpers as BatchInserter calls them. */
class CoreHelpers private constructor() {
    companion object {
        @JvmStatic fun paddingSymmetric(modifier: ModifierChain, horizontal: Float, vertical: Float, defaults: Int): ModifierChain =
            PaddingModifiers.padding(modifier, horizontal, vertical)

        @JvmStatic fun paddingAll(modifier: ModifierChain, all: Float): ModifierChain = PaddingModifiers.paddingAll(modifier, all)

        /**
         * The enabled flag and the label are dropped. Unlike Compose's clickable, a disabled
         * element still runs onClick, and no click label reaches accessibility.
         */
        @JvmStatic fun clickable(modifier: ModifierChain, enabled: Boolean, label: String?, onClick: () -> Unit, defaults: Int): ModifierChain =
            ClickModifiers.clickable(modifier, Runnable { onClick() })

        /** The stand-in recomposes from the root, so a composable lambda needs no tracking. */
        @JvmStatic fun rememberComposableLambda(key: Int, lambda: Any, composer: Composer): Any = lambda
    }
}

/** The collector that fails once its flow was aborted. */
class ThrowingSink(@JvmField val error: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = throw error
}

/** kotlinx `ReadonlyStateFlow`: the read-only face of a MutableStateFlow. */
class UiState(flow: MutableStateFlow) : StateFlow<Any?> by flow.flow

/** A Compose modifier helper. */
class Builders private constructor() {
    companion object {
        /** A composed modifier's block applied to [modifier]; the stand-in has no layer for it, so the modifier stays. */
        @JvmStatic fun applyBlock(modifier: Modifier, block: Function1<*, *>): Modifier = modifier
    }
}
