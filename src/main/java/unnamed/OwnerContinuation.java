/*
 * Continuation that stores the resumed value and then re-enters owner.query, passing itself as the
 * continuation.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class OwnerContinuation extends ContinuationImpl {
    public int label;
    public final RowSource owner;
    public Object result;

    public OwnerContinuation(RowSource owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit set on label marks to the suspend state machine that this continuation is
        // being resumed.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.query((Object) null, 0, 0L, this);
        // The suspended marker is returned as is; any other outcome is wrapped in ResultBox.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        } else {
            return new ResultBox(outcome);
        }
    }
}
