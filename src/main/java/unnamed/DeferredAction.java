/*
 * Packages one deferred cleanup step: a kind byte and three untyped slots are fixed at
 * construction. run casts the slots as that kind requires and undoes a registration, such as
 * dropping an observer from a lifecycle, removing an item from tracked sets, or saving a state
 * snapshot. Kinds 0 to 3 have their own cases, and any other value takes the snapshot path.
 */
package unnamed;

import kotlin.jvm.internal.Ref;
import java.util.Map;

public final class DeferredAction implements DisposeAction {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredAction(Object obj, Object obj2, Object obj3, byte kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    public DeferredAction(LifecycleSource source, StateObserver observer, Ref.ObjectRef session) {
        // Stores the observer in first and the source in second, the layout case 3 reads.
        this.kind = (byte) 3;
        this.second = source;
        this.first = observer;
        this.third = session;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((Releasable) this.first).release();
                ((LifecycleSource) this.second).lifecycle().removeObserver((EffectObserver) this.third);
                return;
            case 1:
                ((TrackedSet) this.first).remove(this.second);
                ((Tracker) this.third).pending.remove(this.second);
                return;
            case 2:
                Host host = (HostImpl) this.first;
                TrackedItem item = (TrackedItem) this.second;
                host.tracker().stopTracking(item);
                ((TrackedSet) this.third).remove(item);
                return;
            case 3:
                ((LifecycleSource) this.second).lifecycle().removeObserver((StateObserver) this.first);
                // The task is read from the ref only when run executes, so one stored after
                // construction is still cancelled; a null element is skipped.
                PendingTask task = (PendingTask) ((Ref.ObjectRef) this.third).element;
                if (task != null) {
                    task.cancel();
                }
                return;
            default:
                StateStore store = (StateStore) this.first;
                Object removed = store.holders.remove(this.second);
                StateEntry entry = (StateEntry) this.third;
                // Saving happens only when the removed holder is this very entry; an empty
                // snapshot erases the saved value rather than storing an empty map.
                if (removed == entry) {
                    Map savedValues = store.savedValues;
                    Map snapshot = entry.snapshot();
                    if (snapshot.isEmpty()) {
                        savedValues.remove(this.second);
                    } else {
                        savedValues.put(this.second, snapshot);
                    }
                }
                return;
        }
    }
}
