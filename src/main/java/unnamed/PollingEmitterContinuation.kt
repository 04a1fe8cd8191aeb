/*
 * Turns a polling ValueSource into yielded values. Each non-null value from source.next is emitted
 * through the YieldScope, after which the routine suspends. A null return ends it with Unit.
 * collector keeps the scope across suspensions, and pending keeps the last value emitted.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Yields every value the source hands out until it returns null
class PollingEmitterContinuation(
    val source: ValueSource,
    completion: Continuation<Any?>?
) : SuspendLambdaBase(2, completion), (YieldScope, Continuation<Any?>) -> Any? {
    var pending: Any? = null
    var started: Boolean = false
    var collector: Any? = null

    override fun invoke(scope: YieldScope, completion: Continuation<Any?>): Any? {
        return (create(completion, scope) as PollingEmitterContinuation).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        val emitter = PollingEmitterContinuation(source, completion)
        emitter.collector = value
        return emitter
    }

    override fun invokeSuspend(p0: Any?): Any? {
        val scope: YieldScope
        if (started) {
            if (started) {
                val last = pending
                scope = collector as YieldScope
                ResultKt.throwOnFailure(p0)
                // On resume, a null pending value ends the routine. Otherwise control falls into
                // the loop and polls the source again.
                if (last == null) {
                    return Unit
                }
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        } else {
            ResultKt.throwOnFailure(p0)
            scope = collector as YieldScope
        }
        while (true) {
            val next = this.source.next()
            if (next != null) {
                collector = scope
                pending = next
                started = true
                // Suspension is returned after every emit, so each value needs a resume before the
                // source is polled again.
                scope.emit(next, this)
                return COROUTINE_SUSPENDED
            }
            if (null == null) {
                break
            }
        }
        return Unit
    }
}
