/*
 * Continuation state for SuspendingTask.execute. invokeSuspend stores the resumed result, flags
 * label, and re-enters execute with itself.
 */
package unnamed;

public final class SuspendResumeState extends SuspendStateBase {
    public int label;
    public Object result;
    public final SuspendingTask this$0;

    public SuspendResumeState(SuspendingTask task, Resumable continuation) {
        super(continuation);
        this.this$0 = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the low bits, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.execute(null, this);
    }
}
