/*
 * A suspend-lambda style function that reports whether a float is greater than zero. applyTo
 * unboxes the first argument, builds a fresh instance bound to the continuation with that value,
 * and runs isPositive on that instance, so the receiver's own value is not read on that path.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PositiveTest extends SuspendLambdaBase implements Function2 {
    public float value;

    @Override
    public final Object applyTo(Object p0, Object p1) {
        float floatValue = ((Number) p0).floatValue();
        PositiveTest positiveTest = (PositiveTest) copyWithValue((ContinuationRef) p1, floatValue);

        return positiveTest.isPositive(Unit.INSTANCE);
    }

    @Override
    public final ContinuationRef copyWithValue(ContinuationRef continuation, Object obj) {
        PositiveTest positiveTest = new PositiveTest(2, continuation);
        positiveTest.value = ((Number) obj).floatValue();
        return positiveTest;
    }

    @Override
    public final Object isPositive(Object obj) {
        // throwOnFailure rethrows when the passed result is a failure; otherwise 0, -0 and NaN all
        // give false.
        ResultKt.throwOnFailure(obj);
        return this.value > 0.0f ? true : false;
    }

    public PositiveTest(int n, ContinuationRef continuation) {
        super(n, continuation);
    }
}
