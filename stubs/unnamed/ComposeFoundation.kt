// Stand-in for Compose foundation's LazyVerticalGrid (androidx.compose.foundation.lazy.grid) under the
// names the files use: a view group that asks its slot calculation (`GridCells.calculateCrossAxisCellSizes`
// with `Arrangement.spacedBy`) for the column widths and positions, and lays its items out in rows; and
// LazyColumn with its LazyListState, a ScrollView around a column that opens at the state's first item.
// Also the foundation names (interactions, toggleable, magnifier, lazy semantics, scrollable) that the
// library files declare against; those parts run in no screen.
package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.content.res.Resources
import android.database.Cursor
import android.os.Handler
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** `Constraints`, packing only the maximum width (Int.MAX_VALUE when unbounded). */
class Constraints(@JvmField val packed: Long) {
    companion object {
        @JvmStatic fun maxWidthOf(packed: Long): Int = packed.toInt()
    }
}

/** `Density`/`MeasureScope` of the grid being measured. */
class MeasureScope(private val context: Context) {
    fun roundToPx(dp: Float): Int = Nodes.dp(context, dp)
}

enum class LayoutDirections { Ltr, Rtl }

/** `GridCells.Fixed(count)`. */
class GridLayoutSpec(@JvmField val count: Int)

/** `Arrangement.spacedBy(spacing)` across the columns. */
class GridSpanProvider(private val spacingDp: Float) {
    fun spacing(): Float = spacingDp

    /** Places the cells one after another with the spacing between them. */
    fun calculateSpans(scope: MeasureScope, totalSize: Int, sizes: IntArray, direction: LayoutDirections, positions: IntArray) {
        val gap = scope.roundToPx(spacingDp)
        var x = 0
        for (i in sizes.indices) {
            positions[i] = x
            x += sizes[i] + gap
        }
        if (direction == LayoutDirections.Rtl) for (i in sizes.indices) positions[i] = totalSize - positions[i] - sizes[i]
    }
}

/** `LazyGridSlots`: column widths and positions. */
class SpanResult(@JvmField val sizes: IntArray, @JvmField val positions: IntArray)

class Logging private constructor() {
    companion object {
        @JvmStatic fun warn(message: String) {
            Log.w("Compose", message)
        }
    }
}

/** The grid's view: rows of cells whose widths and positions come from [slots]. */
class GridView(context: Context) : ViewGroup(context) {
    @JvmField var slots: Function2<Any?, Any?, Any?>? = null
    @JvmField var rowGapPx = 0
    private var result: SpanResult? = null

    /**
     * Measures every child on each pass and does not scroll; LazyVerticalGrid composes and
     * measures only the items in view and scrolls the rest.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val max = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else MeasureSpec.getSize(widthMeasureSpec)
        val spans = slots!!.invoke(MeasureScope(context), Constraints(max.toLong())) as SpanResult
        result = spans
        val columns = spans.sizes.size
        var height = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(MeasureSpec.makeMeasureSpec(spans.sizes[i % columns], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            rowHeight = maxOf(rowHeight, child.measuredHeight)
            if (i % columns == columns - 1 || i == childCount - 1) {
                height += rowHeight + if (i == childCount - 1) 0 else rowGapPx
                rowHeight = 0
            }
        }
        setMeasuredDimension(if (max == Int.MAX_VALUE) spans.sizes.sum() else max, resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val spans = result ?: return
        val columns = spans.sizes.size
        var top = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val left = spans.positions[i % columns]
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
            if (i % columns == columns - 1) {
                top += rowHeight + rowGapPx
                rowHeight = 0
            }
        }
    }
}

class GridComposables private constructor() {
    companion object {
        /** `LazyVerticalGrid(columns, verticalArrangement = spacedBy(rowGap)) { items }`; [content] emits the cells. */
        @JvmStatic fun LazyVerticalGrid(slots: Function2<Any?, Any?, Any?>, rowGap: Float, modifier: ModifierChain, composer: Composer, key: Int, content: Runnable) {
            composer.emit(key, GridView::class.java, ::GridView, {
                it.slots = slots
                it.rowGapPx = Nodes.dp(it.context, rowGap)
                Nodes.apply(it, modifier)
                it.requestLayout()
            }, content::run)
        }
    }
}

