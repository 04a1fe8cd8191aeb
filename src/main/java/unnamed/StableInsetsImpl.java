/*
 * Wraps platform WindowInsets and lazily caches their stable insets. getStableInsets reads the
 * four stable edges on first use and keeps them until setStableInsets replaces them. The consume
 * methods return new InsetsCompat objects built from the platform's consumed insets.
 */
package unnamed;

import android.view.WindowInsets;

public class StableInsetsImpl extends BaseInsetsImpl {
    public InsetValues stableInsets;

    public StableInsetsImpl(InsetsCompat insetsCompat, WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
        this.stableInsets = null;
    }

    @Override
    public InsetsCompat consumeStableInsets() {
        return InsetsCompat.toInsetsCompat(this.platformInsets.consumeStableInsets(), null);
    }

    @Override
    public InsetsCompat consumeSystemWindowInsets() {
        return InsetsCompat.toInsetsCompat(this.platformInsets.consumeSystemWindowInsets(), null);
    }

    @Override
    public final InsetValues getStableInsets() {
        // Null means not yet computed; passing null to setStableInsets also makes the next call
        // re-read the platform values.
        if (this.stableInsets == null) {
            WindowInsets windowInsets = this.platformInsets;
            this.stableInsets = InsetValues.of(windowInsets.getStableInsetLeft(), windowInsets.getStableInsetTop(), windowInsets.getStableInsetRight(), windowInsets.getStableInsetBottom());
        }
        return this.stableInsets;
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }

    @Override
    public void setStableInsets(InsetValues insetValues) {
        this.stableInsets = insetValues;
    }

    /**
     * Copy constructor: other's cached stable insets carry over, so the copy reads the platform
     * only if other had none cached.
     */
    public StableInsetsImpl(InsetsCompat insetsCompat, StableInsetsImpl other) {
        super(insetsCompat, other);
        this.stableInsets = null;
        this.stableInsets = other.stableInsets;
    }
}
