// Stand-in for Jetpack Compose runtime (androidx.compose.runtime) under the names the files use.
// A plain composer: every pass runs the composable bodies from the root, keeps remembered values
// and states in slots keyed by group, and re-runs the composition when a state it read changes.
// Nodes become plain Android views (see ComposeUi.kt). No skipping, no snapshots, no animation.
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import android.content.res.Resources
import android.database.Cursor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector

/** A composable lambda with a receiver scope. */
interface ScopedComposableLambda : (Any?, Any?, Any?) -> Any? {
    /** A composable lambda with a receiver, called as the merged lambdas call it. */
    fun compose(receiver: Any?, composer: Any?, changed: Int): Any? = invoke(receiver, composer, changed)
}

/** Told when a remembered value enters or leaves the composition. */
interface RememberObserver {
    fun onRemembered()
    fun onForgotten()
}

/** The marker a slot holds before anything was remembered in it (`Composer.Empty`). */
class EmptyValue private constructor() : EmptySlot {
    override fun toString() = "Empty"
    companion object {
        @JvmField val INSTANCE = EmptyValue()
    }
}


/** Compose runtime `updateChangedFlags`: this composer never skips, so the flags pass through. */
class ChangedFlags private constructor() {
    companion object {
        @JvmStatic fun updateChangedFlags(flags: Int): Int = flags
    }
}

/** A value read in composition: the composition that reads it re-runs when it changes. */
interface State {
    fun getValue(): Any?
}

/** `State` under the name other files use. */
interface ValueState : State

interface MutableState : State {
    fun setValue(value: Any?)
}

/** `MutableState` under the names other files use. */
interface MutableStateHolder : MutableState, StateHolder<Any?> {
    override fun getValue(): Any?
}
interface MutableValue : MutableState

/** `mutableStateOf`: reads are recorded by the running composition, writes invalidate its readers. */
open class MutableValueState(private var current: Any?) : MutableStateHolder, MutableValue, ValueState, SnapshotMutableState {
    /** `mutableStateOf(value, policy)`: a changed value always invalidates its readers here. */
    constructor(value: Any?, policy: SnapshotPolicies?) : this(value)

    private val readers = LinkedHashSet<Composition>()

    override fun getValue(): Any? {
        // A composition that read the state once stays a reader for good, since readers are only
        // ever added. Compose records each recompose scope's reads again on every pass and drops
        // the ones no longer made.
        Composition.running.get()?.let { synchronized(readers) { readers.add(it) } }
        return current
    }

    override fun setValue(value: Any?) {
        // An equal value is dropped here even when the state was made with a policy such as
        // neverEqualPolicy. Under that policy Compose counts every write as a change.
        if (current == value) return
        current = value
        val toInvalidate = synchronized(readers) { readers.toList() }
        toInvalidate.forEach { it.invalidate() }
    }

    override fun toString() = "MutableState(value=$current)"
}

/** `compositionLocalOf`: a value handed down the composition, with a default. */
open class CompositionLocal(private val defaultFactory: () -> Any?) : LocalKey {
    internal val default: Any? by lazy { defaultFactory() }

    /** `provides`: the pair that `CompositionLocalProvider` hands down. */
    fun provides(value: Any?) = ProvidedValue(this, value)
}

class ProvidedValue(@JvmField val local: CompositionLocal, @JvmField val value: Any?)

/** The locals in force at a point of the composition. */
class LocalsMap internal constructor(internal val values: Map<CompositionLocal, Any?>) : LocalMap

/** `CompositionLocalMap`. */
interface LocalMap

/**
 * `ComposableLambdaImpl`: a composable block under a group key. `tracked` is kept for the callers;
 * every pass re-runs it anyway.
 */
