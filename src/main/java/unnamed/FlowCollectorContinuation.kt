/*
 * Adapts a gesture-detection call into a two-argument suspending lambda over pointer events.
 * invoke builds a fresh copy bound to the events through create. invokeSuspend then hands those
 * events, with the scope, tracker, collector and tap handler, to GestureDetection.awaitGesture.
 * The copy passes itself as the continuation, so a suspended detection resumes here.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Hands the pointer events receiver and the captured values to the gesture detection routine
class FlowCollectorContinuation(
    val scope: CoroutineScope,
    val flow: PressTracker,
    val collector: (Any?, Any?, Any?) -> Any?,
    val handler: TapHandler,
    completion: Continuation<Any?>?
) : SuspendLambdaBase(2, completion), (PointerEvents, Continuation<Any?>) -> Any? {
    /**
     * Set just before awaitGesture is called. On a later resume, invokeSuspend only rethrows any
     * failure carried in the result and then returns Unit.
     */
    var started: Boolean = false
    var value: Any? = null

    override fun invoke(events: PointerEvents, completion: Continuation<Any?>): Any? {
        return (create(completion, events) as FlowCollectorContinuation).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        val detector = FlowCollectorContinuation(
            scope,
            flow,
            collector,
            handler,
            completion
        )
        detector.value = value
        return detector
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        if (started) {
            if (started) {
                ResultKt.throwOnFailure(result)
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        } else {
            ResultKt.throwOnFailure(result)
            val events = value as PointerEvents
            started = true
            val outcome = GestureDetection.awaitGesture(events, scope, flow, collector, handler, this)
            if (outcome === suspended) {
                return outcome
            }
        }
        return Unit
    }
}
