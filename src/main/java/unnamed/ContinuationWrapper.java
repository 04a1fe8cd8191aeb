/*
 * Resumes ImportJob.process: invokeSuspend stores the resumed result, sets the sign bit of label
 * to mark a resumption, and calls process again with this object.
 */
package unnamed;

public final class ContinuationWrapper extends ContinuationImpl {
    public ImportSource L$0;
    public ImportSink L$1;
    public Object result;
    public int label;
    public final ImportJob this$0;

    public ContinuationWrapper(ImportJob importJob, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = importJob;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.process(null, this);
    }
}
