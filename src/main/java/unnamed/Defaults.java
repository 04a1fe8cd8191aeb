/*
 * Shared defaults created at class load: one SpringConfig from AnimationSpecs.spring and one
 * DefaultBehavior.
 */
package unnamed;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    public static final SpringConfig DEFAULT_SPRING = AnimationSpecs.spring(0.0f, 0.0f, null, 7);
    public static final DefaultBehavior DEFAULT_SPEC = new DefaultBehavior();
}
