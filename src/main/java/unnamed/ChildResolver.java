/*
 * Hooks to attach a slot node, or to detach it and return resumables.
 */
package unnamed;

public abstract class ChildResolver {
    public abstract boolean tryAttach(SlotNode node);

    public abstract Resumable[] detach(SlotNode node);
}
