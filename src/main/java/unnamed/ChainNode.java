/*
 * Abstract node holding a public list of children, a copy operation and two predicates, accepts
 * and matches, over a NodeState.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ChainNode {
   public ArrayList children;

   public abstract boolean accepts(NodeState state);

   public abstract ChainNode copy();

   public abstract boolean matches(NodeState state);
}