// Compose foundation's text field and focus internals that the merged ImportActions (kinds 0-6) and
// SuggestionActions (kinds 0-4) hold: declared with the members those kinds use. The app's text fields are
// EditTexts (ComposeMaterial3.kt), so nothing here runs.

/** androidx.collection `MutableScatterSet`: slots and their control bytes; nothing here adds to one, so it holds no slot. */
class HashSetBuckets(initialCapacity: Int) {
    @JvmField var elements: Array<Any?> = arrayOfNulls(0)
    @JvmField var metadata: LongArray = LongArray(0)
    fun clear() = elements.fill(null)
}

/** A tracked press interaction of a clickable node. */
interface PairHandle

/** A clickable node that tracks its presses (ImportActions kind 0). */
abstract class WordListViewModel {
    @JvmField var pendingHandles: HashSetBuckets? = null
    @JvmField var currentHandle: PairHandle? = null
    @JvmField var wordListState: Any? = null
    abstract fun getCoroutineScope(): CoroutineScope
    abstract fun activate()
    abstract fun deactivate()
}

/** A library body that the app never runs: launched, it fails. */
open class UnusedBody(private val name: String) : (CoroutineScope, Continuation<Any?>) -> Any?, Function1<Any?, Any?>, Function0<Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? = throw UnsupportedOperationException(name)
    override fun invoke(p1: Any?): Any? = throw UnsupportedOperationException(name)
    override fun invoke(): Any? = throw UnsupportedOperationException(name)
}

/** Ends a tracked press (kind 0 for a pending one, 1 for the current one). */
class DataSyncJob(receiver: WordListViewModel, handle: PairHandle, completion: Continuation<Any?>?, kind: Byte) : UnusedBody("DataSyncJob")

abstract class SharedResource {
    @JvmField val lock = java.util.concurrent.locks.ReentrantLock()
    @JvmField val items: MutableMap<Any?, Any?> = LinkedHashMap()
}

interface FailureHandler {
    fun onFailure(error: Throwable)
}

/** A text input's state: the text waiting to be shown. */
abstract class StringInputState {
    @JvmField var pendingText: String? = null

    companion object {
        @JvmStatic fun copyWithMask(state: StringInputState, a: Any?, b: Any?, c: Int, text: String?, d: Any?, e: Int, f: Int, g: Boolean, mask: Int): StringInputState =
            throw UnsupportedOperationException("StringInputState.copy")
    }
}

abstract class StringInputModel {
    @JvmField var state: StateHolder<Any?>? = null
}

/** An `Offset` as a boxed value. */
abstract class PackedValue {
    @JvmField var packed: Long = 0
    companion object {
        @JvmStatic fun areEqual(a: Long, b: Long) = a == b
    }
}

/** A node with a coroutine scope, an ancestor found by its traverse key, and the job they start. */
abstract class ImportEntity {
    abstract fun getCoroutineScope(): CoroutineScope
}
interface ImportRecord
object ImportRecordKey {
    @JvmField val INSTANCE = Any()
}
object NodeLookup {
    /**
     * Always null here; Compose's findNearestAncestor walks up to the nearest attached ancestor
     * with the same traverse key.
     */
    @JvmStatic fun find(node: Any?, key: Any?): Any? = null
    /**
     * Both throw even for an attached node; Compose throws this only when the node has no
     * coordinator, and otherwise returns its layout node.
     */
    @JvmStatic fun requireLayoutNode(node: NodeBase): LayoutNodeInfo = throw IllegalStateException("Cannot obtain node coordinator. Is the Modifier.Node attached?")
    @JvmStatic fun requireLayoutNode(node: SuspendingPointerInputModifierNodeImpl): LayoutNodeInfo = throw IllegalStateException("Cannot obtain node coordinator. Is the Modifier.Node attached?")
}
class ImportCallback(entity: ImportEntity, position: Long) : UnusedBody("ImportCallback")
class ImportJob(entity: ImportEntity, position: Long, record: ImportRecord, callback: ImportCallback, completion: Continuation<Any?>?) :
    UnusedBody("ImportJob") {
    /** A suspend member of the same name whose continuation (ContinuationWrapper) holds a source and a sink. */
    fun process(source: ImportSource?, completion: Continuation<Any?>): Any? = throw UnsupportedOperationException("ImportJob.process")
}
interface ImportSink

