// Stand-in for a state read and compare-and-set by the Java files: kotlinx.coroutines' MutableStateFlow
// (the editor's state) and Compose's State (ModeSelector), under the recovered names. Java interfaces with
// default members, so that Kotlin's MutableStateFlow<T> implementations fill them with their own value
// and compareAndSet.
package unnamed;

public interface StateHolder<T> {
    /**
     * Throws unless an implementation overrides it, unlike StateFlow's value, which always gives
     * the current value.
     */
    default T getValue() {
        throw new UnsupportedOperationException("getValue");
    }

    default boolean compareAndSet(T expect, T update) {
        throw new UnsupportedOperationException("compareAndSet");
    }
}
