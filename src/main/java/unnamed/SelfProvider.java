/*
 * Keeps an Origin, yet getSelf returns this wrapper, not that source.
 */
package unnamed;

public final class SelfProvider implements SelfReference {
    public final Origin source;

    public SelfProvider(Origin source) {
        this.source = source;
    }

    @Override
    public final Object getSelf() {
        return this;
    }
}
