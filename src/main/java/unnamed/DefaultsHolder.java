/*
 * Exposes the shared DefaultValues instance as a constant to implementers.
 */
package unnamed;

public interface DefaultsHolder {
    public static final DefaultValues defaults = DefaultValues.INSTANCE;
}
