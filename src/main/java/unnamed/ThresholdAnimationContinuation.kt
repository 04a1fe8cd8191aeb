/*
 * Moves a ThresholdController's value to threshold unless it is already there. The two cases
 * differ only in their anchor configuration type. Without animate the controller snaps to the
 * target. With animate, a MotionSpec is chosen by comparing the current amount to zero and to the
 * anchors, and animateTo runs with it and onChange. label records which of the two calls is
 * pending.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Moves the controller to the threshold, either snapping or animating with a spec chosen from its current value
class ThresholdAnimationContinuation(
    val owner: ThresholdController,
    val threshold: Float,
    val animate: Boolean,
    val source: Any?,
    val onChange: MotionSpec,
    completion: Continuation<Any?>?,
    val caseIndex: Byte
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {
    /**
     * 0 before the first run, 1 while snapTo is pending and 2 while animateTo is pending. On
     * resume, both 1 and 2 only rethrow a failure and return Unit.
     */
    var label: Byte = 0

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(completion, scope) as ThresholdAnimationContinuation).invokeSuspend(Unit)
    }

    /**
     * The copy keeps every captured value and casts source to its case's configuration type, so a
     * source of the other type throws ClassCastException here.
     */
    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return when (caseIndex.toInt()) {
            0 -> ThresholdAnimationContinuation(
                owner,
                threshold,
                animate,
                source as AnchorConfig,
                onChange,
                completion,
                0
            )

            else -> ThresholdAnimationContinuation(
                owner,
                threshold,
                animate,
                source as DualAnchorConfig,
                onChange,
                completion,
                1
            )
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        var spec: MotionSpec? = null
        val anchorSource: Any? = source
        when (caseIndex.toInt()) {
            0 -> {
                val anchors = anchorSource as AnchorConfig
                if (label.toInt() != 0) {
                    if (label.toInt() == 1 || label.toInt() == 2) {
                        ResultKt.throwOnFailure(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    ResultKt.throwOnFailure(result)
                    // When DpValue.same finds the current amount equal to threshold, case 0
                    // returns Unit without calling snapTo or animateTo.
                    if (!DpValue.same(owner.state.value.amount, threshold)) {
                        if (!animate) {
                            val target = DpValue(threshold)
                            // label is set before the call, so a suspended snapTo resumes into the
                            // label 1 branch.
                            label = 1
                            if (owner.snapTo(this, target) === suspended) {
                                return suspended
                            }
                        } else {
                            // The checks run in order and the first match wins. An amount of 0
                            // selects FlowSourceZero(0L), and one equal to anchors.anchor selects
                            // FadeIn. If nothing matches, animateTo receives a null spec.
                            val current = owner.state.value.amount
                            if (DpValue.same(current, 0.0f)) {
                                spec = FlowSourceZero(0L)
                            } else if (DpValue.same(current, anchors.anchor)) {
                                spec = FadeIn()
                            } else if (DpValue.same(current, 0.0f)) {
                                spec = FadeOut()
                            }
                            // Set before the call, so a suspended animateTo resumes into the label
                            // 2 branch.
                            label = 2
                            if (ThresholdController.animateTo(
                                    owner,
                                    threshold,
                                    spec,
                                    onChange,
                                    this
                                ) === suspended
                            ) {
                                return suspended
                            }
                        }
                    }
                }
                return Unit
            }

            else -> {
                val anchors = anchorSource as DualAnchorConfig
                if (label.toInt() != 0) {
                    if (label.toInt() == 1 || label.toInt() == 2) {
                        ResultKt.throwOnFailure(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    ResultKt.throwOnFailure(result)
                    val currentValue = owner.state.value.amount
                    // Case 1 repeats case 0's early exit, snap and animate steps, reading its
                    // anchors from DualAnchorConfig.
                    if (DpValue.same(currentValue, threshold)) {
                        return Unit
                    }
                    if (!animate) {
                        val target = DpValue(threshold)
                        label = 1
                        if (owner.snapTo(this, target) === suspended) {
                            return suspended
                        }
                    } else {
                        // These are the same ordered checks as case 0, plus secondAnchor selecting
                        // FadeOther. For example, an amount equal to secondAnchor that is neither
                        // 0 nor firstAnchor animates with FadeOther.
                        val current = owner.state.value.amount
                        if (DpValue.same(current, 0.0f)) {
                            spec = FlowSourceZero(0L)
                        } else if (DpValue.same(current, anchors.firstAnchor)) {
                            spec = FadeIn()
                        } else if (DpValue.same(current, 0.0f)) {
                            spec = FadeOut()
                        } else if (DpValue.same(current, anchors.secondAnchor)) spec = FadeOther()
                        label = 2
                        if (ThresholdController.animateTo(
                                owner,
                                threshold,
                                spec,
                                onChange,
                                this
                            ) === suspended
                        ) {
                            return suspended
                        }
                    }
                }
                return Unit
            }
        }
    }
}
