/*
 * Stores a new NamedValue built from name into the state, then calls the callback with the negated
 * flag, so flag true sends false.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetValueAction implements Action {
   public final MutableValue state;
   public final String name;
   public final Function1 callback;
   public final boolean flag;

   public SetValueAction(MutableValue state, String name, Function1 callback, boolean flag) {
      this.state = state;
      this.name = name;
      this.callback = callback;
      this.flag = flag;
   }

   @Override
   public final Object run() {
      NamedValue value = new NamedValue(name);
      state.setValue(value);
      this.callback.invoke(Boolean.valueOf(!flag));
      return Unit.INSTANCE;
   }
}