open class ComposableBlock(@JvmField val key: Int, @JvmField val tracked: Boolean, @JvmField val block: Any) :
    Function2<Any?, Any?, Any?>, ScopedComposableLambda, Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? = grouped(composer) {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<Any?, Any?, Any?>).invoke(composer, changed)
    }

    override fun invoke(p1: Any?, composer: Any?, changed: Any?): Any? = grouped(composer) {
        @Suppress("UNCHECKED_CAST")
        (block as Function3<Any?, Any?, Any?, Any?>).invoke(p1, composer, changed)
    }

    override fun invoke(p1: Any?, p2: Any?, composer: Any?, changed: Any?): Any? = grouped(composer) {
        @Suppress("UNCHECKED_CAST")
        (block as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(p1, p2, composer, changed)
    }

    private inline fun grouped(composer: Any?, body: () -> Any?): Any? {
        val c = composer as Composer
        c.startGroup(key)
        try {
            return body()
        } finally {
            c.endGroup(false)
        }
    }
}

/** `rememberComposableLambda(key, tracked = true, block)`; every pass runs the block anyway. */
class LambdaFactory private constructor() {
    companion object {
        /**
         * A new ComposableBlock is made on every call and nothing is remembered. Compose's
         * rememberComposableLambda keeps one instance in the slot table and swaps in the latest
         * block.
         */
        @JvmStatic fun remember(key: Int, block: Any, composer: Composer) = ComposableBlock(key, true, block)
    }
}

/** Where a composition lives: its slots, its views and its root content. */
class Composition(@JvmField val context: Context, private val content: (Composer) -> Unit) {
    internal val slots = HashMap<String, ArrayList<Any?>>()
    internal val views = HashMap<String, View>()
    private var dirty = false
    private var scheduled = false
    private var composing = false
    private var disposed = false
    private val handler = Handler(Looper.getMainLooper())

    /** Scope of the effects this composition launches; cancelled with it. */
    val effectScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The view the nodes of the last pass were put in. */
    @JvmField var root: ViewGroup? = null

    /** Runs the content from the root now, then again while a state it read changed meanwhile. */
    fun compose() {
        if (disposed) return
        scheduled = false
        var passes = 0
        do {
            dirty = false
            runPass()
        } while (dirty && ++passes < 100)
    }

    private fun runPass() {
        val composer = ComposerImpl(this)
        val previous = running.get()
        running.set(this)
        composing = true
        try {
            composer.startGroup(0)
            content(composer)
            composer.endGroup(false)
        } finally {
            composing = false
            running.set(previous)
        }
        // Slots of groups that this pass did not reach leave the composition.
        val gone = slots.keys - composer.visited
        for (id in gone) slots.remove(id)?.forEach { if (it is RememberObserver) it.onForgotten() }
        views.keys.retainAll(composer.visitedViews)
        root?.let { Nodes.setChildren(it, composer.rootChildren) }
        composer.remembered.forEach { it.onRemembered() }
    }

    /** A state this composition read has changed: re-run it, after the current pass or soon. */
    fun invalidate() {
        if (composing) {
            dirty = true
        } else if (!scheduled && !disposed) {
            scheduled = true
            // A change made outside a pass re-runs the whole composition from a main-thread post,
            // where Compose's Recomposer waits for the next frame. Changes made during a pass
            // re-run it within the same compose call, up to 100 passes.
            handler.post { compose() }
        }
    }

    fun dispose() {
        disposed = true
        slots.values.forEach { list -> list.forEach { if (it is RememberObserver) it.onForgotten() } }
        slots.clear()
        effectScope.cancel()
    }

    companion object {
        internal val running = ThreadLocal<Composition?>()
    }
}

/**
 * The composer the composable bodies receive. Groups are keyed by the path of group keys from the root,
 * with a count for repeated keys, so a value remembered in a group is found again on the next pass.
 */
open class Composer internal constructor(@JvmField val composition: Composition) {
    private class Frame(
        val id: String, val slots: ArrayList<Any?>, val locals: Map<CompositionLocal, Any?>,
        val childCounts: HashMap<Int, Int> = HashMap(),
    ) {
        var cursor = 0
        /** The node this group opened with [startNode], which [endGroup] closes. */
        var node: NodeFrame? = null
    }

    internal class NodeFrame(val view: View) {
        val children = ArrayList<View>()
    }

    private val frames = ArrayList<Frame>()
    private val nodes = ArrayList<NodeFrame>()
    internal val visited = HashSet<String>()
    internal val visitedViews = HashSet<String>()
    internal val rootChildren = ArrayList<View>()
    internal val remembered = ArrayList<RememberObserver>()

    /** True while the current group is new in this composition. */
    @JvmField var inserting = true

