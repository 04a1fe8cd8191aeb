/*
 * Holds two coroutine bodies, chosen by which constructor built the object. Case 0 animates the
 * controller of a ControllerHolder to a float target using the given AnimationConfig. Case 1 keeps
 * awaiting frames from the frame clock in its context, passing each a FrameCallback built from the
 * target and the duration scale, until the scope is no longer active. The scope, progress and kind
 * fields mean different things in each case.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Case 0 animates a controller to a value; case 1 runs a frame callback for as long as the scope is active
class ScanLoopContinuation : SuspendLambda, (CoroutineScope, Continuation<Any?>) -> Any? {
    var started: Boolean = false
    /**
     * Case 0 stores the ControllerHolder here; case 1 stores the CoroutineScope that create
     * received.
     */
    var scope: Any? = null
    /**
     * Case 0 stores the animateTo target here; case 1 stores the duration scale, so a resumed loop
     * keeps the same scale.
     */
    var progress: Float = 0.0f
    val caseIndex: Byte
    val kind: Any?

    constructor(holder: ControllerHolder, f: Float, config: AnimationConfig, completion: Continuation<Any?>?) : super(
        2,
        completion
    ) {
        caseIndex = 0
        this.scope = holder
        this.progress = f
        kind = config
    }

    constructor(target: LoopTarget, completion: Continuation<Any?>?) : super(2, completion) {
        caseIndex = 1
        kind = target
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(completion, scope) as ScanLoopContinuation).invokeSuspend(Unit)
    }

    /**
     * Case 0 ignores value and copies the holder, target and config. Case 1 keeps only the target
     * and binds the new scope.
     */
    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return when (caseIndex.toInt()) {
            0 -> ScanLoopContinuation(
                scope as ControllerHolder,
                progress,
                kind as AnimationConfig,
                completion
            )

            else -> {
                val loop = ScanLoopContinuation(kind as LoopTarget, completion)
                loop.scope = value
                loop
            }
        }
    }

    override fun invokeSuspend(p0: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (caseIndex.toInt()) {
            0 -> {
                if (started) {
                    if (started) {
                        ResultKt.throwOnFailure(p0)
                    } else throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                } else {
                    ResultKt.throwOnFailure(p0)
                    val controller = (scope as ControllerHolder).controller as ThresholdController
                    val f = progress
                    val config = kind as AnimationConfig
                    started = true
                    if (ThresholdController.animateTo(controller, f, config, this) === suspended) {
                        return suspended
                    }
                }
            }

            else -> {
                val scale: Float
                val activeScope: CoroutineScope
                if (started) {
                    if (!started) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    scale = progress
                    activeScope = scope as CoroutineScope
                    ResultKt.throwOnFailure(p0)
                } else {
                    ResultKt.throwOnFailure(p0)
                    activeScope = scope as CoroutineScope
                    // The duration scale is read from the context only on the first run and is
                    // reused for every later frame.
                    scale = MotionScale.durationScale(activeScope.coroutineContext)
                }
                while (ScopeChecks.isActive(activeScope)) {
                    val target = kind as LoopTarget
                    val callback = FrameCallback(target, scale)
                    // These fields are saved before each frame wait, so a resume can restore the
                    // scale and scope and continue the loop.
                    scope = activeScope
                    progress = scale
                    started = true
                    val context = this.context
                    if (FrameClocks.frameClockOf(context).withFrameNanos(callback, this) === suspended) return suspended
                }
            }
        }
        return Unit
    }
}
