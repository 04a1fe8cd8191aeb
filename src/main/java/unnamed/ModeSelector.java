/*
 * Function1 that picks a transition for a navigation change by calling one of two captured
 * callbacks. Variant 0 reads the target entry's destination and returns the callback result as an
 * EnterAnimation. Every other variant reads the initial entry and returns an ExitAnimation. Both
 * paths read owner.popState and the captured enabled state on each call, so the choice follows
 * their current values.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;

public final class ModeSelector implements Function1 {
   /**
    * 0 selects the enter path; any other value takes the default exit path.
    */
   public final byte variant;
   public final NavigatorHost $owner;
   public final Function1 $onEnabled;
   public final Function1 $onDisabled;
   public final MutableStateHolder $enabledState;

   public ModeSelector(NavigatorHost owner, Function1 onEnabled, Function1 onDisabled, MutableStateHolder enabledState, byte variant) {
      this.variant = variant;
      this.$owner = owner;
      this.$onEnabled = onEnabled;
      this.$onDisabled = onDisabled;
      this.$enabledState = enabledState;
   }

   @Override
   public final Object invoke(Object arg) {
      byte variant = this.variant;
      StateHolder enabledState = this.$enabledState;
      Function1 onDisabled = this.$onDisabled;
      Function1 onEnabled = this.$onEnabled;
      NavigatorHost owner = this.$owner;
      // The argument must be a TransitionScope. The entry's destination is then cast to
      // ComposableDestination, so any other destination type throws ClassCastException.
      StatePair scope = (TransitionScope)arg;
      switch (variant) {
         case 0: {
            Destination destination = ((BackStackEntry)scope.targetEntry()).destination;
            ComposableDestination composable = (ComposableDestination)destination;
            EnterAnimation enter;
            // The disabled callback is only used while neither flag is set
            if (!(Boolean)owner.popState.getValue() && !(Boolean)enabledState.getValue()) {
               int marker = Destination.classMarker;
               for (Iterator iterator = HierarchyUtil.hierarchy(composable).iterator(); iterator.hasNext();) {
                  Destination node = (Destination)iterator.next();
               }
               enter = (EnterAnimation)onDisabled.invoke(scope);
            } else {
               int marker = Destination.classMarker;
               for (Iterator iterator = HierarchyUtil.hierarchy(composable).iterator(); iterator.hasNext();) {
                  Destination node = (Destination)iterator.next();
               }
               enter = (EnterAnimation)onEnabled.invoke(scope);
            }
            return enter;
         }
         default: {
            Destination destination = ((BackStackEntry)scope.initialEntry()).destination;
            ComposableDestination composable = (ComposableDestination)destination;
            ExitAnimation exit;
            // onEnabled is used whenever either flag is true. Both flags are unboxed from
            // getValue, so a null value throws NullPointerException.
            if (!(Boolean)owner.popState.getValue() && !(Boolean)enabledState.getValue()) {
               int marker = Destination.classMarker;
               for (Iterator iterator = HierarchyUtil.hierarchy(composable).iterator(); iterator.hasNext();) {
                  Destination node = (Destination)iterator.next();
               }
               exit = (ExitAnimation)onDisabled.invoke(scope);
            } else {
               int marker = Destination.classMarker;
               for (Iterator iterator = HierarchyUtil.hierarchy(composable).iterator(); iterator.hasNext();) {
                  Destination node = (Destination)iterator.next();
               }
               exit = (ExitAnimation)onEnabled.invoke(scope);
            }
            return exit;
         }
      }
   }
}
