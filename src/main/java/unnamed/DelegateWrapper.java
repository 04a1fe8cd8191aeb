/*
 * Wraps a WrappedDelegate as a Wrapper through one public final field.
 */
package unnamed;

public final class DelegateWrapper implements Wrapper {
    public final WrappedDelegate delegate;

    public DelegateWrapper(WrappedDelegate wrappedDelegate) {
        this.delegate = wrappedDelegate;
    }
}
