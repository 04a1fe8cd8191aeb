// Stand-ins for the Compose effect, animation, navigation and saveable names that DeferredAction's merged
// `onDispose` bodies reach under recovered names; lifecycle observers hand on to androidx.lifecycle.
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** `DisposableEffectResult`: `run` disposes; TaskRunnable calls it `perform`. */
interface DisposeAction {
    fun run()
    fun perform() = run()
}

/** `LifecycleOwner`, as `lifecycle()`. */
interface LifecycleSource {
    fun lifecycle(): Lifecycle
}

interface EffectObserver : LifecycleEventObserver
interface StateObserver : LifecycleEventObserver

/** A snapshot list of the states shown. */
class TrackedSet : ArrayList<Any?>()

/** `AnimatedContentTransitionScopeImpl`: target sizes by state. */
class Tracker {
    @JvmField val pending = HashMap<Any?, Any?>()
}

/** A navigation back-stack entry. */
interface TrackedItem

/** `NavigatorState`: an entry's transition is complete. */
interface TransitionTracker {
    fun stopTracking(item: TrackedItem)
}

/** `DialogNavigator`, as its state. */
interface Host {
    fun tracker(): TransitionTracker
}

abstract class HostImpl : Host

/** A job an effect started. */
interface PendingTask {
    fun cancel()
}

/** `SaveableStateHolderImpl`: registries by key, and the states saved for keys gone from composition. */
class StateStore {
    @JvmField val holders = HashMap<Any?, Any?>()
    @JvmField val savedValues = HashMap<Any?, Any?>()
}

/** A `SaveableStateRegistry`; `snapshot` is `performSave`. */
interface StateEntry {
    fun snapshot(): Map<*, *>
}
