// Stand-in for Kotlin's kotlin.coroutines.jvm.internal.ContinuationImpl under the recovered name: a hand-on
// that lets the recovered continuations extend the real one.
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl implements CoroutineStackFrame {
    public ContinuationImpl(Continuation<Object> completion) {
        super(completion);
    }
}
