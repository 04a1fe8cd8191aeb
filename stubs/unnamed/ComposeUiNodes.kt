// Stand-in for Compose ui's node internals (androidx.compose.ui.node, layout, focus, semantics, text
// selection, window insets rulers) under the names the files use: the members their callers reach.
// In this stand-in nodes become Android views, so none of these is created by the composer itself.
package unnamed

import android.content.res.Resources
import android.os.Handler
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import android.content.Context
import android.database.Cursor
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/** `Modifier.Node`. */
open class NodeBase {
    @JvmField var attached = false
    /**
     * The scope is built lazily on first call, even while the node is detached, and onAttach and
     * onDetach here do not touch it, so it is never cancelled; in Compose a node's coroutineScope
     * is tied to its attachment and is cancelled when the node detaches.
     */
    private val scope: TaskScope by lazy { TaskScopes.create(MainScope().coroutineContext) }
    fun coroutineScope(): TaskScope = scope
    open fun onAttach() {}
    open fun onDetach() {}
}

open class BringIntoViewModifierNode : NodeBase()

/** Compose ui `AlignmentLine`. */
open class AlignmentLine

open class NodeCoordinator {
    @JvmField var wrappedBy: NodeCoordinator? = null
    @JvmField var wrapped: NodeCoordinator? = null
    @JvmField var layoutNode: LayoutTreeNode? = null
    open fun getOuterLayoutNode(): Any? = null
    open fun getLookaheadDelegate(): LookaheadLayoutNode? = null
    /**
     * Density and font scale are fixed at 1 here unless a subclass overrides them; in Compose the
     * coordinator reads both from its layout node's density.
     */
    open fun getDensity(): Float = 1f
    open fun getFontScale(): Float = 1f
}

interface AlignmentLinesOwner {
    class Lines {
        @JvmField var dirty = false
        @JvmField val values: MutableMap<AlignmentLine, Int> = LinkedHashMap()
    }
    fun placeOrder(): Int
    fun alignmentLines(): Lines
    fun layoutChildren()
    fun innerCoordinator(): NodeCoordinator
}

/** `AlignmentLines`: the lines gathered for [owner], by the coordinator they were read at. */
open class AlignmentTracker(@JvmField val owner: AlignmentLinesOwner) {
    @JvmField val lines: MutableMap<AlignmentLine, Int> = LinkedHashMap()
    private val byCoordinator = HashMap<NodeCoordinator, MutableMap<AlignmentLine, Int>>()

    /**
     * A later position for the same line replaces the earlier one, and the coordinator argument is
     * ignored; Compose's AlignmentLines instead maps the position up to the owner and merges it
     * with any position already recorded for that line.
     */
    open fun addLine(line: AlignmentLine, position: Int, coordinator: NodeCoordinator) {
        lines[line] = position
    }
    /**
     * Nothing ever fills byCoordinator, so this map is always empty and positionOf always returns
     * Int.MIN_VALUE, which is the value Compose uses for AlignmentLine.Unspecified.
     */
    fun linesOf(coordinator: NodeCoordinator): Map<AlignmentLine, Int> = byCoordinator[coordinator] ?: emptyMap()
    fun positionOf(coordinator: NodeCoordinator, line: AlignmentLine): Int = linesOf(coordinator)[line] ?: Int.MIN_VALUE
}

interface LayoutCoordinates {
    fun localToRoot(offset: Long): Long
    fun size(): Long
}

/** `MeasurePassDelegate` state of a layout node. */
class MeasureState {
    @JvmField var dirty = false
    fun markDirty() {
        dirty = true
    }

    // As `LayoutNodeSubcompositionsState` (DelegatingMeasureScope, the same recovered name): its measure scope,
    // root and slot bookkeeping. The stand-in's composer has no subcomposition, so composing a slot fails.
    @JvmField var scope: NodeScope? = null
    @JvmField var root: LayoutNode? = null
    @JvmField val existingNodes = SlotMap()
    @JvmField val approachStates = SlotMap()
    @JvmField val approachNodes = SlotMap()
    @JvmField val slotIds = SlotIdList()
    @JvmField val nodeInfos = HashMap<Any?, Any?>()
    @JvmField var currentIndex = 0
    @JvmField var currentApproachIndex = 0
    @JvmField var movedCount = 0
    fun composeSlot(slotId: Any?, content: Function2<*, *, *>, pausable: Boolean): Unit = throw UnsupportedOperationException("subcompose")
    fun recompose(node: LayoutNode?, slotId: Any?, pausable: Boolean, content: Function2<*, *, *>): Unit = throw UnsupportedOperationException("subcompose")
    fun createSlotState(slotId: Any?): Any? = null
    fun moveNode(from: Int, to: Int) {}
    fun invalidateLayout() {}
    fun updateInfo(info: NodeMeasureInfo, active: Boolean) {}
}

