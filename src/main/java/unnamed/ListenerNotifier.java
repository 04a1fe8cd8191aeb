/*
 * Notifies two listener lists of a Batch. It sets the batch's inProgress flag, calls onChanged on
 * every entry of listeners and then of extraListeners, clears the flag and finally reads the
 * owner's value. Kind 0 treats entries as Subscriber and any other kind as Subscriber2; the two
 * paths are otherwise the same.
 */
package unnamed;

import java.util.ArrayList;
import kotlin.jvm.functions.Function1;
import java.util.List;
import kotlin.Unit;

public final class ListenerNotifier implements Function1 {

        public final byte kind;
        public final ValueOwner owner;
        public final ArrayList listeners;
        public final List extraListeners;

        public ListenerNotifier(ValueOwner owner, ArrayList listeners, List extraListeners, boolean flag, byte kind) {
                this.kind = kind;
                this.owner = owner;
                this.listeners = listeners;
                this.extraListeners = extraListeners;
        }

        @Override
        public final Object invoke(Object value) {
                switch(this.kind) {
                        case 0: {
                                Batch batch = (Batch)value;
                                // The flag stays true across both loops; if a subscriber throws,
                                // it is not reset and later subscribers are not called.
                                batch.inProgress = true;
                                // Size is read before the loop, so listeners appended during
                                // notification are not called in this pass.
                                int size = this.listeners.size();
                                for(int index = 0; index < size; ++index) {
                                    ((Subscriber)this.listeners.get(index)).onChanged(batch);
                                }
                                int extraSize = this.extraListeners.size();
                                for(int index = 0; index < extraSize; ++index) {
                                    ((Subscriber)this.extraListeners.get(index)).onChanged(batch);
                                }
                                batch.inProgress = false;
                                // Read only after inProgress is back to false; the returned value
                                // is dropped.
                                this.owner.getValue();
                                return Unit.INSTANCE;
                        }
                        // Entries must be Subscriber2 here; any other type makes the cast throw
                        // ClassCastException.
                        default: {
                                Batch batch = (Batch)value;
                                batch.inProgress = true;
                                int size = this.listeners.size();
                                for(int index = 0; index < size; ++index) {
                                    ((Subscriber2)this.listeners.get(index)).onChanged(batch);
                                }
                                int extraSize = this.extraListeners.size();
                                for(int index = 0; index < extraSize; ++index) {
                                    ((Subscriber2)this.extraListeners.get(index)).onChanged(batch);
                                }
                                batch.inProgress = false;
                                this.owner.getValue();
                                return Unit.INSTANCE;
                        }
                }
        }
}