interface EventBus {
    fun send(value: Any?): Any?
}
abstract class SessionImpl {
    @JvmField var eventBus: EventBus? = null
}

/** A hardware key event, the text field's key input and what a key does to the text. */
abstract class KeyEventWrapper(@JvmField val event: android.view.KeyEvent)
abstract class KeyEventSink {
    @JvmField var cachedOffset: Float? = null
}
abstract class DeadKeyState {
    @JvmField var pendingDeadChar: Int? = null
}
open class KeyEventResult(@JvmField val text: String, @JvmField val newCursorPosition: Int)
interface TextContent
abstract class InputState {
    @JvmField var selection: Long = 0
    @JvmField var text: TextContent? = null

    companion object {
        @JvmStatic fun copyWithMask(state: InputState, text: TextContent?, selection: Long, mask: Int): InputState =
            throw UnsupportedOperationException("InputState.copy")
    }
}
class InputBuilderState(value: InputState, offsetMapping: Any?, layoutResult: Any?, sink: KeyEventSink) {
    @JvmField var selection: Long = 0
    @JvmField var text: TextContent? = null
}
abstract class LayoutStateRef {
    abstract fun layoutResult(): Any?
}
abstract class UndoHistory {
    @JvmField var forceNextSnapshot = false
}
abstract class KeyInputHandler {
    @JvmField var selectionCache: KeyEventSink? = null
    @JvmField var editable = false
    @JvmField var deadKeyState: DeadKeyState? = null
    @JvmField var value: InputState? = null
    @JvmField var offsetMapping: Any? = null
    @JvmField var layoutState: LayoutStateRef? = null
    @JvmField var onValueChange: Function1<Any?, Any?>? = null
    @JvmField var history: UndoHistory? = null
    abstract fun applyCommands(commands: List<*>)
}
abstract class KeyCommand {
    @JvmField var editsText = false
}
abstract class KeyMapper {
    abstract fun map(event: android.view.KeyEvent): KeyCommand?

    companion object {
        @JvmField var DEFAULT: KeyMapper? = null
    }
}
/**
 * typeOf takes every action but ACTION_DOWN as a key up; Compose's key event type is Unknown for
 * actions other than down and up.
 */
object KeyEventUtils {
    /** The event's type: 2 is a key down. */
    @JvmStatic fun typeOf(event: android.view.KeyEvent): Int = if (event.action == android.view.KeyEvent.ACTION_DOWN) 2 else 1
}
object StringComparer {
    @JvmStatic fun rangesEqual(a: Long, b: Long): Boolean = a == b
}

/** A merged Function1 (kind 20: a key command run on the text field's prepared selection). */
class IndexedLambda(command: Any?, handler: Any?, consumed: Any?, kind: Byte) : UnusedBody("IndexedLambda") {
    /** AnimateAsState's `SideEffect` that sends the target to its channel (kind 5). */
    constructor(channel: Any?, target: Any?, kind: Byte) : this(channel, target, null, kind)
}

object ListHelpers {
    @JvmStatic fun <T> singletonList(element: T): List<T> = listOf(element)
    @JvmStatic fun <T> listOf(elements: Array<T>): List<T> = elements.toList()
}