class LayoutNodeState {
    @JvmField val measureState = MeasureState()
}

/** A node that can answer its coordinates and layout node. */
interface LayoutNodeRef {
    fun coordinates(): LayoutCoordinates
    fun layoutNode(): LayoutNodeState
    /** The modifier node that owns this layout. */
    fun owningNode(): FocusPinNode
}

class PackedOffsets private constructor() {
    companion object {
        @JvmStatic fun isSame(a: Long, b: Long): Boolean = a == b
    }
}

class OffsetMath private constructor() {
    companion object {
        /** `Offset.round()` into an `IntOffset`. */
        @JvmStatic fun round(offset: Long): Long =
            (Math.round(unpackX(offset)).toLong() shl 32) or (Math.round(unpackY(offset)).toLong() and 0xFFFFFFFFL)
    }
}

/** `Ruler`s and the scope that provides their values. */
open class RulerKey
class RectRulers(private val l: RulerKey, private val t: RulerKey, private val r: RulerKey, private val b: RulerKey) {
    fun left() = l
    fun top() = t
    fun right() = r
    fun bottom() = b
}

class RulerScope(@JvmField val node: LayoutNodeRef) {
    @JvmField var provided = false
    @JvmField var rootOffset = 9223372034707292159L
    @JvmField var coordinatesSize = 0L
    @JvmField val values = HashMap<Any, Float>()

    fun provide(ruler: Any, value: Float) {
        values[ruler] = value
    }
    fun provide(ruler: Any, value: Int) = provide(ruler, value.toFloat())
}

/** Window insets types, values and rulers. */
open class InsetsType
open class InsetsRulerType(@JvmField val currentRuler: RectRulers, @JvmField val maximumRuler: RectRulers) : InsetsType()

class InsetsValues(@JvmField val sourceRuler: RectRulers, @JvmField val targetRuler: RectRulers) {
    @JvmField var currentValue: Any? = null
    @JvmField var sourceValue: Any? = null
    @JvmField var targetValue: Any? = null
    @JvmField var maximumValue: Any? = null
    @JvmField val animating = MutableValueState(false)
}

class InsetsValueMap : HashMap<Any, Any?>()
class RulerStateList {
    @JvmField var content: Array<Any?> = arrayOfNulls(0)
    @JvmField var size = 0
    fun isNotEmpty() = size > 0
}
class RulerSideList : ArrayList<Any?>()

class InsetsRulers private constructor() {
    companion object {
        @JvmField val KEY = RulerKey()
        @JvmField val TYPES: MutableList<InsetsType> = ArrayList()

        /** Provides the four sides of [insets] (an android.graphics.Insets) on [rulers]. */
        @JvmStatic fun provide(scope: RulerScope, rulers: RectRulers, insets: Any?, width: Int, height: Int) {
            // If insets is not an android.graphics.Insets, the call returns without providing any
            // ruler value. Otherwise right and bottom are measured from the far edge, so width
            // 1080 with i.right 30 provides 1050.
            val i = insets as? android.graphics.Insets ?: return
            scope.provide(rulers.left(), i.left)
            scope.provide(rulers.top(), i.top)
            scope.provide(rulers.right(), width - i.right)
            scope.provide(rulers.bottom(), height - i.bottom)
        }
    }
}

/** The compose view that listens to window insets. */
class InsetsListener {
    @JvmField val insetsTypes: MutableList<InsetsType> = ArrayList()
    @JvmField val insetsValues = InsetsValueMap()
    @JvmField val rulerStates = RulerStateList()
    @JvmField val rulerSides = RulerSideList()
}
class HostView(@JvmField val androidView: View) {
    private val listener = InsetsListener()
    fun getInsetsListener() = listener

    /** The update to run after a commit (`AndroidViewHolder.runUpdate`). */
    @JvmField var action: (() -> Unit)? = null
    fun getHandler(): Handler? = androidView.handler

