/*
 * Keeps this modifier node registered in its parent handle's registry while attached, unregisters
 * it on detach, and always reports itself as not interactive.
 */
package unnamed;

public final class TreeNode extends ModifierNodeBase {
    public RegistryHandle parent;

    @Override
    public void onAttach() {
        // Re-register with the current parent's registry
        RegistryHandle newParent = parent;
        // Removes any earlier registration before adding this node again to the same registry.
        if (newParent != null) {
            newParent.registry.unregister(this);
        }
        if (newParent != null) {
            newParent.registry.register(this);
        }
        parent = newParent;
    }

    @Override
    public void onDetach() {
        // parent is kept after detach, so a later onAttach registers with the same registry again.
        RegistryHandle oldParent = parent;
        if (oldParent != null) {
            oldParent.registry.unregister(this);
        }
    }

    @Override
    public boolean isInteractive() {
        return false;
    }
}
