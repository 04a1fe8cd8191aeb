/*
 * Holds one static AtomicReference that starts at DefaultValues.INITIAL.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class GlobalReference {
    public static final AtomicReference current = new AtomicReference(DefaultValues.INITIAL);
}
