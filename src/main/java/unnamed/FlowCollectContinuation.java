/*
 * Resumes a suspended collectInto on its owner FlowOperator. It stores the resumed value in result
 * and sets the top bit of label before re-entering with itself as the continuation.
 */
package unnamed;

public final class FlowCollectContinuation extends ContinuationBase {

    public FlowOperator cache;
    public Object result;
    public int label;

    public final FlowOperator owner;

    public FlowCollectContinuation(FlowOperator owner, CoroutineContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;

        return this.owner.collectInto(null, this);
    }

}
