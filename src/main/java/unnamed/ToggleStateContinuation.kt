/*
 * Holds two coroutine bodies, chosen by constructor. Case 0 compares the boolean flag with the
 * Boolean in a MutableStateHolder. When both are true it closes the Dependency and stores false;
 * when both are false it opens it and stores true; otherwise it does nothing. Case 1 builds a
 * ScrollStep for a ListController and animates a scroll to the stored target index.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Case 0 opens or closes the dependency to match the flag and records the outcome; case 1 runs a scroll step
class ToggleStateContinuation : SuspendLambda, (Any?, Continuation<Any?>) -> Any? {
    /**
     * In case 0 this is the constructor flag. In case 1 it marks that animateScroll was started,
     * so a resume only checks the result.
     */
    var initialized: Boolean = false
    val caseIndex: Byte
    /**
     * In case 0: 0 means not started, 1 means waiting on close and 2 means waiting on open. In
     * case 1 it holds the target index.
     */
    var phase: Int = 0
    /**
     * The MutableStateHolder in case 0 and the ListController in case 1.
     */
    val owner: Any?
    var dependency: Any? = null

    constructor(z: Boolean, en: Dependency, rp: MutableStateHolder, completion: Continuation<Any?>?) : super(
        2,
        completion
    ) {
        caseIndex = 0
        this.initialized = z
        this.dependency = en
        this.owner = rp
    }

    constructor(sd: ListController, i1: Int, completion: Continuation<Any?>?) : super(2, completion) {
        caseIndex = 1
        this.owner = sd
        phase = i1
    }

    /**
     * The receiver is cast to CoroutineScope for case 0, whose create ignores it, and to
     * ScrollReceiver for case 1.
     */
    override fun invoke(receiver: Any?, completion: Continuation<Any?>): Any? {
        return when (caseIndex.toInt()) {
            0 -> (create(completion, receiver as CoroutineScope) as ToggleStateContinuation).invokeSuspend(Unit)
            else -> (create(completion, receiver as ScrollReceiver) as ToggleStateContinuation).invokeSuspend(Unit)
        }
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return when (caseIndex.toInt()) {
            0 -> ToggleStateContinuation(
                initialized,
                dependency as Dependency,
                owner as MutableStateHolder,
                completion
            )

            else -> {
                val toggle = ToggleStateContinuation(owner as ListController, phase.toInt(), completion)
                toggle.dependency = value
                toggle
            }
        }
    }

    override fun invokeSuspend(p0: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (caseIndex.toInt()) {
            0 -> {
                val n = dependency as Dependency
                val l = initialized
                val rp = owner as MutableStateHolder
                if (phase.toInt() == 0) {
                    ResultKt.throwOnFailure(p0)
                    // Flag true with value true closes the dependency, and flag false with value
                    // false opens it. Mixed pairs return Unit with no call. If close or open does
                    // not suspend, the new value is stored at once; otherwise it is stored on
                    // resume.
                    if (l && rp.value as Boolean) {
                        phase = 1
                        return if (n.close(this) == suspended) suspended else {
                            rp.value = false
                            Unit
                        }
                    }
                    if (l || rp.value as Boolean) return Unit

                    phase = 2
                    return if (n.open(this) == suspended) suspended else {
                        rp.value = true
                        Unit
                    }
                }
                // On resume, phase 2 stores true and phase 1 stores false, each only after a
                // failure from open or close has been rethrown. A failed call therefore leaves the
                // value unchanged.
                if (phase.toInt() != 1) {
                    if (phase.toInt() == 2) {
                        ResultKt.throwOnFailure(p0)
                        rp.value = true
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    ResultKt.throwOnFailure(p0)
                    rp.value = false
                    return Unit
                }
            }

            else -> if (initialized) {
                if (initialized) {
                    ResultKt.throwOnFailure(p0)
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            } else {
                ResultKt.throwOnFailure(p0)
                val receiver = dependency as ScrollReceiver
                val controller = owner as ListController
                // The scroll targets the index kept in phase, using the scrollConfig of the
                // current ListLayout.
                val step = ScrollStep(receiver, controller, 0)
                val target = phase
                val config = (controller.layoutState.value as ListLayout).scrollConfig
                initialized = true
                return if (ScrollAnimations.animateScroll(
                        step,
                        target.toInt(),
                        100,
                        config,
                        this
                    ) == suspended
                ) suspended else Unit
            }
        }
        return Unit
    }
}
