/*
 * Handle that, when disposed, clears the slot this task occupies in a BufferedFlow's circular slot
 * array and then lets the flow clean up. All of this runs under the flow's lock.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

public final class RemoveTask implements DisposableHandle {
    public final BufferedFlow channel;
    public final long index;
    public final Object element;
    public final PendingContinuation token;

    public RemoveTask(BufferedFlow channel, long index, Object element, PendingContinuation token) {
        this.channel = channel;
        this.index = index;
        this.element = element;
        this.token = token;
    }

    @Override
    public final void dispose() {
        BufferedFlow channel = this.channel;
        synchronized (channel) {
            // Indices below head are already consumed, so there is nothing to clear.
            if (this.index < channel.head()) {
                return;
            }
            Object[] slots = channel.slots;
            // Throws NullPointerException if slots is null.
            slots.getClass();
            // The slot index is the absolute index masked with length - 1, which needs a
            // power-of-two length; for example, index 9 with 8 slots maps to slot 1.
            long index = this.index;
            // Only clear the slot while this task still occupies it.
            if (slots[((int) index) & (slots.length - 1)] != this) {
                return;
            }
            BufferOps.setAt(slots, index, BufferOps.NO_VALUE);
            channel.cleanup();
        }
    }
}