    /** A hash of the group path, as `currentCompoundKeyHash`. */
    @JvmField var compoundKeyHash: Long = 0

    val context: Context get() = composition.context

    private val frame: Frame get() = frames[frames.size - 1]

    fun startGroup(key: Int) {
        val parent = frames.lastOrNull()
        val id = if (parent == null) "$key" else {
            val n = parent.childCounts.getOrDefault(key, 0)
            parent.childCounts[key] = n + 1
            "${parent.id}/$key:$n"
        }
        inserting = !composition.slots.containsKey(id)
        val slots = composition.slots.getOrPut(id) { ArrayList() }
        visited.add(id)
        compoundKeyHash = id.hashCode().toLong()
        frames.add(Frame(id, slots, parent?.locals ?: emptyMap()))
    }

    /** Ends a group; `node` also ends the node the group opened with [startNode]. */
    fun endGroup(node: Boolean) {
        if (node) frames.last().node?.let {
            nodes.remove(it)
            Nodes.setChildren(it.view as ViewGroup, it.children)
        }
        frames.removeAt(frames.size - 1)
        frames.lastOrNull()?.let { compoundKeyHash = it.id.hashCode().toLong() }
    }

    /**
     * A node written out as the compiler does (`startNode`, `createNode` or `useNode`, the updater's sets,
     * `endNode`): a plain container view that [NodeUpdater] lays out as a row or a column.
     */
    fun startNode() = startGroup(NODE_KEY)

    fun startReusableNode() = startNode()

    /** Ends the node [startNode] opened. */
    fun endNode(node: Boolean) = endGroup(true)

    fun createNode(factory: Any?) = openNode()

    fun useNode() = openNode()

    private fun openNode() {
        val id = frame.id
        val view = composition.views[id] as? android.widget.LinearLayout
            ?: android.widget.LinearLayout(context).also { composition.views[id] = it }
        visitedViews.add(id)
        (nodes.lastOrNull()?.children ?: rootChildren).add(view)
        frame.node = NodeFrame(view).also { nodes.add(it) }
    }

    /** The view of the node being written out, for its updater. */
    fun currentNode(): View? = frames.lastOrNull()?.node?.view

    /** A composable's own group; the scope [endRestartGroup] returns holds how to run it again. */
    fun startRestartGroup(key: Int): Composer {
        startGroup(key)
        return this
    }

    /** The stand-in re-runs the composition from its root, so the restart block is kept but not needed. */
    fun endRestartGroup(): GroupScope? {
        endGroup(false)
        return GroupScope()
    }

    fun startReplaceableGroup(key: Int) = startGroup(key)
    fun endReplaceableGroup(node: Boolean) = endGroup(node)
    fun startReplaceGroup(key: Int) = startGroup(key)
    fun endReplaceGroup() = endGroup(false)

    /** DifficultyIcon ends its replace groups with a flag that is not the runtime's. */
    fun endReplaceGroup(unused: Boolean) = endReplaceGroup()
    fun end(node: Boolean) = endGroup(node)

    /** Every pass runs every body, so the body always executes. */
    fun shouldExecute(changedBit: Int, parametersChanged: Boolean): Boolean = true
    fun shouldRun(changedBit: Int, parametersChanged: Boolean): Boolean = true
    fun isSkipping(): Boolean = false
    fun changedFlag(value: Boolean): Boolean = changed(value)
    fun currentLocalMap(): LocalMap = currentLocals()

    /** Never reached in practice: nothing is skipped. */
    fun skipToGroupEnd() {}

    /** The value remembered at the next slot of this group, or [Composer.Empty]. */
    fun rememberedValue(): Any? {
        val f = frame
        val index = f.cursor++
        return if (index < f.slots.size) f.slots[index] else Composer.Empty
    }

    /** Stores a value at the slot [rememberedValue] just read. */
    fun updateRememberedValue(value: Any?) {
        val f = frame
        val index = f.cursor - 1
        while (f.slots.size <= index) f.slots.add(Composer.Empty)
        val old = f.slots[index]
        f.slots[index] = value
        // The replaced value's onForgotten runs at once, in the middle of the pass, while a new
        // observer's onRemembered waits until runPass ends. Compose dispatches both through its
        // remember manager only after the composition's changes are applied.
        if (old is RememberObserver && old !== value) old.onForgotten()
        if (value is RememberObserver && old !== value) remembered.add(value)
    }

