/*
 * Holds one static snapshot mutable state, initially IntValue(0).
 */
package unnamed;

public abstract class SharedStateHolder implements StateHolder {
    public static final SnapshotMutableState defaultValue = SnapshotStates.mutableStateOf(new IntValue(0));
}
