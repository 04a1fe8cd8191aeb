/*
 * Function1 that stores an incoming string in a mutable state holder, then forwards the same
 * string to a callback, and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StringValueSetter implements Function1 {
   public final byte variant;
   public final Function1 $callback;
   public final MutableStateHolder $state;

   public StringValueSetter(Function1 callback, MutableStateHolder state, byte variant) {
      this.variant = variant;
      this.$callback = callback;
      this.$state = state;
   }

   @Override
   public final Object invoke(Object arg) {
      byte variant = this.variant;
      Unit unit = Unit.INSTANCE;
      MutableStateHolder state = this.$state;
      Function1 callback = this.$callback;
      // The argument is cast to String, so an argument of another type throws ClassCastException;
      // null passes through to both calls.
      String value = (String)arg;
      // Every variant runs the same steps. The state is written before the callback runs, so the
      // holder already has the new value when the callback is invoked.
      switch (variant) {
         case 0:
            state.setValue(value);
            callback.invoke(value);
            return unit;
         case 1:
            state.setValue(value);
            callback.invoke(value);
            return unit;
         default:
            state.setValue(value);
            callback.invoke(value);
            return unit;
      }
   }
}
