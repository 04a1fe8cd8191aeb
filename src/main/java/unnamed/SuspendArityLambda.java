/*
 * Continuation-backed lambda that reports a fixed arity and renders itself through LambdaRenderer
 * unless it has a completion.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class SuspendArityLambda extends ContinuationBase implements ArityFunction {
    public final byte arity;

    public SuspendArityLambda(int arity, Continuation continuation) {
        super(continuation);
        // Stored as a byte, so arities above 127 wrap, e.g. 200 becomes -56.
        this.arity = (byte) arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        if (this.completion != null) {
            return super.toString();
        }
        ReflectionAccess.factory.getClass();
        String rendered = LambdaRenderer.render(this);
        return rendered;
    }
}