    /** Compares a value with the one this slot held on the last pass, and keeps the new one. */
    fun changed(value: Any?): Boolean {
        val old = rememberedValue()
        if (old != EmptyValue.INSTANCE && old == value) return false
        updateRememberedValue(value)
        return true
    }

    fun changedInstance(value: Any?): Boolean {
        val old = rememberedValue()
        if (old !== EmptyValue.INSTANCE && old === value) return false
        updateRememberedValue(value)
        return true
    }

    /** The value of a composition local where the composer is. */
    fun consume(local: Any?): Any? {
        local as CompositionLocal
        val locals = frames.lastOrNull()?.locals ?: emptyMap()
        return if (locals.containsKey(local)) locals[local] else local.default
    }

    fun currentLocals(): LocalsMap = LocalsMap(frames.lastOrNull()?.locals ?: emptyMap())

    /** Runs [content] with the given locals in force (`CompositionLocalProvider`). */
    fun provide(values: Array<out ProvidedValue>, content: () -> Unit) {
        val outer = frame
        val locals = HashMap(outer.locals)
        values.forEach { locals[it.local] = it.value }
        frames.add(Frame(outer.id, outer.slots, locals, outer.childCounts).also { it.cursor = outer.cursor })
        try {
            content()
        } finally {
            val inner = frames.removeAt(frames.size - 1)
            outer.cursor = inner.cursor
        }
    }

    /**
     * Emits a view node under [key]: the view of this group on the last pass is reused, so views
     * keep their own state (text being typed, focus). [content] emits the children of a container.
     */
    fun <V : View> emit(key: Int, type: Class<V>, make: (Context) -> V, update: (V) -> Unit, content: (() -> Unit)?) {
        startGroup(key)
        val id = frame.id
        val old = composition.views[id]
        @Suppress("UNCHECKED_CAST")
        val view: V = if (old != null && old.javaClass == type) old as V else make(context).also { composition.views[id] = it }
        visitedViews.add(id)
        update(view)
        (nodes.lastOrNull()?.children ?: rootChildren).add(view)
        if (content != null) {
            nodes.add(NodeFrame(view))
            try {
                content()
            } finally {
                val node = nodes.removeAt(nodes.size - 1)
                Nodes.setChildren(view as ViewGroup, node.children)
            }
        }
        endGroup(true)
    }

    companion object {
        /** The marker a slot holds before anything was remembered in it. */
        @JvmField val Empty: EmptyValue = EmptyValue.INSTANCE
    }
}

private const val NODE_KEY = 125

/** A restart group's scope (`ScopeUpdateScope`). */
class GroupScope {
    @JvmField var block: RestartScope? = null
}

/** `remember`, `mutableStateOf`, `CompositionLocalProvider` and effects, for Java and Kotlin callers. */
class Remember private constructor() {
    companion object {
        /** `remember { factory() }` under the caller's own group key. */
        @JvmStatic fun remember(composer: Composer, factory: () -> Any?): Any? {
            val value = composer.rememberedValue()
            if (value !== Composer.Empty) return value
            return factory().also { composer.updateRememberedValue(it) }
        }

        @JvmStatic fun mutableStateOf(value: Any?): MutableValueState = MutableValueState(value)

        @JvmStatic fun compositionLocalOf(default: () -> Any?) = CompositionLocal(default)

        @JvmStatic fun provide(composer: Composer, values: Array<out ProvidedValue>, content: Runnable) =
            composer.provide(values, content::run)

        /** `Flow.collectAsState(initial)`: a state that follows the flow while the group stays. */
        @JvmStatic fun collectAsState(composer: Composer, flow: Flow<*>, initial: Any?): State {
            val state = remember(composer) { MutableValueState(initial) } as MutableValueState
            launchedEffect(composer, flow) { flow.collect { state.setValue(it) } }
            return state
        }

        /**
         * `LaunchedEffect(key) { block() }`: starts the block in the composition's scope when the
         * key is new, and cancels it when the key changes or the group leaves the composition.
         */
        @JvmStatic fun launchedEffect(composer: Composer, key: Any?, block: suspend CoroutineScope.() -> Unit) {
            val old = composer.rememberedValue()
            if (old is LaunchedEffect && old.key == key) return
            composer.updateRememberedValue(LaunchedEffect(composer.composition.effectScope, key, block))
        }
    }

