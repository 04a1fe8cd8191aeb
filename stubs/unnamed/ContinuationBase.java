// Stand-in for Kotlin's kotlin.coroutines.jvm.internal.ContinuationImpl under a second recovered name, with
// the completion that the stdlib keeps private open to the files that read it; hands on to ContinuationImpl.
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ContinuationBase extends ContinuationImpl {
    public final Continuation<Object> completion;

    public ContinuationBase(Continuation<Object> completion) {
        super(completion);
        this.completion = completion;
    }
}
