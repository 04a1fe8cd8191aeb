/*
 * Node element holding a Function1: create builds a FunctionNode with that function, and update
 * puts it into an existing node. Equality and hashCode depend only on the function.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

final class FunctionNodeElement extends NodeElement {
    public final Function1 function;

    public FunctionNodeElement(Function1 callback2) {
        this.function = callback2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FunctionNodeElement)) {
            return false;
        }
        // Compares by reference, so an element built with a new but equivalent function object is
        // not equal.
        return this.function == ((FunctionNodeElement) obj).function;
    }

    @Override
    public final ElementNode create() {
        FunctionNode node = new FunctionNode();
        node.function = this.function;
        return node;
    }

    @Override
    public final void update(ElementNode elementNode) {
        ((FunctionNode) elementNode).function = this.function;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }
}
