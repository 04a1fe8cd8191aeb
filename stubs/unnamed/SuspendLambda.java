// Stand-in for Kotlin's kotlin.coroutines.jvm.internal.SuspendLambda under the recovered name: internal to
// Kotlin source but public to Java, so this hand-on lets the recovered Kotlin state machines extend it and run
// on real coroutines. The recovered create(...) takes the completion first.
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambda(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    public abstract Continuation<Object> create(Continuation<Object> completion, Object value);

    @Override
    @SuppressWarnings("unchecked")
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation<?>) create((Continuation<Object>) completion, value);
    }
}
