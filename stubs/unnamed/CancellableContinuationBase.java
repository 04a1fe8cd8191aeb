// Stand-in hand-on: kotlinx.coroutines' CancellableContinuationImpl, internal to Kotlin source but public to
// Java, so that PointerEventHandlerCoroutine can wait on it.
package unnamed;

public class CancellableContinuationBase extends kotlinx.coroutines.CancellableContinuationImpl<Object> {
    public CancellableContinuationBase(kotlin.coroutines.Continuation<Object> delegate, int resumeMode) {
        super(delegate, resumeMode);
    }

    /** `getResult()`: the value, or the suspension marker. */
    public final Object result() {
        return getResult();
    }
}