    /** The held views by their layout node. */
    private val layoutNodeToHolder = LinkedHashMap<Any?, Any?>()
    fun getLayoutNodeToHolder(): MutableMap<Any?, Any?> = layoutNodeToHolder
}
class ComposeViewHost(@JvmField val view: HostView)

/** A node reading a composition local in an event handler. */
class LocalReadingNode(@JvmField val handler: Handler) : NodeBase() {
    interface Handler {
        fun handle(event: EventPayload, value: Any?)
    }
}
open class EventPayload

class NodeLocals private constructor() {
    companion object {
        /** `currentValueOf(local)` at a node: the local's default outside a composition. */
        @JvmStatic fun currentValueOf(node: Any, local: CompositionLocal): Any? = local.default
        @JvmStatic fun read(node: Any, local: CompositionLocal): Any? = local.default
    }
}

/** Semantics: a key, and the receiver properties are set on. */
open class PropertyKey(@JvmField val name: String)
interface PropertyReceiver : SemanticsReceiver {
    override fun set(key: PropertyKey, value: Any?)
}

enum class HandleAnchor { Left, Middle, Right }
enum class HandleKind { SelectionStart, SelectionEnd, Cursor }
class HandleInfo(@JvmField val kind: HandleKind, @JvmField val position: Long, @JvmField val anchor: HandleAnchor, @JvmField val visible: Boolean)
interface HandlePositionSource {
    fun position(): Long
}

/** Focus filtering. */
open class FocusElement
open class FocusNode : FocusElement()
interface FocusPredicate {
    fun invoke(element: Any?): Any?
}

/** `TraversalAction`. */
enum class TraversalAction { ContinueTraversal, SkipSubtreeAndContinueTraversal, CancelTraversal }

/** Density-applying receiver. */
interface DensityTarget {
    fun apply(density: Callback)
}

/** The owner of a lazily made view delegate. */
class ViewDelegate(@JvmField val view: View)
class ViewOwner(@JvmField val view: View) {
    @JvmField var delegate: ViewDelegate? = null
}

/** Resource lookups. */
class ResourceItem(@JvmField val resourceId: Int)
interface ResourceLookup {
    fun lookup(resourceId: Int): Any?
}
class ResourceLoader private constructor() {
    companion object {
        @JvmStatic fun load(item: ResourceItem, resources: Resources): Any? = resources.getText(item.resourceId)
    }
}

/** DisposableEffect results and their owners. */
open class EffectSource
open class EffectOwner
class EffectHandle(@JvmField val owner: Any?, @JvmField val kind: Byte)

/** Builder-apply lambdas. */
interface ScopeBuilder {
    fun build(): Any?
}
interface ScopeAction {
    fun invoke(builder: ScopeBuilder)
}

/** A value handed to a sink, an observer and its listener. */
class ValueHolder(@JvmField val value: Any?)
interface ValueSink {
    fun accept(value: Any?): Any?
}
open class ObservedValue
abstract class ValueObserver {
    @JvmField var listener: Function1<Any?, Any?>? = null
    abstract fun onValue(value: ObservedValue)
}

/** `SemanticsPropertyReceiver`. */
interface Environment : PropertyReceiver

/** Unit-valued semantics flags. */
class Keys private constructor() {
    companion object {
        @JvmField val PrimaryKey = PropertyKey("PrimaryKey")
        @JvmField val SecondaryKey = PropertyKey("SecondaryKey")
    }
}

/** ui `ObserverModifierNode`, its owner scope and the owner's snapshot observer. */
interface ObservedNode {
    var ownerScope: NodeOwnerScope?
    val owner: OwnerView?
}

interface ReadObserverNode : ObservedNode {
    fun onObservedReadsChanged()
}

class NodeOwnerScope(@JvmField val node: ReadObserverNode) {
    companion object {
        @JvmField val ON_READS_CHANGED: (NodeOwnerScope) -> Unit = { it.node.onObservedReadsChanged() }
    }
}

/** Runs the block; the stand-in re-runs the whole composition on a change, so reads need no observer. */
class ReadsObserver {
    fun observeReads(scope: NodeOwnerScope, onChange: (NodeOwnerScope) -> Unit, block: () -> Unit) = block()
}

