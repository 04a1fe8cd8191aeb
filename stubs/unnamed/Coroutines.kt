// Stand-ins for kotlin.coroutines and kotlinx.coroutines names that the recovered Kotlin files use without
// imports: aliases of the real types, the suspension marker of kotlin.coroutines.intrinsics, and
// MutableStateFlow with the private StateFlowImpl.updateState that the files call.
package unnamed

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow as RealMutableStateFlow

typealias Continuation<T> = kotlin.coroutines.Continuation<T>

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope

object CoroutineSingletons {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class MutableStateFlow(initialValue: Any?) : RealMutableStateFlow<Any?> by RealMutableStateFlow(initialValue) {
    /** Sets [newState] when the value is [expectedState], or always when that is null. */
    fun updateState(expectedState: Any?, newState: Any?): Boolean {
        if (expectedState == null) {
            value = newState
            return true
        }
        return compareAndSet(expectedState, newState)
    }

    fun setValueFrom(expectedState: Any?, newState: Any?) = updateState(expectedState, newState)
}