/** A focusable node's focus, its pinned layout and its focus events (SuggestionActions kinds 0 and 1). */
interface FocusStatus {
    fun isFocused(): Boolean
}
interface PinHandle {
    fun acquire()
    fun release()
}
abstract class FocusPinNode {
    @JvmField var isAttached = false
    @JvmField var pinHandle: PinHandle? = null
}
open class FocusedEvent
open class UnfocusedEvent(@JvmField val focus: FocusedEvent)
interface InteractionEmitter
interface OneArgFunction : (Any?) -> Any?
abstract class FocusTrackingNode {
    @JvmField var isAttached = false
    @JvmField var pinHandle: PinHandle? = null
    @JvmField var onFocusChange: OneArgFunction? = null
    @JvmField var layoutRef: LayoutNodeRef? = null
    @JvmField var interactionSource: InteractionEmitter? = null
    @JvmField var focusedInteraction: FocusedEvent? = null
    abstract fun coroutineScope(): CoroutineScope
    abstract fun refreshObserver()
    abstract fun emitInteraction(source: InteractionEmitter, event: Any?)
}
class NodeTask(node: FocusTrackingNode, completion: Continuation<Any?>?, kind: Byte) : UnusedBody("NodeTask")
class ObserverLambda(session: kotlin.jvm.internal.Ref.ObjectRef<Any?>, node: Any?, kind: Byte) : UnusedBody("ObserverLambda")
object NodeObservers {
    /**
     * Runs the block once and watches nothing, so no change in what it reads calls
     * onObservedReadsChanged; Compose's observeReads does that.
     */
    @JvmStatic fun observeReads(node: Any?, block: Function0<Any?>) {
        block.invoke()
    }
}
/**
 * Both do nothing, so no draw or measure pass follows; in Compose, invalidateMeasurement asks for
 * the node to be measured again.
 */
object NodeInvalidation {
    @JvmStatic fun invalidate(node: Any?) {}
    @JvmStatic fun invalidateMeasurement(node: Any?) {}
}

/** kotlinx.serialization's element marker's flag (SuggestionActions kind 2). */
abstract class ElementFlagHolder {
    @JvmField var lastFlag = false
}

/** A flow collected through its context (SuggestionActions kinds 3, 4). */
interface FlowContext
interface CoroutineContinuation : Continuation<Any?>

/** `LazyListState`, as far as the item the list opens at (`rememberLazyListState(initialFirstVisibleItemIndex)`). */
class ListScrollState(@JvmField val firstVisibleItemIndex: Int)

/** The list's view: once its items are laid out, it scrolls the state's item to the top. */
class LazyListView(context: Context) : ScrollView(context) {
    @JvmField var state: ListScrollState? = null
    private var opened: ListScrollState? = null

    /**
     * An index past the last item neither scrolls nor marks the state opened, so each later layout
     * tries again; LazyListState moves such an index to the last item.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val items = getChildAt(0) as? ViewGroup ?: return
        val state = state ?: return
        if (state !== opened && state.firstVisibleItemIndex < items.childCount) {
            opened = state
            scrollTo(0, items.getChildAt(state.firstVisibleItemIndex).top)
        }
    }
}

class LazyListComposables private constructor() {
    companion object {
        /** `LazyColumn(modifier, state) { items }`; [content] emits the items. */
        @JvmStatic fun LazyColumn(state: ListScrollState, modifier: ModifierChain, composer: Composer, key: Int, content: Runnable) {
            // Every item is composed and laid out at once inside the ScrollView; LazyColumn
            // composes only the items in view.
            composer.emit(key, LazyListView::class.java, ::LazyListView, {
                it.state = state
                Nodes.apply(it, modifier)
            }) { LayoutComposables.Column(SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1f), composer, 0, content) }
        }
    }
}

/**
 * `BringIntoViewSpec`: the stand-in's plain views scroll a child into view themselves, so the default and
 * the leanback (pivot) spec are the same plain behaviour.
 */
open class DefaultBehavior

class LeanbackPresets private constructor() {
    companion object {
        @JvmField val leanbackColors: Any = DefaultBehavior()
    }
}

/** Foundation's scroll strategies; the plain views scroll themselves, so these only hold their settings. */
enum class ScrollKind { Basic, Target, Spring }

class ScrollSpec

class ScrollDefaults private constructor() {
    companion object {
        @JvmField val DEFAULT = ScrollSpec()
    }
}

open class Scroller {
    @JvmField var onChange: (() -> Unit)? = null
    @JvmField var spec: ScrollSpec? = null
}

class BasicScroller(onChange: () -> Unit) : Scroller() {
    init {
        this.onChange = onChange
    }
}

class TargetScroller : Scroller()

class SpringScroller : Scroller()

/** Foundation `LayoutOrientation`. */
enum class LayoutAxis { Horizontal, Vertical }

