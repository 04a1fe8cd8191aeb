/*
 * Routes drag-and-drop callbacks between linked DropTargetNode instances. previous holds the
 * descendant target the pointer is over, chosen by onMoved through a descendant search. next is a
 * second node that gets callbacks when no current target takes them. onExited and onDetach clear
 * the links.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class DropTargetNode extends TraversableNode implements TimestampAware {
    public long timestamp;
    /**
     * Current target from the last onMoved; null when the pointer is over no descendant target.
     */
    public DropTargetNode previous;
    public DropTargetNode next;

    @Override
    public final void onDetach() {
        this.previous = null;
        this.next = null;
    }

    @Override
    public final void setTimestamp(long j) {
        this.timestamp = j;
    }

    /**
     * Goes to previous if set, else to next; with neither it returns false.
     */
    public final boolean onDrop() {
        DropTargetNode previousTarget = this.previous;
        if (previousTarget == null) {
            DropTargetNode nextTarget = this.next;
            return nextTarget != null && nextTarget.onDrop();
        }
        return previousTarget.onDrop();
    }

    /**
     * Prefers next and falls back to previous only when next is null; onChanged uses the same
     * order.
     */
    public final void onEntered() {
        DropTargetNode nextTarget = this.next;
        if (nextTarget == null) {
            DropTargetNode previousTarget = this.previous;
            if (previousTarget != null) {
                previousTarget.onEntered();
                return;
            }
            return;
        }
        nextTarget.onEntered();
    }

    /**
     * Notifies both linked nodes, then forgets the current target so the following onMoved fires a
     * fresh onEntered; next stays linked.
     */
    public final void onExited() {
        DropTargetNode nextTarget = this.next;
        if (nextTarget != null) {
            nextTarget.onExited();
        }
        DropTargetNode previousTarget = this.previous;
        if (previousTarget != null) {
            previousTarget.onExited();
        }
        this.previous = null;
    }

    /**
     * E.g. current is null and the event lands inside child C: C gets onEntered and onMoved, next
     * gets onExited, and previous becomes C. While the event stays inside C, only C.onMoved runs.
     */
    public final void onMoved(DropEvent event) {
        DropTargetNode current = this.previous;
        DropTargetNode target;
        // Keep the current target while the event stays inside it, otherwise search the descendants.
        if (current != null && NodeBounds.contains(current, EventPositions.positionOf(event))) {
            target = current;
        } else {
            TraversableNode found;
            if (!node.isAttached) {
                found = null;
            } else {
                ObjectHolder holder = new ObjectHolder();
                TraversableNodes.traverseDescendants(this, new TargetSearchLambda(holder, this, event));
                found = (TraversableNode) holder.value;
            }
            target = (DropTargetNode) found;
        }
        if (target != null && current == null) {
            target.onEntered();
            target.onMoved(event);
            DropTargetNode nextTarget = this.next;
            if (nextTarget != null) {
                nextTarget.onExited();
            }
        } else if (target == null && current != null) {
            DropTargetNode nextTarget = this.next;
            if (nextTarget != null) {
                nextTarget.onEntered();
                nextTarget.onMoved(event);
            }
            current.onExited();
        } else if (!Intrinsics.areEqual(target, current)) {
            if (target != null) {
                target.onEntered();
                target.onMoved(event);
            }
            if (current != null) {
                current.onExited();
            }
        } else if (target != null) {
            target.onMoved(event);
        } else {
            DropTargetNode nextTarget = this.next;
            if (nextTarget != null) {
                nextTarget.onMoved(event);
            }
        }
        this.previous = target;
    }

    @Override
    public final Object getTraverseKey() {
        return TraverseKeys.TARGET_KEY;
    }

    public final void onChanged() {
        DropTargetNode nextTarget = this.next;
        if (nextTarget == null) {
            DropTargetNode previousTarget = this.previous;
            if (previousTarget != null) {
                previousTarget.onChanged();
                return;
            }
            return;
        }
        nextTarget.onChanged();
    }
}
