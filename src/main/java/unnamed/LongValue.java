/*
 * Mutable serializable long holder; toString prints just the number, so 42 gives "42".
 */
package unnamed;

import java.io.Serializable;

public final class LongValue implements Serializable {
    public long value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
