package unnamed;

final class EmptyMarker extends NodeElement {
    public static final EmptyMarker INSTANCE = new EmptyMarker();

    @Override
    public final boolean equals(Object obj) {
        // Equality is identity, and hashCode is a constant, which keeps the two consistent.
        return obj == this;
    }

    @Override
    public final void update(NodeBase node) {
        // The node holds no state, so there is nothing to update.
    }

    @Override
    public final NodeBase create() {
        // Each call makes a fresh node, since the marker holds no state.
        return new EmptyNode();
    }

    @Override
    public final int hashCode() {
        return -1929324230;
    }

    public EmptyMarker() {}
}