    private class LaunchedEffect(
        val scope: CoroutineScope,
        val key: Any?,
        val block: suspend CoroutineScope.() -> Unit,
    ) : RememberObserver {
        var job: Job? = null
        override fun onRemembered() {
            if (job == null) job = scope.launch(block = block)
        }
        override fun onForgotten() {
            job?.cancel()
        }
    }
}

// Runtime internals that FunctionDispatcher's library kinds reach: the remember-event dispatcher,
// the snapshot apply observers of the Recomposer and of a waiter table, and listSaver's check.

/** androidx.collection `MutableScatterSet`: open-addressed slots with one control byte each (< 0x80 = full). */
open class EventList {
    @JvmField var slots: Array<Any?> = arrayOfNulls(8)
    @JvmField var control: LongArray = LongArray(2) { if (it == 0) -0x7f7f7f7f7f7f7f80L else -0x7f7f7f7f7f7f7f80L }
    private val items = LinkedHashSet<Any?>()

    fun add(element: Any?): Boolean = append(element)

    fun append(element: Any?): Boolean {
        if (!items.add(element)) return false
        if (items.size > slots.size - 1) {
            slots = slots.copyOf(slots.size * 2)
            control = LongArray(slots.size / 8 + 1) { -0x7f7f7f7f7f7f7f80L }
        }
        // Each call clears and rebuilds the whole table from the insertion-ordered set, so element
        // i sits in slot i with its control byte marked full. The androidx MutableScatterSet
        // instead puts each element at a slot found from its hash and leaves the other slots as
        // they are.
        slots.fill(null)
        control.fill(-0x7f7f7f7f7f7f7f80L)
        items.forEachIndexed { i, item ->
            slots[i] = item
            control[i / 8] = control[i / 8] and (0xFFL shl (8 * (i % 8))).inv()
        }
        return true
    }
}

/** A set read through its backing table. */
class ListSet(@JvmField val backing: EventList) : AbstractSet<Any?>() {
    override val size: Int get() = backing.slots.count { it != null }
    override fun iterator(): Iterator<Any?> = backing.slots.filterNotNull().iterator()
}

/** A state object that may be read only in some compositions (`isReadIn`). */
interface Removable {
    fun canRemove(scope: Int): Boolean
}

/** Lifecycle callback, remember-observer holder and recompose scope, as the dispatcher sees them. */
interface Event
interface Command
interface Finishable {
    fun finish()
}
interface EventListener {
    fun onAdd(event: Any?)
}

class EmptyLists private constructor() {
    companion object {
        @JvmField val EMPTY = EventList()
        @JvmField val emptyValueList = ValueList()
    }
}

/** `RememberEventDispatcher`: collects releasing nodes, forgets holders. */
open class EventRouter(@JvmField val listener: Any?) {
    @JvmField var list: Any? = null
    @JvmField val forgotten = ArrayList<Command>()
    open fun dispatch(command: Command) {
        forgotten.add(command)
    }
}

/** A snapshot handed to apply observers. */
open class SnapshotRef

/** Recomposer states, in order. */
enum class StateEnum { ShutDown, ShuttingDown, Inactive, InactivePendingWork, Idle, PendingWork }

/** `Recomposer`: the changed objects since the last frame and the continuation waiting for work. */
open class FlowCollectorState {
    @JvmField val lock = Any()
    @JvmField val state = MutableValueState(StateEnum.Idle)
    @JvmField val list = EventList()
    @JvmField var waiting: Any? = null

    /** `deriveStateLocked`: the frame waiter, resumed once there is work. */
    open fun buildSnapshot(): Any? {
        // The waiter is handed back and cleared whatever the state and the changed-object list
        // hold. The Recomposer's deriveStateLocked returns its work continuation only when the
        // derived state is PendingWork, and null otherwise.
        val waiter = waiting
        waiting = null
        return waiter
    }
}

