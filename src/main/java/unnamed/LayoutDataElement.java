/*
 * Modifier element that carries one TextStyleSpec. create wraps it in a new StyledTextNode; update
 * resolves its defaults against the node's layout density, pushes the result and the node's
 * resolver into the node, copies it into the node's min-size state and then invalidates
 * measurement. Equality and hash depend only on the data.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

final class LayoutDataElement extends NodeElement {
    public final TextStyleSpec data;

    public LayoutDataElement(TextStyleSpec data) {
        this.data = data;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LayoutDataElement)) {
            return false;
        }

        TextStyleSpec otherData = ((LayoutDataElement) other).data;
        return Intrinsics.areEqual(this.data, otherData);
    }

    @Override
    public final BaseModifierNode create() {
        return new StyledTextNode(data);
    }

    @Override
    public final void update(BaseModifierNode node) {
        StyledTextNode node2 = (StyledTextNode) node;
        DensityValue density = NodeLookup.requireLayoutNode(node2).density;
        TextStyleSpec newData = CommonUtils.resolveDefaults(data, density);

        node2.updateStyle(newData, (ResolverService) NodeLocals.read(node2, LocalKeys.RESOLVER_KEY));
        MinSizeState min = node2.minSizeState;
        // update needs the node's min-size state to be set already; when it is null, update throws
        // the error built by Errors.illegalState and skips the copy and the invalidation.
        if (min == null) {
            throw Errors.illegalState("Min size state is not set.");
        }

        MinSizeState.copy(min, null, null, newData, 23);
        // Invalidation comes last, so the next measure pass sees both the new style and the
        // updated min-size state.
        NodeInvalidation.invalidateMeasurement(node2);
    }

    @Override
    public final int hashCode() {
        return data.hashCode();
    }
}