class SnapshotObserver {
    @JvmField val observer = ReadsObserver()
}

open class OwnerView {
    private val snapshotObserver = SnapshotObserver()
    fun getSnapshotObserver() = snapshotObserver
}

class NodeUtils private constructor() {
    companion object {
        @JvmStatic fun requireOwner(node: ObservedNode): Any =
            node.owner ?: throw IllegalStateException("LayoutNode should be attached to an owner")
    }
}

/** The view held for a layout node, and the node's semantics id. */
open class HolderView

class LayoutNodeData(@JvmField val semanticsId: Int)

/**
 * Constraints packed in a Long as four 16-bit fields (max height, min height, max width, min width from
 * the high bits); 0xFFFF stands for no limit.
 */
class ConstraintsFactory private constructor() {
    companion object {
        /**
         * Each bound gets only 16 bits, and any value of 0xFFFF or more reads back as unbounded.
         * For example, create(10, 70000, 0, 100) gives maxWidth Int.MAX_VALUE, and a negative
         * value is stored as 0. Compose's Constraints instead shares its bits between width and
         * height according to their size, and it rejects sizes it cannot represent rather than
         * widening them.
         */
        @JvmStatic fun create(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long =
            (ConstraintsBits.pack(maxHeight) shl 48) or (ConstraintsBits.pack(minHeight) shl 32) or
                (ConstraintsBits.pack(maxWidth) shl 16) or ConstraintsBits.pack(minWidth)
    }
}

class ConstraintsBits private constructor() {
    companion object {
        internal fun pack(value: Int): Long = if (value >= 0xFFFF) 0xFFFFL else value.coerceAtLeast(0).toLong()
        private fun unpack(bits: Long): Int = (bits and 0xFFFFL).toInt().let { if (it == 0xFFFF) Int.MAX_VALUE else it }
        @JvmStatic fun minWidth(constraints: Long): Int = unpack(constraints)
        @JvmStatic fun maxWidth(constraints: Long): Int = unpack(constraints shr 16)
        @JvmStatic fun minHeight(constraints: Long): Int = unpack(constraints shr 32)
        @JvmStatic fun maxHeight(constraints: Long): Int = unpack(constraints shr 48)
    }
}

/** Layout coordinates of a node, and the coordinator chain a root is found along. */
interface LayoutCoords {
    fun parentCoordinates(): LayoutCoords?
    fun localBoundingBoxOf(coordinates: LayoutCoords, clipBounds: Boolean): FloatBounds
    fun size(): Long
    fun localToWindow(relativeToLocal: Long): Long
}

abstract class CoordinatorNode : LayoutCoords {
    @JvmField var wrappedBy: CoordinatorNode? = null
}

/** A semantics node's configuration and the text-layout action it may hold. */
class SemanticsConfig : PropertyReceiver {
    private val values = LinkedHashMap<PropertyKey, Any?>()
    override fun set(key: PropertyKey, value: Any?) {
        values[key] = value
    }
    fun getOrNull(key: PropertyKey): Any? = values[key]
}

class SemanticsNodeData(@JvmField val config: SemanticsConfig)

class ActionHolder(@JvmField val label: String?, @JvmField val action: Function<Boolean>?)

class TextLayoutData

class SemanticsActionKeys private constructor() {
    companion object {
        @JvmField val GET_TEXT_LAYOUT_RESULT = PropertyKey("GetTextLayoutResult")
    }
}

class SemanticsPropertyKey(name: String) : PropertyKey(name)

/** `SemanticsPropertyReceiver`. */
interface SemanticsReceiver {
    fun set(key: PropertyKey, value: Any?)
}

/** The semantics properties: `shape`. */
class SemanticsProps private constructor() {
    companion object {
        @JvmField val SHAPE = SemanticsPropertyKey("Shape")
        @JvmStatic fun setOutlineShape(receiver: SemanticsReceiver, shape: OutlineShape) = receiver.set(SHAPE, shape)
    }
}

/** `DelegatingNode`: a node and the nodes it delegates to. */
open class DelegatingModifierNode : ModifierNode() {
    @JvmField val delegates = ArrayList<Any>()
    open fun shouldAutoInvalidate() = true
    /**
     * The delegate is only added to the list: its onAttach is not run and its attached flag is
     * left as it was. In Compose, delegate() also links the delegate into the node's chain and
     * attaches it at once when the delegating node is already attached.
     */
    fun <T : Any> attachDelegate(node: T): T = node.also { delegates.add(it) }
}

interface SemanticsModifierNode {
    fun shouldClearDescendants(): Boolean
    fun applySemantics(receiver: SemanticsReceiver)
}

// ---- Names of Compose ui's library files: declared with the members those files use ----

/** `ModifierNodeElement`: makes its node and updates it, with an `update` for each node type its subclasses take. */
abstract class NodeElement : ModifierElement() {
    abstract override fun create(): NodeBase
    open fun update(node: NodeBase) {}
    open fun update(node: ElementNode) {}
    open fun update(node: BaseModifierNode) {}
}

/** `Modifier.Node` under the names the library files extend. */
open class ElementNode : NodeBase()
class EmptyNode : NodeBase()
/** `Modifier.Node`; [node] and [isAttached] as the library files read them. */
open class ModifierNode : NodeBase() {
    @JvmField val node: ModifierNode = this
    @JvmField var isAttached = false
}
open class BaseModifierNode : NodeBase() {
    /** `shouldAutoInvalidate`. */
    open fun usesLayerInvalidation() = true
}
open class ChainedNode : NodeBase()
open class ModifierNodeBase : NodeBase() {
    /** `shouldAutoInvalidate`. */
    open fun isInteractive() = true
}

/** A node that calls back with its layout (`OnGloballyPositionedNode`). */
class FunctionNode : ElementNode() {
    @JvmField var function: Function1<Any?, Any?>? = null
}

/** A node whose attach and detach run an action; it is the `BringIntoViewModifierNode` DispatchFunction kind 14 casts to. */
abstract class AttachableNode : BringIntoViewModifierNode() {
    abstract fun runWithHandler()
    abstract fun runWithoutHandler()
}

/** `(handler) -> Unit`. */
fun interface ActionCallback {
    fun invoke(handler: Any?): Any?
}

class HitTestResult

/** The requesters a `BringIntoViewRequester` holds. */
class NodeRegistry {
    private val nodes = ArrayList<Any?>()
    fun register(node: Any?) = nodes.add(node)
    fun unregister(node: Any?) = nodes.remove(node)
}
class RegistryHandle(@JvmField val registry: NodeRegistry)

/** viewinterop's `ViewFactoryHolder`: the held view, its lifecycle and its callbacks. */
abstract class HostFragment(
    @JvmField val view: View, @JvmField val lifecycleDispatcher: ViewLifecycle,
    @JvmField val onViewCreated: Function1<Any?, Any?>, @JvmField val onViewDestroyed: Function1<Any?, Any?>,
) {
    abstract fun runUpdate()
    abstract fun release()
    companion object {
        @JvmStatic fun release(host: HostFragment) = host.release()
    }
}
interface ViewLifecycle {
    fun dispatchDestroyView()
}
object FragmentUtils {
    @JvmStatic fun applyUpdate(host: HostFragment) = host.runUpdate()
}

/** drag-and-drop: a node told its event's time, the event, its position, a node's bounds and the traversal. */
interface TimestampAware {
    fun setTimestamp(timestamp: Long)
}
class DropEvent(@JvmField val event: android.view.DragEvent)
object EventPositions {
    @JvmStatic fun positionOf(event: DropEvent): Long = packFloats(event.event.x, event.event.y)
}
object NodeBounds {
    /** Whether [position] (in the root) falls in the node's bounds; the stand-in's nodes have no layout. */
    @JvmStatic fun contains(node: NodeBase, position: Long): Boolean = false
}
class ObjectHolder {
    @JvmField var value: Any? = null
}
class TargetSearchLambda(holder: ObjectHolder, node: Any?, event: DropEvent) : UnusedBody("TargetSearchLambda")
object TraversableNodes {
    /** The stand-in's nodes have no children to traverse. */
    @JvmStatic fun traverseDescendants(node: TraversableNode, visitor: Function1<Any?, Any?>) {}
}
object TraverseKeys {
    @JvmField val TARGET_KEY: Any = "androidx.compose.ui.draganddrop.DragAndDropTarget"
}

/** Semantics setters a toggleable node calls, its state, role and autofill value, and its action lambda. */
enum class ToggleState { On, Off, Indeterminate }
class ShapeSpec(@JvmField val value: Int)
object RoleValues {
    @JvmField val TOGGLE = ShapeSpec(2)
}
class AutofillValueHolder(@JvmField val value: android.view.autofill.AutofillValue)
class SemanticsAction(receiver: SemanticsReceiver, kind: Byte) : UnusedBody("SemanticsAction")
object SemanticsSetters {
    @JvmField val TOGGLE_STATE = PropertyKey("ToggleableState")
    @JvmField val ROLE = PropertyKey("Role")
    @JvmField val AUTOFILL_VALUE = PropertyKey("ContentDataType")
    @JvmField val ON_CLICK = PropertyKey("OnClick")
    @JvmStatic fun setToggleState(receiver: SemanticsReceiver, state: ToggleState) = receiver.set(TOGGLE_STATE, state)
    @JvmStatic fun setRole(receiver: SemanticsReceiver, role: ShapeSpec) = receiver.set(ROLE, role)
    @JvmStatic fun setAutofillValue(receiver: SemanticsReceiver, value: AutofillValueHolder) = receiver.set(AUTOFILL_VALUE, value)
    @JvmStatic fun addAction(receiver: SemanticsReceiver, action: SemanticsAction) = receiver.set(ON_CLICK, action)
}

/** The layout node of a modifier node (density, view configuration): none in the stand-in, whose nodes are views. */
class LayoutNodeInfo(
    @JvmField val density: DensityValue, @JvmField val viewConfiguration: androidx.compose.ui.input.pointer.ViewConfiguration,
)
class DensityValue

/** `LookaheadCapablePlaceable`: what a lookahead delegate overrides and the placing flags it reads. */
abstract class PlaceableNode {
    @JvmField var isPlacingForAlignment = false
    @JvmField var isShallowPlacing = false
    @JvmField var isPlacedUnderMotionFrameOfReference = false
    @JvmField var measuredSize = 0L
    fun setMeasuredSize(size: Long) {
        measuredSize = size
    }
    open fun captureRulers(result: MeasureOutcome) {}
    abstract fun getOuterLayoutNode(): Any?
    abstract fun hasMeasureResult(): Boolean
    abstract fun getLayoutNode(): LayoutTreeNode?
    abstract fun requireMeasureResult(): MeasureOutcome
    abstract fun getLookaheadParent(): PlaceableNode?
    abstract fun getPosition(): Long
    abstract fun placeSelf()
    abstract fun isAttached(): Boolean
    abstract fun placeAt(position: Long, zIndex: Float, layerBlock: Function1<Any?, Any?>?)
    abstract fun getNextParent(): PlaceableNode?
    abstract fun getScope(): PlacementContext
    companion object {
        /** `invalidateAlignmentLinesFromPositionChange`: the stand-in keeps no alignment lines per node. */
        @JvmStatic fun notifyMoved(coordinator: NodeCoordinator) {}
    }
}

/** A measure scope's density, font scale and layout direction. */
interface MeasuringScope {
    fun getDensity(): Float
    fun getFontScale(): Float
    fun getLayoutDirection(): Direction?
}
interface Direction

/** `MeasureResult`. */
interface MeasureOutcome {
    fun getWidth(): Int
    fun getHeight(): Int
    fun getAlignmentLines(): Map<*, *>
    fun placeChildren()
}

/** `LayoutCoordinates` scope of a placement, and the lookahead one. */
interface PlacementContext
class NodePlacementContext(@JvmField val delegate: Any) : PlacementContext

/** androidx.collection `MutableObjectIntMap`, and its empty instance. */
class KeyIndexMap : HashMap<Any?, Int>()
object EmptyMaps {
    @JvmField val EMPTY = KeyIndexMap()
}

/** `LayoutNode` as the lookahead delegate reads it: its direction and its lookahead pass delegate. */
abstract class LayoutTreeNode {
    companion object {
        /** `LayoutNode.Constructor`. */
        @JvmField val CONSTRUCTOR = NodeFactory()
    }

