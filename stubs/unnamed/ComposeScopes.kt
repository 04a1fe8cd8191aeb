// Stand-ins for Compose pieces that only FunctionDispatcher's and DispatchFunction's merged kinds reach: the
// receivers of composables' restart scopes (re-running a composable with its own arguments), foundation's
// scroll and bring-into-view lambdas (the stand-in's plain views do their own scrolling, so these only
// complete), ui's traversable nodes, and the pool of connections a node holds.
package unnamed

/** A composable's restart scope: runs the composable again under the given changed flags. */
interface RestartScope {
    fun render(changed: Int, composer: Composer)
}

interface ActionRenderer : RestartScope
interface BooleanRenderer : RestartScope
interface Renderer : RestartScope
interface SideEffectRenderer : RestartScope
interface ItemRenderer : RestartScope
interface ListState : RestartScope
interface SlotBinder : RestartScope

object ComposeHelper {
    @JvmStatic
    fun resolve(provider: ValueProvider): Any? = provider.resolve()

    @JvmStatic
    fun render(renderer: ItemRenderer, composer: Composer, changed: Int) = renderer.render(changed, composer)
}

object ListComposables {
    @JvmStatic
    fun render(state: ListState, composer: Composer, changed: Int) = state.render(changed, composer)

    /** A selection list that no screen here shows (SwitchLambda kind 1's restart): it shows nothing. */
    @JvmStatic
    fun selectionList(items: List<*>, selected: Int?, onSelect: Function1<Any?, Any?>, label: String, composer: Composer, changed: Int) {}
}

/** A composable that returns the label it shows. */
class LabelHolder(@JvmField val label: String) {
    @JvmField val value = label
}

/** Foundation's scrollable node, as the scroll semantics action reaches it. */
interface AnimatedScroller {
    fun getCoroutineScope(): CoroutineScope
}

/** Foundation's scrollBy semantics coroutine. */
class ScrollLambda(
    @JvmField val scroller: AnimatedScroller,
    @JvmField val x: Float,
    @JvmField val y: Float,
    completion: Continuation<Any?>?
) : (CoroutineScope, Continuation<Any?>) -> Any? {
    /**
     * Completes at once with Unit and never scrolls by x and y. Foundation's scrollBy semantics
     * action scrolls the node, but here the plain views scroll themselves.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? = Unit
}

/** Foundation's bring-into-view coroutine (kind 6 of a merged suspend lambda). */
class SuspendTask(
    @JvmField val node: Any?,
    @JvmField val bounds: Any?,
    completion: Continuation<Any?>?,
    @JvmField val kind: Byte
) : (CoroutineScope, Continuation<Any?>) -> Any? {
    /**
     * Completes at once with Unit whatever the kind, node or bounds. Foundation's bring-into-view
     * coroutine scrolls the bounds into view.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? = Unit
}

/** A drag's position sink. */
fun interface Emitter {
    fun emit(position: Long)
}

/** Compose ui's TraversableNode (a drag-and-drop node) with the pending links DispatchFunction kind 20 clears. */
abstract class TraversableNode : ModifierNode() {
    @JvmField var pending: TraversableNode? = null
    @JvmField var pendingOwner: Any? = null
    abstract fun getTraverseKey(): Any?
}

object Traversal {
    /** Visits the pending chain below [node] while the visitor says to continue. */
    @JvmStatic
    fun visitSubtree(node: TraversableNode, visitor: (Any?) -> Any?) {
        var next = node.pending
        while (next != null && visitor(next) == TraversalAction.ContinueTraversal) next = next.pending
    }
}

/** A pool of open connections; signals when it becomes idle. */
class ConnectionPool {
    @JvmField val connections = ObjectVector()
    @JvmField val idleSignal = IdleSignal()

    class IdleSignal {
        @Volatile var signalled = false
        fun signal() {
            signalled = true
        }
    }
}

open class ConnectionHandle

class PooledConnection(@JvmField var connection: RawConnection?) : ConnectionHandle()

fun interface RawConnection {
    fun closeConnection()
}
