// Stand-ins for kotlin.coroutines and kotlinx.coroutines names that the recovered Kotlin files use without
// imports: aliases of the real types, the suspension marker of kotlin.coroutines.intrinsics,
// SuspendLambda and the dispatchers.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

typealias Continuation<T> = kotlin.coroutines.Continuation<T>

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope

object CoroutineSingletons {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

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

object DispatcherProvider {
    val defaultDispatcher: CoroutineDispatcher get() = Dispatchers.Default
}

val IoDispatcher: CoroutineDispatcher get() = Dispatchers.IO

/** kotlinx.coroutines.flow's FlowCollector. */
typealias FlowSink = kotlinx.coroutines.flow.FlowCollector<Any?>

/** A flow as compiled code collects it: collect(collector, continuation). */
fun interface FlowSource {
    fun collect(collector: FlowSink?, continuation: Continuation<Any?>): Any?
}

/** A real kotlinx flow, collected the way compiled code calls collect. */
class FlowOf(private val flow: kotlinx.coroutines.flow.Flow<Any?>) : FlowSource {
    override fun collect(collector: FlowSink?, continuation: Continuation<Any?>): Any? =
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

object Iterables {
    @JvmStatic
    fun toList(items: Iterable<*>): List<Any?> = items.toList()
}
