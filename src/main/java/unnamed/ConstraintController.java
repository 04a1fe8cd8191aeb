/*
 * Base for a work constraint that checks both a work spec and the tracker's current network state;
 * matches needs hasConstraint and isConstraintMet to both hold.
 */
package unnamed;

import androidx.work.impl.model.WorkSpec;

public abstract class ConstraintController implements WorkConstraint {
   public final StateTracker controller;

   public ConstraintController(StateTracker controller) {
      this.controller = controller;
   }

   @Override
   public final BlockFlow observe(ConstraintSet constraints) {
      // constraints is only null-checked; the flow wraps a FlowBlock on this controller, with
      // buffer argument -2 and suspending overflow.
      constraints.getClass();
      FlowBlock block = new FlowBlock(this, null, (byte)4);
      OverflowPolicy overflow = OverflowPolicy.SUSPEND;
      EmptyContext context = EmptyContext.INSTANCE;
      return new BlockFlow(block, context, -2, overflow);
   }

   @Override
   public final boolean matches(WorkSpec workSpec) {
      return this.hasConstraint(workSpec) && this.isConstraintMet(this.controller.currentState());
   }

   public int getDefaultPriority() {
      return 7;
   }

   public boolean isConstraintMet(Object value) {
      NetworkState state = (NetworkState)value;
      state.getClass();
      // True when the network is disconnected or unvalidated; connected but unvalidated gives
      // true.
      return !state.connected || !state.validated;
   }
}
