// Stand-ins for kotlin.coroutines and kotlinx.coroutines names that the recovered Kotlin files use without
// imports: aliases of the real types, the suspension marker of kotlin.coroutines.intrinsics,
// SuspendLambda and the dispatchers.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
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
    abstract fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?>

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
