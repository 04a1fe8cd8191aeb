// Stand-in for androidx.lifecycle's runtime as a lifecycle coroutine scope's registration reaches it
// (SuspendTaskContinuation kind 7): the registry's state and observers, under the recovered names.
package unnamed

enum class LifecycleState { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

abstract class LifecycleRegistry {
    @JvmField var currentState: LifecycleState = LifecycleState.INITIALIZED
    abstract fun addObserver(observer: Any?)
}

/** `LifecycleCoroutineScopeImpl`: observes its lifecycle once registered. */
abstract class LifecycleScope(@JvmField val lifecycle: LifecycleRegistry)