/** A lazy list's layout info and one visible item. */
class ListLayoutInfo(@JvmField val visibleItems: List<Any?>, @JvmField val itemSpacing: Int)

class ListItemInfo(@JvmField val size: Int)

/** foundation `InteractionSource`: a component's interactions as a flow; the plain views report none. */
interface InteractionSource {
    fun getInteractions(): Flow<Any?>
}

/** `collectIs...AsState`'s collector: counts started and ended interactions into the flag. */
class InteractionCollector(
    private val source: InteractionSource, private val flag: FlagState, completion: Any?, private val kind: Byte,
) : Function2<Any?, Any?, Any?> {
    /**
     * Every interaction that is not an InteractionEnd counts as a start, whatever its type, and
     * the kind is unused; Compose's collectIsPressedAsState and the like follow only their own
     * interaction type and drop the start an end names.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val continuation = completion as kotlin.coroutines.Continuation<Unit>
        val block: suspend () -> Unit = {
            var open = 0
            source.getInteractions().collect {
                if (it is InteractionEnd) open-- else open++
                flag.setValue(open > 0)
            }
        }
        return block.startCoroutineUninterceptedOrReturn(continuation)
    }
}

/** An interaction that ends an earlier one (release, cancel, unfocus, exit, stop). */
interface InteractionEnd

class SplineDecay(@JvmField val density: DensityInfo)

class DecaySpec(@JvmField val spline: SplineDecay)

class FlingHandler(@JvmField val spec: DecaySpec)

// ---- Names of foundation's library files: declared with the members those files use ----

/** `MutableInteractionSource`: interactions emitted to its flow. */
class MutableInteractionSource : InteractionSource {
    /**
     * Compose's source drops the oldest interaction when this 16-slot buffer is full; here the
     * default overflow policy applies, so emit suspends until slow collectors catch up.
     */
    @JvmField val channel = kotlinx.coroutines.flow.MutableSharedFlow<Any?>(extraBufferCapacity = 16)
    suspend fun emit(value: Any?) = channel.emit(value)
    override fun getInteractions(): Flow<Any?> = channel
}

/** `PressInteraction` and its `Press`. */
interface PressInteraction : MotionSpec {
    open class Press : PressInteraction
}

/** `AbstractClickableNode`: its press and indirect press interactions (`M`, `I`; the order is inferred). */
abstract class AbstractClickableNode : NodeBase() {
    @JvmField var M: PressInteraction.Press? = null
    @JvmField var I: PressInteraction.Press? = null
}

/** The tap timeout in ms. */
val TapIndicationDelay: Long = android.view.ViewConfiguration.getTapTimeout().toLong()

/** The interactions collected from a source, and the collector that adds them. */
class StateCollector {
    @JvmField val interactions = ArrayList<Any?>()
}
class CollectorAdapter(private val collector: StateCollector, kind: Byte) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    /**
     * Adds every value, ends included, and removes none; Compose's collectors remove a start when
     * its end arrives.
     */
    override suspend fun emit(value: Any?) {
        collector.interactions.add(value)
    }
}

/** Scrollable's file facade: its element factory, the fling's timeout policy and clock. */
class TimeoutPolicy(@JvmField val kind: Int)
class Clock
interface FlowProducer
interface FlowConfig
interface DataFlow
class FlowImpl(
    @JvmField val producer: FlowProducer, @JvmField val config: FlowConfig, @JvmField val shared: Boolean,
    @JvmField val cached: Boolean, @JvmField val store: MutableInteractionSource,
) : DataFlow

/** `MutatePriority`. */
enum class MutatePriority { Default, UserInput, PreventUserInput }

/** `semanticsScrollBy`'s scroll block and what it leaves: the consumed offset, boxed, as a float. */
class Elapsed(@JvmField val value: Long)
class ElapsedHolder {
    @JvmField var result = 0f
}
class MeasureBlock(@JvmField val scope: TimedScope, @JvmField val value: Long, @JvmField val holder: ElapsedHolder)

/** An owner of a `ScrollState`: its value and maximum. */
interface IntState {
    fun getIntValue(): Int
}
class ScrollSizes(@JvmField val primary: IntState, @JvmField val secondary: IntState)
class SizeOwner(@JvmField val sizes: ScrollSizes)

