// Stand-ins for Compose ui internals that TaskRunnable's library kinds reach under recovered names: the
// accessibility and content-capture change checkers of the host view, and the text toolbar's action mode.
// This app's views are plain Android views (see ComposeUi.kt), so no host view or checker is made.
package unnamed

import android.view.ActionMode
import kotlinx.coroutines.channels.Channel

/** `AndroidComposeView`, as the checkers reach it. */
interface ComposeHostView {
    fun measureAndLayout(sendPointerUpdate: Boolean)
    fun getSemanticsOwner(): SemanticsOwnerRef
}

interface SemanticsNodeRef

interface SemanticsOwnerRef {
    fun rootNode(): SemanticsNodeRef
}

/** `AndroidComposeViewAccessibilityDelegateCompat`'s semantics change check. */
abstract class SemanticsChangeTracker(@JvmField val hostView: ComposeHostView) {
    @JvmField var checkingForChanges = false
    abstract fun checkForSemanticsChanges()
}

/** androidx.collection `IntObjectMap`'s table: keys and the control bytes of its slots. */
class IntKeyMap(@JvmField val keys: IntArray, @JvmField val metadata: LongArray)

/** The semantics ids shown now. */
class NodeIdSet(private val ids: Set<Int>) {
    fun contains(id: Int) = id in ids
}

enum class CaptureEventType { VIEW_APPEAR, VIEW_DISAPPEAR }

class CaptureEvent(@JvmField val id: Int, @JvmField val timestamp: Long, @JvmField val type: CaptureEventType, @JvmField val structure: Any?)

/** A channel of change signals, conflated unless given; `offer` is `trySend` (MagnifierNode). */
class SignalChannel(private val channel: Channel<Any?> = Channel(Channel.CONFLATED)) : SignalSink {
    fun trySend(value: Any?): Boolean = channel.trySend(value).isSuccess
    override fun offer(value: Any?) = trySend(value)
}

/** `AndroidContentCaptureManager`'s change check. */
abstract class ContentCaptureTracker(@JvmField val hostView: ComposeHostView) {
    @JvmField var checkingForChanges = false
    @JvmField var previousNodes = IntKeyMap(IntArray(0), LongArray(0))
    @JvmField var previousRoot: SemanticsNodeRef? = null
    @JvmField var timestamp = 0L
    @JvmField val pendingEvents = ArrayList<CaptureEvent>()
    @JvmField val eventSignal = SignalChannel()

    abstract fun isEnabled(): Boolean
    abstract fun currentNodes(): NodeIdSet
    abstract fun sendAppearEvents(root: SemanticsNodeRef, previous: SemanticsNodeRef?)
    abstract fun checkPropertyChanges(nodes: NodeIdSet)
    abstract fun updateSnapshot()
}

/** The text toolbar's action mode, while it shows. */
class ActionModeHolder {
    @JvmField var actionMode: ActionMode? = null
}
