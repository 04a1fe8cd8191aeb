/*
 * Modifier node that draws through a CachedDrawNode delegate and publishes its outline shape to
 * semantics. The constructor creates and attaches the delegate with a DispatchFunction bound to
 * this node. width, bounds and outlineShape stay mutable on the node.
 */
package unnamed;

public final class SelectionModifierNode extends DelegatingModifierNode implements SemanticsModifierNode {
    public PointerState pointerState;
    public float width;
    public SelectionBounds bounds;
    public OutlineShape outlineShape;
    public final CachedDrawNode delegate;

    public SelectionModifierNode(float width, SelectionBounds bounds, OutlineShape outlineShape) {
        this.width = width;
        this.bounds = bounds;
        this.outlineShape = outlineShape;
        DispatchFunction onDraw = new DispatchFunction(this, (byte) 13);
        CachedDrawNode node = new CachedDrawNode(new CacheDrawScope(), onDraw);
        attachDelegate(node);
        delegate = node;
    }

    @Override
    public final boolean shouldAutoInvalidate() {
        return false;
    }

    @Override
    public final boolean shouldClearDescendants() {
        return false;
    }

    @Override
    public final void applySemantics(SemanticsReceiver receiver) {
        // Only the outline shape is written to semantics.
        SemanticsProps.setOutlineShape(receiver, this.outlineShape);
    }
}
