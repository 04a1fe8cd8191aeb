// Stand-ins for the library names BatchInserter's companion reaches: Compose ui/foundation/runtime pieces
// (layout coordinates, constraints, shadows, scrollers, fling, semantics, read observation, material cards
// and dialogs as plain views), kotlinx.coroutines internals (thread context, dispatched resume, flow and
// channel shapes), an image-loader-like builder, and the throw helpers. Called members only; Compose ones
// follow the plain Compose stand-in (ComposeRuntime.kt, ComposeUi.kt): no animation, no custom drawing.
package unnamed

import android.content.Context
import android.content.res.Resources
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** An unused cached value slot. */
class CachedValue

/** `CoroutineStart`. */
enum class StartMode { DEFAULT, LAZY, ATOMIC, UNDISPATCHED }

/** A suspend block with the context and start mode it is to run under. */
class ContextBlock(
    @JvmField val context: CoroutineContextHolder,
    @JvmField val start: StartMode,
    @JvmField val block: SuspendFunction2,
    @JvmField val kind: Byte,
)

/** A cold flow: each collection runs the block with the collector as its receiver. */
class ColdFlow(private val source: ContextBlock) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        suspendCoroutineUninterceptedOrReturn<Any?> { source.block(collector, it) }
    }
}

class FlowFactory {
    companion object {
        @JvmStatic fun create(block: ContextBlock): ColdFlow = ColdFlow(block)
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

/** Compose `Shadow`: colour, packed offset and blur radius. */
class ShadowSpec(@JvmField val color: Long, @JvmField val offset: Long, @JvmField val blurRadius: Float)

/** Compose colour `lerp` on packed colours (ARGB in the high 32 bits), per channel. */
class ColorLerp private constructor() {
    companion object {
        @JvmStatic fun lerp(start: Long, stop: Long, fraction: Float): Long {
            val a = (start ushr 32).toInt()
            val b = (stop ushr 32).toInt()
            var argb = 0
            for (shift in intArrayOf(24, 16, 8, 0)) {
                val from = (a shr shift) and 0xFF
                val to = (b shr shift) and 0xFF
                argb = argb or ((MiscUtils.lerp(from.toFloat(), to.toFloat(), fraction) + 0.5f).toInt().coerceIn(0, 255) shl shift)
            }
            return argb.toLong() shl 32
        }
    }
}

/** ui-util `lerp`, and Room's `getLastInsertedRowId`. */
class MiscUtils private constructor() {
    companion object {
        @JvmStatic fun lerp(start: Float, stop: Float, fraction: Float): Float = (1 - fraction) * start + fraction * stop

        @JvmStatic fun lastInsertRowId(connection: androidx.sqlite.SQLiteConnection): Long =
            connection.prepare("SELECT last_insert_rowid()").use { if (it.step()) it.getLong(0) else -1L }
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

/** kotlinx.coroutines `DispatchedTask` and `DispatchedContinuation` as a dispatched resume reaches them. */
abstract class QueuedTask {
    abstract fun takeState(): Any?
    open fun getExceptionalResult(state: Any?): Throwable? = (state as? Result<*>)?.exceptionOrNull()
    open fun getSuccessfulResult(state: Any?): Any? = state
}
interface StepContinuation {
    fun context(): CoroutineContext
    fun resumeWith(result: Result<Any?>)
}
abstract class DispatchedStep(@JvmField val continuation: StepContinuation, @JvmField val countOrElement: Any?) :
    kotlin.coroutines.Continuation<Any?>
class UndispatchedScope {
    fun clearThreadContext(): Boolean = true
}

/**
 * A merged holder: kotlinx.coroutines' thread-context helpers (`ThreadContextElement`s of a context are
 * installed and restored), and Compose foundation's padding, clickable and composable-lambda helpers.
 */
class CoreHelpers private constructor() {
    companion object {
        @JvmField val NO_THREAD_ELEMENTS: Any = Any()

        @JvmStatic fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
            val states = ArrayList<kotlin.Pair<ThreadContextElement<Any?>, Any?>>()
            context.fold(Unit) { _, element ->
                @Suppress("UNCHECKED_CAST")
                if (element is ThreadContextElement<*>) {
                    val e = element as ThreadContextElement<Any?>
                    states.add(e to e.updateThreadContext(context))
                }
            }
            return if (states.isEmpty()) NO_THREAD_ELEMENTS else states
        }

        @JvmStatic fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
            if (oldState === NO_THREAD_ELEMENTS) return
            @Suppress("UNCHECKED_CAST")
            (oldState as List<kotlin.Pair<ThreadContextElement<Any?>, Any?>>).asReversed()
                .forEach { it.first.restoreThreadContext(context, it.second) }
        }

        @JvmStatic fun paddingSymmetric(modifier: ModifierChain, horizontal: Float, vertical: Float, defaults: Int): ModifierChain =
            PaddingModifiers.padding(modifier, horizontal, vertical)

        @JvmStatic fun paddingAll(modifier: ModifierChain, all: Float): ModifierChain = PaddingModifiers.paddingAll(modifier, all)

        @JvmStatic fun clickable(modifier: ModifierChain, enabled: Boolean, label: String?, onClick: () -> Unit, defaults: Int): ModifierChain =
            ClickModifiers.clickable(modifier, Runnable { onClick() })

        /** The stand-in recomposes from the root, so a composable lambda needs no tracking. */
        @JvmStatic fun rememberComposableLambda(key: Int, lambda: Any, composer: Composer): Any = lambda
    }
}

/** Packed `IntRect` and `Rect`. */
class IntBounds(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)
class FloatBounds(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float) {
    companion object {
        @JvmField val ZERO = FloatBounds(0f, 0f, 0f, 0f)
    }
}

/** ui-geometry `Rect` as the text-range lookup compares two of them. */
class RectWrapper(@JvmField val rect: FloatBounds) {
    fun bounds(): FloatBounds = rect

    fun containsRect(other: RectWrapper): Boolean =
        other.rect.left >= rect.left && other.rect.right <= rect.right && other.rect.top >= rect.top && other.rect.bottom <= rect.bottom

    fun overlaps(other: Any?): Boolean {
        val o = if (other is RectWrapper) other.rect else other as FloatBounds
        return rect.right > o.left && o.right > rect.left && rect.bottom > o.top && o.bottom > rect.top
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

/** Foundation `LayoutOrientation`. */
enum class LayoutAxis { Horizontal, Vertical }

/** A lazy list's layout info and one visible item. */
class ListLayoutInfo(@JvmField val visibleItems: List<Any?>, @JvmField val itemSpacing: Int)
class ListItemInfo(@JvmField val size: Int)

/** `Modifier` itself (the empty chain `ModifierCompanion.Default` is), and `Composer.Empty`. */
class EmptyModifier private constructor() : ModifierChain() {
    companion object {
        @JvmField val INSTANCE = EmptyModifier()
    }
}
class ComposerMarkers private constructor() {
    companion object {
        @JvmField val EMPTY: Any = Composers.EMPTY
    }
}

/** A composable lambda with its receiver scope, as `Card` and dialogs take their content. */
private fun renderSlot(slot: Any?, composer: Composer) {
    when (slot) {
        is SuspendFunction3 -> slot(null, composer, 0)
        is SuspendFunction2 -> slot(composer, 0)
        is RestartScope -> slot.render(0, composer)
    }
}

/** material3 `Card`: a column in the theme's surface colour holding the content. */
class CardKit private constructor() {
    companion object {
        @JvmStatic fun card(
            modifier: ModifierChain, shape: Any?, colors: Any?, elevation: Any?, border: Any?, content: Any?,
            composer: Composer, changed: Int, defaults: Int,
        ) = LayoutComposables.Column(modifier, composer, -1, Runnable { renderSlot(content, composer) })
    }
}

/** `DialogProperties`. */
class DialogOptions(@JvmField val flags: Int, @JvmField val decorFitsSystemWindows: Boolean, @JvmField val usePlatformDefaultWidth: Boolean)

/**
 * material3 `AlertDialog`, shown in place as a column: its content slots in order, then the dismiss and
 * confirm buttons in a row.
 */
class DialogKit private constructor() {
    companion object {
        @JvmStatic fun alertDialog(
            onDismissRequest: () -> Unit, confirmButton: Any?, modifier: ModifierChain?, dismissButton: Any?,
            first: Any?, second: Any?, third: Any?, containerColor: Long, iconColor: Long, titleColor: Long,
            textColor: Long, properties: DialogOptions?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
        ) = LayoutComposables.Column(modifier ?: ModifierCompanion.Default, composer, -1, Runnable {
            renderSlot(first, composer)
            renderSlot(second, composer)
            renderSlot(third, composer)
            LayoutComposables.Row(ModifierCompanion.Default, composer, -2, Runnable {
                renderSlot(dismissButton, composer)
                renderSlot(confirmButton, composer)
            })
        })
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

/** androidx.core `Context.getOpPackageName`. */
class PackageNames private constructor() {
    companion object {
        @JvmStatic fun opPackageName(context: Context): String = context.opPackageName
    }
}

/** Room's `getColumnIndex` on a statement: the column of that name, or -1. */
class Cursors private constructor() {
    companion object {
        @JvmStatic fun columnIndexOf(statement: androidx.sqlite.SQLiteStatement, name: String): Int {
            val count = statement.getColumnCount()
            for (i in 0 until count) if (name == statement.getColumnName(i)) return i
            for (i in 0 until count) if ("`$name`" == statement.getColumnName(i)) return i
            return -1
        }
    }
}

/** Throw helpers. */
class Failures private constructor() {
    companion object {
        @JvmStatic fun illegalArgumentConcat(a: String, b: String, c: String, d: String, last: Int): Nothing =
            throw IllegalArgumentException(a + b + c + d + last.toChar())
        @JvmStatic fun illegalArgumentWith(value: Any?, message: String): Nothing = throw IllegalArgumentException(message + value)
        @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
        @JvmStatic fun raise(message: String): Nothing = throw NoSuchElementException(message)
    }
}

/** foundation `InteractionSource`; the plain views report no interactions through it. */
interface InteractionEvents {
    fun getInteractions(): Flow<Any?>
}

/** A Boolean state (`mutableStateOf(false)`). */
class FlagState(value: Any?) : MutableValueState(value)
class StateFactory private constructor() {
    companion object {
        @JvmStatic fun mutableStateOf(value: Any?): FlagState = FlagState(value)
    }
}

/** `collectIs...AsState`'s collector: counts started and ended interactions into the flag. */
class InteractionCollector(
    private val source: InteractionEvents, private val flag: FlagState, completion: Any?, private val kind: Byte,
) : SuspendFunction2 {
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

/** `LaunchedEffect(key) { block() }` for a compiled suspend lambda. */
class Effects private constructor() {
    companion object {
        @JvmStatic fun launchedEffect(effect: SuspendFunction2, composer: Composer, key: Any?) =
            Remember.launchedEffect(composer, key) { suspendCoroutineUninterceptedOrReturn<Any?> { effect(this, it) } }
    }
}

/** An image-loader-like builder: the context and the components registered on it. */
class LoaderOptions {
    @JvmField val components: MutableList<Any> = ArrayList()
}
class LoaderBuilder(@JvmField val context: Context) {
    @JvmField val options = LoaderOptions()
}
class RegistryComponent(@JvmField val components: MutableList<Any>)
class BasicComponent
class ExtraComponent

/** kotlinx `ReceiveChannel`, and the collector that fails once its flow was aborted (`FlowSink`: Coroutines.kt). */
typealias ChannelSource = ReceiveChannel<Any?>
class ThrowingSink(@JvmField val error: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = throw error
}

/** `JsonClassDiscriminator` as the discriminator lookup reads it. */
interface DiscriminatorAnnotation : Annotation {
    fun discriminator(): String
}

/** `Density`, `LocalDensity`, and the fling behaviour made from a spline decay for it. */
class DensityInfo(private val value: Float) {
    fun density(): Float = value
}
class Locals private constructor() {
    companion object {
        @JvmField val DENSITY = CompositionLocal { DensityInfo(Resources.getSystem().displayMetrics.density) }
    }
}
class SplineDecay(@JvmField val density: DensityInfo)
class DecaySpec(@JvmField val spline: SplineDecay)
class FlingHandler(@JvmField val spec: DecaySpec)

/** `KClass` as a class reference holding its Java class. */
interface ClassRef
class ClassRefImpl(private val jClass: Class<*>) : ClassRef {
    fun underlyingClass(): Class<*> = jClass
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
