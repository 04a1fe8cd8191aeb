// Stand-ins for kotlinx.coroutines under the names the recovered files use: MutableStateFlow with
// the private StateFlowImpl.updateState that they call, handing on to the real MutableStateFlow.
@file:OptIn(ExperimentalForInheritanceCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow as RealMutableStateFlow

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