/** A waiter table under a lock, its visitor's collection, and the waiters' cancel. */
class SlotTable {
    @JvmField var slots: Array<Any?> = arrayOfNulls(0)
    @JvmField var control: LongArray = LongArray(0)
}
open class SlotHolder {
    @JvmField val lock = Any()
    @JvmField val table = SlotTable()
}
interface Cancellable {
    fun cancel(value: Any?)
}

/** The visitor of kind 13: collects the waiters that observe a changed object. */
class CapturingDispatcher(
    @JvmField val changed: Set<*>, @JvmField val holder: SlotHolder, @JvmField val session: kotlin.jvm.internal.Ref.ObjectRef<Any?>, @JvmField val kind: Byte,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        if (p1 is Cancellable && changed.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            ((session.element as MutableList<Any?>?) ?: ArrayList<Any?>().also { session.element = it }).add(p1)
        }
        return Unit
    }
}

/** runtime-saveable `SaverScope` and `Saver`. */
interface Saver {
    fun canBeSaved(value: Any): Boolean
}
class SaveScope(@JvmField val saver: Saver?)

/** `MutableVector`. */
class ObjectVector {
    @JvmField var items: Array<Any?> = arrayOfNulls(16)
    @JvmField var size = 0
    fun add(item: Any?) {
        if (size == items.size) items = items.copyOf(size * 2)
        items[size++] = item
    }
    fun removeAt(index: Int): Any? {
        val item = items[index]
        System.arraycopy(items, index + 1, items, index, size - index - 1)
        items[--size] = null
        return item
    }
}

/** A recompose scope that can be invalidated. */
interface Invalidatable {
    fun invalidate()
}

/** Something holding resources until released. */
interface Releasable {
    fun release()
}

/** A value that resolves to what it provides. */
interface ValueProvider {
    fun resolve(): Any?
}

/** `ProvidableCompositionLocal` as a key to read a local by. */
interface LocalKey

interface CompositionLocalAccessorScope {
    fun currentValueOf(local: LocalKey): Any?
}

class CompositionLocalReader private constructor() {
    companion object {
        @JvmStatic fun currentValueOf(host: CompositionLocalAccessorScope, local: LocalKey): Any? = host.currentValueOf(local)
    }
}

/** An unused cached value slot. */
class CachedValue


/** A Boolean state (`mutableStateOf(false)`). */
class FlagState(value: Any?) : MutableValueState(value)

class StateFactory private constructor() {
    companion object {
        @JvmStatic fun mutableStateOf(value: Any?): FlagState = FlagState(value)
    }
}

/** `LaunchedEffect(key) { block() }` for a compiled suspend lambda. */
class Effects private constructor() {
    companion object {
        @JvmStatic fun launchedEffect(effect: Function2<Any?, Any?, Any?>, composer: Composer, key: Any?) =
            Remember.launchedEffect(composer, key) { suspendCoroutineUninterceptedOrReturn<Any?> { effect(this, it) } }
    }
}

// ---- Names of the runtime's library files: declared with the members those files use ----

/** An unidentified runtime defaults object: one shared instance, and a global reference's first value. */
class DefaultValues private constructor() {
    companion object {
        @JvmField val INSTANCE = DefaultValues()
        @JvmField val INITIAL = DefaultValues()
    }
}

/** `SnapshotMutableState`, which `mutableStateOf` makes. */
interface SnapshotMutableState : MutableState

object SnapshotStates {
    @JvmStatic fun mutableStateOf(value: Any?): SnapshotMutableState = MutableValueState(value)

    /** `rememberUpdatedState(value)`: a remembered state that holds the latest value. */
    @JvmStatic fun rememberUpdatedState(value: Any?, composer: Composer): MutableState =
        (Remember.remember(composer) { MutableValueState(value) } as MutableState).also { it.setValue(value) }
}

/** A boxed int value class. */
class IntValue(@JvmField val value: Int)

/** `SnapshotMutationPolicy`: never equal, structural and referential equality, by their parcel index. */
class MutationPolicy private constructor() {
    companion object {
        @JvmField val POLICY_INDEX_0 = MutationPolicy()
        @JvmField val POLICY_INDEX_1 = MutationPolicy()
        @JvmField val POLICY_INDEX_2 = MutationPolicy()
    }
}

