/*
 * Continuation that stores the resumed input and re-enters BatchInserter.consumeEach with itself,
 * passing null, null and false as the other arguments.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingContinuation extends ContinuationImpl {
    public ItemCursor cursor;
    public boolean flag;
    public SuspendAction owner;
    public ItemChannel scope;
    public int label;
    public Object input;

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        // The sign bit set on label marks this call as a resumption for the suspend state machine.
        this.label |= Integer.MIN_VALUE;
        return BatchInserter.consumeEach(null, null, false, this);
    }

    public SuspendingContinuation(Continuation completion) {
        super(completion);
    }
}
