/*
 * Visitor whose target-taking constructor calls prepare on the target's impl; bind does nothing
 * and dispatch defers to BaseVisitor.
 */
package unnamed;

public class ForwardingVisitor extends BaseVisitor {
    public ForwardingVisitor() {
    }

    public ForwardingVisitor(VisitTarget target) {
        super(target);
        target.impl.prepare();
    }

    @Override
    public void bind(VisitTarget target) {
    }

    @Override
    public void dispatch(int i, VisitPayload payload) {
        super.dispatch(i, payload);
    }
}