/**
 * The policy is stored but never used: setValue still compares with ==, so referential and
 * never-equal policies act like structural equality. Compose's ParcelableSnapshotMutableState
 * applies the policy it was given.
 */
class ParcelableSnapshotMutableState(value: Any?, @JvmField val policy: MutationPolicy) : MutableValueState(value)

/** The changelist's `Operation`: its int and object argument counts; `applyList` carries it out. */
abstract class ListOperation(@JvmField val ints: Int, @JvmField val objects: Int, @JvmField val mode: Int) {
    abstract fun applyList(args: OperationArgs, applier: NodeApplier, slots: SlotEditor, remembers: RememberTracker, context: OperationContext)
}

/** An operation's arguments, the `Applier`, the slot writer, the remember manager and the operation context. */
interface OperationArgs {
    fun get(index: Int): Any?
}
interface NodeApplier {
    fun insertTopDown(index: Int, instance: Any?)
    fun insertBottomUp(index: Int, instance: Any?)
}
interface SlotEditor
interface RememberTracker
interface OperationContext

open class ProvidableCompositionLocal(defaultFactory: () -> Any?) : CompositionLocal(defaultFactory)

/** `CompositionLocalProvider(value, content)`. */
object LocalProvider {
    @JvmStatic fun provide(value: ProvidedValue, content: Any, composer: Composer, changed: Int) =
        composer.provide(arrayOf(value)) { @Suppress("UNCHECKED_CAST") (content as Function2<Any?, Any?, Any?>).invoke(composer, changed) }
}

/** A `LaunchedEffect` block, a `SideEffect` and a `LaunchedEffect` keyed on one value. */
interface BiCallback : Function2<Any?, Any?, Any?>
object EffectsKt {
    /** `SideEffect`: the stand-in runs it as the composition passes. */
    @JvmStatic fun sideEffect(effect: Action, composer: Composer) {
        // Compose runs a SideEffect only after the composition's changes have been applied, and
        // not at all if the composition fails. Here it runs on the spot, mid-pass, every time the
        // body runs.
        effect.run()
    }
    @JvmStatic fun launchedEffect(block: BiCallback, composer: Composer, key: Any?) = Effects.launchedEffect(block, composer, key)
}

/** `Function2` under the name a restart lambda implements, and `updateChangedFlags`. */
interface TwoArgFunction : Function2<Any?, Any?, Any?>
object ChangeFlags {
    @JvmStatic fun update(flags: Int) = ChangedFlags.updateChangedFlags(flags)
}


/** The runtime's persistent hash map (`PersistentHashMap`), its trie nodes and the values iterator over them. */
abstract class TrieMap {
    @JvmField var size = 0
    @JvmField var root: TrieNode? = null
    abstract fun containsValue(value: Any?): Boolean
}
abstract class TrieNode
abstract class TrieNodeIterator
class TrieValueIterator(kind: Byte) : TrieNodeIterator()
class MapValuesIterator(root: TrieNode?, path: Array<TrieNodeIterator>) : Iterator<Any?> {
    /**
     * Both members always throw, where the runtime's iterator walks the trie and yields each value
     * in turn.
     */
    override fun hasNext(): Boolean = throw UnsupportedOperationException("PersistentHashMapValuesIterator")
    override fun next(): Any? = throw UnsupportedOperationException("PersistentHashMapValuesIterator")
}

/** `neverEqualPolicy()`, `derivedStateOf` and its state. */
class SnapshotPolicies private constructor() {
    companion object {
        @JvmField val DEFAULT = SnapshotPolicies()
    }
}
interface DerivedState : State
object DerivedStates {
    /** A state whose value is [calculation]'s, computed on each read (the stand-in recomposes from the root anyway). */
    @JvmStatic fun create(calculation: Function0<Any?>): DerivedState = object : DerivedState {
        // Nothing is cached: each read runs the calculation again, and the states it reads are
        // recorded straight on the running composition. Compose's derivedStateOf keeps the last
        // result and recomputes only after a state it read has changed.
        override fun getValue(): Any? = calculation.invoke()
    }
}
