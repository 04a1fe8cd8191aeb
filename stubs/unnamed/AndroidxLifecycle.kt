// Stand-ins for androidx.lifecycle and androidx.activity names that TaskRunnable reaches under recovered
// names: ProcessLifecycleOwner's delayed pause, ReportFullyDrawnExecutor's pending runnable and
// ComponentActivity's menu invalidation; they hand on to the real lifecycle and activity.
package unnamed

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry as RealLifecycleRegistry

enum class LifecycleEventType { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY }

/** `LifecycleRegistry.handleLifecycleEvent`. */
class EventRegistry(owner: LifecycleOwner) {
    @JvmField val registry = RealLifecycleRegistry(owner)
    fun dispatch(event: LifecycleEventType) = registry.handleLifecycleEvent(Lifecycle.Event.valueOf(event.name))
}

/** `ProcessLifecycleOwner`: the counts of started and resumed activities, and what it has sent. */
class ProcessLifecycleTracker : LifecycleOwner {
    @JvmField val registry = EventRegistry(this)
    @JvmField var resumedCount = 0
    @JvmField var startedCount = 0
    @JvmField var pauseSent = true
    @JvmField var stopSent = true
    override val lifecycle: Lifecycle get() = registry.registry
}

/** `ReportFullyDrawnExecutorImpl`: the runnable posted for the next frame. */
class PendingRunnableHolder {
    @JvmField var pending: Runnable? = null
}

object MainActivityTasks {
    /** ComponentActivity's menu host lambda: the options menu is built again. */
    @JvmStatic fun runPending(activity: ComponentActivity) = activity.invalidateMenu()
}