    @JvmField var layoutDirection: Direction? = null
    @JvmField val layoutDelegate = LayoutDelegate()
}
class LayoutDelegate {
    @JvmField var lookaheadPassDelegate: PassDelegate? = null
}
abstract class PassDelegate {
    @JvmField val alignmentLines = AlignmentLinesState()
    abstract fun notifyPositionChanged()
}
class AlignmentLinesState {
    @JvmField var changed = false
    fun onAlignmentsChanged() {
        changed = true
    }
}

/** `IntOffset` equality and sum. */
object IntOffsets {
    @JvmStatic fun equal(a: Long, b: Long) = a == b
    @JvmStatic fun plus(a: Long, b: Long): Long = (((a shr 32) + (b shr 32)) shl 32) or (((a.toInt() + b.toInt()).toLong()) and 0xFFFFFFFFL)
}

/** `throw IllegalStateException(message)` as a Java caller throws it. */
object CommonHelpers {
    @JvmStatic fun illegalState(message: String): IllegalStateException = IllegalStateException(message)
    /** `Updater.set(compositeKeyHash)`: the key hash has no view to go to. */
    @JvmStatic fun applyCompositeKey(hash: Int, composer: Composer, sameHash: Int, setter: KeySetter) {}
}

/** `SubcomposeMeasureScope` (with `Density`) as the approach measure scope implements it, and the scope it forwards to. */
interface SlotSubcomposer : MeasureScopeBase {
    fun subcompose(content: Function2<*, *, *>, slotId: Any?): List<*>
    fun layout(width: Int, height: Int, alignmentLines: Map<*, *>, placementBlock: Function1<*, *>): MeasureResult
    fun layout(width: Int, height: Int, alignmentLines: Map<*, *>, rulers: Function1<*, *>?, placementBlock: Function1<*, *>): MeasureResult
    fun density(): Float
    fun fontScale(): Float
    fun isLookahead(): Boolean
    fun getLayoutDirection(): LayoutDirection?
    fun toSp(value: Float): Long
    fun toSpFromPx(value: Float): Long
    fun toDp(value: Int): Float
    fun toDp(value: Float): Float
    fun toDp(value: Long): Float
    fun toPx(value: Float): Float
    fun toPx(value: Long): Float
    fun roundToPx(value: Long): Int
    fun roundToPx(value: Float): Int
    fun toDpSize(value: Long): Long
    fun toSize(value: Long): Long
}
interface MeasureResult
abstract class NodeScope {
    @JvmField var density = 1f
    @JvmField var fontScale = 1f
    @JvmField var layoutDirection: LayoutDirection? = null
    fun density(): Float = density
    abstract fun isLookahead(): Boolean
    abstract fun layout(width: Int, height: Int, alignmentLines: Map<*, *>, rulers: Function1<*, *>?, placementBlock: Function1<*, *>): MeasureResult
    abstract fun toSp(value: Float): Long
    abstract fun toSpFromPx(value: Float): Long
    abstract fun toDp(value: Int): Float
    abstract fun toDp(value: Long): Float
    abstract fun toPx(value: Long): Float
    abstract fun roundToPx(value: Long): Int
    abstract fun roundToPx(value: Float): Int
    abstract fun toDpSize(value: Long): Long
    abstract fun toSize(value: Long): Long
}

/** A subcomposed `LayoutNode`, its children, the slot maps and lists, and a node's measure info. */
abstract class LayoutNode {
    @JvmField val layoutDelegate = SubLayoutDelegate()
    abstract fun children(): Any
    abstract fun measurables(): List<*>
    abstract fun isAttached(): Boolean
}
class SubLayoutDelegate {
    @JvmField var measurePassDelegate: MeasurePass? = null
}
interface MeasurePass {
    fun childMeasurables(): List<*>
}
abstract class NodeChildren(@JvmField val items: Any) : AbstractList<Any?>()
class SlotIdList {
    @JvmField var content: Array<Any?> = arrayOfNulls(16)
    @JvmField var size = 0
    fun add(item: Any?) {
        if (size == content.size) content = content.copyOf(size * 2)
        content[size++] = item
    }
    fun indexOf(item: Any?): Int = (0 until size).firstOrNull { content[it] == item } ?: -1
}
class SlotMap : HashMap<Any?, Any?>() {
    fun set(key: Any?, value: Any?) {
        put(key, value)
    }
}
class NodeMeasureInfo {
    @JvmField var forceRecompose = false
    @JvmField var activeState: Any? = null
}
class PlaceableState {
    @JvmField var approached = false
}
abstract class Placeable {
    @JvmField val state = PlaceableState()
}
object LayoutLog {
    @JvmStatic fun reportError(message: String): Unit = throw IllegalStateException(message)
}
