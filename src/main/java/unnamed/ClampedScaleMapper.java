/*
 * Passes a number through a ValueScale while keeping it inside the scale's min to max range. Kind
 * 0 clamps the input and then applies forward. Any other kind applies inverse and then clamps the
 * result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ClampedScaleMapper extends LambdaBase implements Function1<Object, Object> {
    public final byte kind;
    public final ValueScale this$0;

    public ClampedScaleMapper(ValueScale scale, byte b) {
        super(1);
        this.kind = b;
        this.this$0 = scale;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                double doubleValue = ((Number) obj).doubleValue();
                ValueScale scale = this.this$0;
                // With min 0 and max 10, an input of 15 becomes 10 before forward is applied.
                return scale.forward.apply(RangeUtils.coerceIn(doubleValue, scale.min, scale.max));
            default:
                double doubleValue2 = ((Number) obj).doubleValue();
                ValueScale scale2 = this.this$0;
                return RangeUtils.coerceIn(scale2.inverse.apply(doubleValue2), scale2.min, scale2.max);
        }
    }
}
