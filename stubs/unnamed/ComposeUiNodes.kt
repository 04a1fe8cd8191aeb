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

/** `Modifier.Node`. */
open class NodeBase {
    @JvmField var attached = false
    private val scope: CoroutineScope by lazy { MainScope() }
    fun coroutineScope(): CoroutineScope = scope
}

/** `BringIntoViewModifierNode`. */
open class ScrollIntoViewNode : NodeBase()

/** Compose ui `AlignmentLine`. */
open class AlignmentLine

/** `NodeCoordinator`. */
open class Coordinator {
    @JvmField var wrappedBy: Coordinator? = null
}

/** `AlignmentLinesOwner`. */
interface AlignmentOwner {
    class Lines {
        @JvmField var dirty = false
        @JvmField val values: MutableMap<AlignmentLine, Int> = LinkedHashMap()
    }
    fun placeOrder(): Int
    fun alignmentLines(): Lines
    fun layoutChildren()
    fun innerCoordinator(): Coordinator
}

/** `AlignmentLines`: the lines gathered for [owner], by the coordinator they were read at. */
open class AlignmentTracker(@JvmField val owner: AlignmentOwner) {
    @JvmField val lines: MutableMap<AlignmentLine, Int> = LinkedHashMap()
    private val byCoordinator = HashMap<Coordinator, MutableMap<AlignmentLine, Int>>()

    open fun addLine(line: AlignmentLine, position: Int, coordinator: Coordinator) {
        lines[line] = position
    }
    fun linesOf(coordinator: Coordinator): Map<AlignmentLine, Int> = byCoordinator[coordinator] ?: emptyMap()
    fun positionOf(coordinator: Coordinator, line: AlignmentLine): Int = linesOf(coordinator)[line] ?: Int.MIN_VALUE
}

/** `LayoutCoordinates`. */
interface NodeCoordinates {
    fun localToRoot(offset: Long): Long
    fun size(): Long
}

/** `MeasurePassDelegate` state of a layout node. */
class MeasureState {
    @JvmField var dirty = false
    fun markDirty() {
        dirty = true
    }
}

class LayoutNodeState {
    @JvmField val measureState = MeasureState()
}

/** A node that can answer its coordinates and layout node. */
interface LayoutNodeRef {
    fun coordinates(): NodeCoordinates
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
    @JvmField var listener: Callback2? = null
    abstract fun onValue(value: ObservedValue)
}
