package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Holds a listener, a data source and an observable enabled flag that starts false and is read
 * through isEnabled.
 */
public final class ObservableFlag implements ObservableSource {
    public Function0 listener;
    public MutableState dataSource;
    public final MutableState enabledState = StateFactory.mutableStateOf(Boolean.FALSE);

    public final boolean isEnabled() {
        return ((Boolean) this.enabledState.getValue()).booleanValue();
    }
}
