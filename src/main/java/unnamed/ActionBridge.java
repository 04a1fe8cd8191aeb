/*
 * Adapts an ActionCallback to AttachableNode: runWithHandler invokes the stored action with the
 * prebuilt handler, and runWithoutHandler invokes it with null.
 */
package unnamed;

public final class ActionBridge extends AttachableNode {
    public ActionCallback action;
    public final DispatchFunction handler;

    public ActionBridge(ActionCallback action) {
        this.action = action;
        this.handler = new DispatchFunction(this, (byte) 14);
    }

    @Override
    public final void runWithHandler() {
        this.action.invoke(this.handler);
    }

    @Override
    public final void runWithoutHandler() {
        this.action.invoke((Object) null);
    }
}
