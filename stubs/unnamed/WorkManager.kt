// Stand-ins for WorkManager's constraint controllers under the recovered names: the controller interface
// and tracker as the recovered copy of BaseConstraintController names them, its callbackFlow, and a
// hand-on to the real BaseConstraintController for the controllers that take their rules from a switch.
package unnamed

import android.content.Context
import androidx.work.impl.constraints.controllers.BaseConstraintController
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** `ConstraintController`: the flow of a constraint's state, and whether a work spec waits on it. */
interface WorkConstraint {
    fun observe(constraints: ConstraintSet): BlockFlow
    fun matches(workSpec: WorkSpec): Boolean
    fun hasConstraint(workSpec: WorkSpec): Boolean
}

/** `Constraints`. */
interface ConstraintSet

/** `ConstraintTracker`: the state it tracks now. */
interface StateTracker {
    fun currentState(): Any?
}

/** `NetworkState`. */
open class ConnectionState(@JvmField val connected: Boolean, @JvmField val validated: Boolean, @JvmField val metered: Boolean)
class NetworkState(connected: Boolean, validated: Boolean, metered: Boolean) : ConnectionState(connected, validated, metered)

/** `EmptyCoroutineContext` and `BufferOverflow` under the types the recovered code holds them as. */
object EmptyContext : CoroutineContext by EmptyCoroutineContext
/**
 * Only SUSPEND here, while kotlinx.coroutines' BufferOverflow also has DROP_OLDEST and
 * DROP_LATEST.
 */
enum class OverflowPolicy { SUSPEND }

/** The producer blocks of the callback flows; kind 4 sends the tracker's state and waits until collection ends. */
class FlowBlock(private val controller: ConstraintController, private val completion: Continuation<Any?>?, private val kind: Byte) {
    suspend fun produce(scope: kotlinx.coroutines.channels.ProducerScope<Any?>) {
        // Sends the tracker's raw state once and nothing after it. WorkManager's
        // BaseConstraintController.track instead adds a listener to the tracker, sends met or not
        // met on every change, and removes the listener when collection ends.
        scope.send(controller.controller.currentState())
        scope.awaitClose()
    }
}

/** `CallbackFlowBuilder`: `callbackFlow` with its context, capacity and overflow. */
class BlockFlow(block: FlowBlock, context: CoroutineContext, capacity: Int, overflow: OverflowPolicy) :
    Flow<Any?> by callbackFlow<Any?>({ block.produce(this) }).buffer(capacity, BufferOverflow.valueOf(overflow.name)).flowOn(context)

/** A tracker as the switch's controllers are built on. */
abstract class ConstraintSource(context: Context, taskExecutor: TaskExecutor) : ConstraintTracker<Any?>(context, taskExecutor)

/** `BaseConstraintController` with the recovered names of its rules: which specs, which stop reason, when met. */
abstract class WorkConstraintCheck(source: ConstraintSource) : BaseConstraintController<Any?>(source) {
    abstract fun matches(spec: WorkSpec): Boolean
    abstract fun getDefaultPriority(): Int
    abstract fun isConstraintMet(value: Any?): Boolean

    override fun hasConstraint(workSpec: WorkSpec) = matches(workSpec)
    override val reason get() = getDefaultPriority()
    override fun isConstrained(value: Any?) = isConstraintMet(value)
}
