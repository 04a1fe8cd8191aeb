// Stand-ins for more Kotlin standard library internals under the recovered names: FunctionBase,
// Reflection's factory and lambda rendering, SuspendLambda's generated shapes, SequenceScope's yield,
// the Result box and the coroutine intrinsics. Each hands on to the real stdlib where one is served.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** `kotlin.jvm.internal.FunctionBase`: a function with its arity. */
interface ArityFunction : kotlin.jvm.internal.FunctionBase<Any?>

/** `kotlin.jvm.internal.Reflection`'s factory. */
object ReflectionAccess {
    /**
     * Always the basic ReflectionFactory. kotlin.jvm.internal.Reflection loads kotlin-reflect's
     * ReflectionFactoryImpl when that is on the classpath, which gives full KClass and callable
     * support.
     */
    @JvmField val factory = kotlin.jvm.internal.ReflectionFactory()
}

object LambdaRenderer {
    @JvmStatic fun render(lambda: ArityFunction): String = kotlin.jvm.internal.Reflection.renderLambdaToString(lambda)
}

/** A continuation as the generated suspend lambdas type it. */
interface ContinuationRef : Continuation<Any?>

/**
 * `SuspendLambda` under another recovered name. A Java lambda of this shape names the stdlib's `create` and
 * `invokeSuspend` `copyWithValue` and `isPositive`; the Kotlin ones override `create` and `invokeSuspend`.
 */
abstract class SuspendLambdaBase(arity: Int, completion: Continuation<Any?>?) : SuspendLambda(arity, completion), ContinuationRef {
    open fun applyTo(p0: Any?, p1: Any?): Any? = throw UnsupportedOperationException("invoke")
    open fun invoke(p0: Any?, p1: Any?): Any? = applyTo(p0, p1)
    open fun copyWithValue(continuation: ContinuationRef, value: Any?): ContinuationRef = throw UnsupportedOperationException("create")
    open fun isPositive(result: Any?): Any? = throw UnsupportedOperationException("invokeSuspend")

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> =
        copyWithValue(completion as ContinuationRef, value)

    override fun invokeSuspend(result: Any?): Any? = isPositive(result)
}

/** `SequenceScope.yield(value)` as compiled code calls it, with its continuation. */
interface YieldScope {
    fun emit(value: Any?, continuation: Continuation<Any?>): Any?
}

/** The `ContinuationImpl` of a suspend member, over the continuation it resumes. */
abstract class SuspendStateBase(completion: Resumable?) : ContinuationBase(completion)

/** An owner of a generated suspend member `execute`. */
interface SuspendingTask {
    fun execute(input: Any?, continuation: Continuation<Any?>): Any?
}

/** An owner of a generated suspend member `query` returning a Result. */
interface RowSource {
    fun query(input: Any?, flags: Int, id: Long, continuation: Continuation<Any?>): Any?
}

/** `kotlin.Result` boxed, as a suspend member returning a Result hands it back. */
class ResultBox(@JvmField val value: Any?)

/** kotlin.coroutines.intrinsics as AbstractCoroutine calls them; `create` takes the receiver first. */
@Suppress("UNCHECKED_CAST")
object CoroutineIntrinsics {
    @JvmStatic fun intercepted(continuation: Continuation<Any?>): Continuation<Any?> = continuation.intercepted()
    @JvmStatic fun create(receiver: Any?, completion: Continuation<Any?>, block: Function2<Any?, Any?, Any?>): Continuation<Any?> =
        (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion) as Continuation<Any?>
    @JvmStatic fun invokeUnintercepted(block: Function2<Any?, Any?, Any?>, receiver: Any?, completion: Continuation<Any?>): Any? =
        (block as suspend Any?.() -> Any?).startCoroutineUninterceptedOrReturn(receiver, completion)
}

/** `Function0` as the library files implement it. */
interface ContentProvider : () -> Any?