/** `PaddingValuesImpl(start, top, end, bottom)` in dp. */
class PaddingInsets(@JvmField val start: Float, @JvmField val top: Float, @JvmField val end: Float, @JvmField val bottom: Float) : PaddingValues

interface PaddingValues

/** `ToggleableNode`'s base (`ClickableNode`): its interaction source, enabled flag, role and click; semantics it adds. */
abstract class ToggleableBase(
    @JvmField val interactionSource: MutableInteractionSource?, @JvmField val indication: Any?, @JvmField val enabled: Boolean,
    @JvmField val keepFocus: Boolean, @JvmField val onClickLabel: String?, @JvmField val role: ShapeSpec?, @JvmField val onClick: () -> Unit,
) : ModifierNode() {
    /**
     * Adds nothing; Compose's clickable node sets the role, the click action with its label, and
     * disabled when not enabled.
     */
    open fun applySemantics(semantics: SemanticsReceiver) {}
}
class NodeCallback(node: Any?, kind: Byte) : UnusedBody("NodeCallback")

/** `TextFieldSizeNode`, its font resolver (`LocalFontFamilyResolver`) and its min-size state. */
interface ResolverService
object LocalKeys {
    /**
     * Defaults to null; Compose's LocalFontFamilyResolver throws when read with nothing provided.
     */
    @JvmField val RESOLVER_KEY = ProvidableCompositionLocal { null }
}
abstract class MinSizeState {
    /** `TextFieldSize.update$default`. */
    abstract fun update(direction: Any?, density: Any?, style: TextStyleSpec?, defaults: Int)
    companion object {
        @JvmStatic fun copy(state: MinSizeState, direction: Any?, density: Any?, style: TextStyleSpec?, defaults: Int) =
            state.update(direction, density, style, defaults)
    }
}
open class StyledTextNode(@JvmField var style: TextStyleSpec) : BaseModifierNode() {
    @JvmField var minSizeState: MinSizeState? = null
    open fun updateStyle(style: TextStyleSpec, resolver: ResolverService?) {
        this.style = style
    }
}

/** `LazyLayoutSemanticState` of a lazy list, and what it reads of the list's state. */
interface LazySemanticState {
    fun getViewport(): Int
    fun getScrollOffset(): Float
    fun getContentPadding(): Int
    fun getMaxScrollOffset(): Float
    fun collectionInfo(): CollectionInfo
    fun scrollToItem(index: Int, continuation: ScrollContinuation): Any?
}
class CollectionInfo(@JvmField val rowCount: Int, @JvmField val columnCount: Int)
interface ScrollContinuation : Continuation<Any?>
enum class Orientation { Vertical, Horizontal }
class ListLayout(
    @JvmField val orientation: Orientation, @JvmField val viewportStartOffset: Int, @JvmField val afterContentPadding: Int, private val size: Long,
    @JvmField val scrollConfig: DensityInfo?,
) {
    fun viewportSize(): Long = size
}
abstract class ScrollListState {
    abstract fun layoutInfo(): ListLayout
    abstract fun firstVisibleIndex(): Int
    abstract fun firstVisibleOffset(): Int
    abstract fun canScrollForward(): Boolean
    abstract fun scroll(priority: MutatePriority, block: ListScrollTask, continuation: Continuation<Any?>): Any?
    companion object {
        @JvmField val DEFAULT_LISTENER: RangeListener? = null
    }
}
class ListStateQuery(state: ScrollListState, kind: Byte) : UnusedBody("ListStateQuery")
class ListScrollTask(state: ScrollListState, index: Int, completion: Continuation<Any?>?, kind: Byte) : UnusedBody("ListScrollTask")
object LazyFactory {
    @JvmStatic fun of(initializer: Function0<Any?>): LazyValue = LazyValue(lazy { initializer.invoke() })
}

