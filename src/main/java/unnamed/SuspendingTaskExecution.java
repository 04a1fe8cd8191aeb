/*
 * Holds the suspended state of SuspendingTask.execute: result keeps the value it is resumed with
 * and label the step it stopped at, and each resumption calls execute again with this same frame.
 */
package unnamed;

public final class SuspendingTaskExecution extends ContinuationBase {

    public Object result;
    public int label;

    public final SuspendingTask owner;

    public SuspendingTaskExecution(SuspendingTask owner, CoroutineContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resumption, so execute picks up the saved state instead of
        // starting over.
        this.label |= 0x80000000;

        return this.owner.execute(null, this);
    }

}
