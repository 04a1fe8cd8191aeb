/*
 * Range listener that passes each onValue index and value to RangeTarget.notifyValue for its
 * target.
 */
package unnamed;

public final class DelegatingRangeListener extends RangeListener {
    public final RangeTarget delegate;

    public DelegatingRangeListener(RangeTarget target) {
        super(target);
        this.delegate = target;
    }

    @Override
    public final void onValue(int i, float f) {
        RangeTarget.notifyValue(this.delegate, i, f);
    }
}