/** `LazyListState` as `animateScrollToItem` reads it, its scroll scope and the scroll step, and `animateScrollToItem`. */
interface ListController {
    val layoutState: StateHolder<Any?>
}
interface ScrollReceiver
class ScrollStep(receiver: ScrollReceiver, controller: ListController, kind: Int)
object ScrollAnimations {
    /**
     * Always throws; Compose's animateScrollToItem scrolls the list until the item is in view.
     */
    @JvmStatic fun animateScroll(step: ScrollStep, index: Int, teleportItems: Int, density: Any?, completion: Continuation<Any?>): Any? =
        throw UnsupportedOperationException("animateScrollToItem")
}

/** `Modifier.magnifier`'s node interfaces, its source center and size callback, and the platform magnifier. */
interface DrawNode {
    fun draw(scope: DrawScope)
}
interface PositionedNode {
    fun onPositioned(coordinates: Coordinates)
}
interface SemanticsNode {
    fun applySemantics(config: SemanticsConfig)
}
interface ObserverNode {
    fun onObservedReadsChanged()
}
interface DrawScope {
    fun drawContent()
}
interface Coordinates {
    fun positionInRoot(): Long
}
interface CenterProvider {
    fun invoke(density: Density): Any?
}
interface SizeCallback {
    fun invoke(size: Any?): Any?
}
abstract class PlatformMagnifier(@JvmField val widget: Any) {
    abstract fun update(sourceCenter: Long, magnifierCenter: Long, zoom: Float)
    abstract fun getSize(): Long
}
interface PlatformMagnifierFactory {
    fun create(view: View, useTextDefault: Boolean, size: Long, cornerRadius: Float, elevation: Float, clippingEnabled: Boolean, density: Density, initialZoom: Float): PlatformMagnifier
}
class PackedSize(@JvmField val packed: Long)
class DpSizeValue(@JvmField val packed: Long)
object SizeUtils {
    /** `IntSize.toSize()`. */
    @JvmStatic fun toSize(size: Long): Long = packFloats((size shr 32).toInt().toFloat(), size.toInt().toFloat())
}
object MagnifierKeys {
    @JvmField val POSITION = PropertyKey("MagnifierPositionInRoot")
}
/** The magnifier's merged lambdas: kind 0 observes and updates, 1 is the semantics position, 2 the anchor position. */
class MagnifierLambda(private val node: MagnifierNode, private val kind: Byte) : Function0<Any?> {
    override fun invoke(): Any? = when (kind.toInt()) {
        0 -> node.updateMagnifier()
        1 -> LongValue2(node.currentCenter)
        else -> LongValue2((node.positionState.getValue() as Coordinates?)?.positionInRoot() ?: 9205357640488583168L)
    }
}
object ObserverUtils {
    @JvmStatic fun observeReads(node: Any?, block: Function0<Any?>) = NodeObservers.observeReads(node, block)
}
class MagnifierUpdateLambda(node: Any?, completion: Continuation<Any?>?, kind: Byte) : UnusedBody("MagnifierUpdateLambda")
object Tasks {
    @JvmStatic fun launch(scope: TaskScope, context: CoroutineContext?, start: kotlinx.coroutines.CoroutineStart?, block: Any, defaults: Int) =
        CoroutineLauncher.launch(scope, context, start, block, defaults)
}
object ViewUtils {
    /**
     * Throws even for an attached node; Compose's requireView throws only for a detached node and
     * otherwise gives the view the composition is in.
     */
    @JvmStatic fun requireView(node: NodeBase): View = throw IllegalStateException("Cannot get View because the Modifier node is not currently attached.")
}
class NodeLayout(@JvmField val density: Density)

/** The merged content lambdas' scopes (box, lazy item), their label and state callbacks, and navigation3's scene names. */
interface BoxContentScope
interface ItemScope
class ContentHolder(@JvmField val content: Any?)
class LabelCallback(label: String, kind: Byte) : UnusedBody("LabelCallback")
class StateCallback(state: MutableValue, kind: Byte) : UnusedBody("StateCallback")
class EntryDecorator(@JvmField val content: ScopedComposableLambda)
interface SceneContext
abstract class SceneBase
interface SceneRenderer {
    fun render(context: SceneContext, entry: SceneEntry, composer: Composer, changed: Int)
}
abstract class ContentScene(@JvmField val renderer: SceneRenderer) : SceneBase()
class SceneEntry(@JvmField val scene: SceneBase?)
