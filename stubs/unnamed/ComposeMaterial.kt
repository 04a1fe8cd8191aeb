// Stand-in for the Material3 / Compose library code that ComposeHelpers.java reaches: the composer
// (ComposerImpl, some of its members still under short obfuscated names), modifiers, effects, the
// tooltip's state and popup, colour and shape tokens, plus the small kotlin, kotlinx.coroutines,
// OkHttp, Okio and androidx.collection helpers the same file calls. Plain: the tooltip's box is not a view of its own
// (its content goes into the parent), a popup shows inline, and there is no pointer input, clipping,
// scrolling or drawing.
package unnamed

import android.graphics.Paint
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import android.content.Context
import android.content.res.Resources
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// ---- kotlin helpers ----

/** Throw helpers: a failed requirement or illegal value, its message built from parts, and an illegal state. */
class ThrowHelpers private constructor() {
    companion object {
        @JvmStatic fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
        @JvmStatic fun throwIllegalArgument(a: String, b: String?, c: String, d: String, quote: Int): Nothing =
            throw IllegalArgumentException(a + b + c + d + quote.toChar())
        @JvmStatic fun throwIllegalState(message: String): Nothing = throw IllegalStateException(message)
    }
}

/** kotlinx internal `Symbol`. */
class Symbol(@JvmField val symbol: String, kind: Byte) {
    override fun toString() = "<$symbol>"
}

/** kotlinx `ConcurrentLinkedListNode`: the link to the next node, reached through [NEXT_OFFSET]. */
abstract class ConcurrentLinkedListNode {
    @Volatile @JvmField var next: Any? = null

    companion object {
        @JvmField val NEXT_OFFSET: Long = UnsafeHolder.UNSAFE.objectFieldOffset(ConcurrentLinkedListNode::class.java.getDeclaredField("next"))
    }
}

/** kotlinx `Segment`: its [id], whether it is removed, and `remove()`. */
abstract class Segment(@JvmField val id: Long) : ConcurrentLinkedListNode() {
    abstract fun isRemoved(): Boolean
    abstract fun remove()
}

/** androidx.collection `LongObjectMap`: a long-keyed map (size, keys, values); the files hold only the empty one. */
class LongObjectMap(@JvmField val size: Int, @JvmField val keys: LongArray, @JvmField val values: Array<Any?>)

class ab0
class gf(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, kind: Byte)

// ---- OkHttp date parsing, Okio, androidx.collection ----

/** The cookie date patterns; in the month pattern "jan" starts at index 5 and each month 4 later, so index / 4 is its number. */
class CookieDatePatterns private constructor() {
    companion object {
        @JvmField val YEAR_PATTERN: Pattern = Pattern.compile("(\\d{2,4})[^\\d]*")
        @JvmField val MONTH_PATTERN: Pattern = Pattern.compile("(?i)(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec).*")
        @JvmField val DAY_OF_MONTH_PATTERN: Pattern = Pattern.compile("(\\d{1,2})[^\\d]*")
        @JvmField val TIME_PATTERN: Pattern = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})[^\\d]*")
    }
}

/** OkHttp's `UTC` time zone. */
class TimeZones private constructor() {
    companion object {
        @JvmField val UTC: TimeZone = TimeZone.getTimeZone("GMT")
    }
}

/** Okio `SegmentedByteString`: the segments and the directory of their end offsets. */
class SegmentedByteString(@JvmField val segments: Array<ByteArray>, @JvmField val directory: IntArray)

/** androidx.collection `ArraySet`: sorted hashes, the elements at the same positions, the size. */
class ArraySet {
    @JvmField var hashes: IntArray = IntArray(0)
    @JvmField var array: Array<Any?> = arrayOfNulls(0)
    @JvmField var size: Int = 0
}

/** `rememberComposableLambda`. */
class ComposableLambdas private constructor() {
    companion object {
        /**
         * The remembered lambda is returned as found, with no key check and no update of its
         * block. Compose updates the remembered lambda with each pass's block, so values captured
         * on a later pass don't reach it here.
         */
        @JvmStatic fun rememberComposableLambda(key: Int, block: Any, composer: ComposerImpl): ComposableLambdaImpl {
            val value = composer.rememberedValue()
            if (value is ComposableLambdaImpl) return value
            return ComposableLambdaImpl(key, true, block).also { composer.updateRememberedValue(it) }
        }
    }
}

/** androidx.collection `ContainerHelpers.binarySearch`, its arguments in the order (size, value, array). */
class ContainerHelpers private constructor() {
    companion object {
        @JvmStatic fun binarySearch(size: Int, value: Int, array: IntArray): Int = java.util.Arrays.binarySearch(array, 0, size, value)
    }
}

// ---- colours, shapes, pointer icons ----

/** Material3 `ColorSchemeKeyTokens`. */
enum class ColorSchemeKeyTokens { Primary, Error, Outline, Surface, OnSurface, SurfaceContainer, OnSurfaceVariant }

/** Material3 `ShapeKeyTokens`. */
enum class ShapeKeyTokens { CornerExtraSmall }

/** `AndroidPointerIconType`. */
class AndroidPointerIconType(@JvmField val type: Int)

/** A colour space with its id in a packed colour's low six bits. */
class ColorSpaceId(@JvmField val id: Int)

/** The colour spaces past the framework's own ids: Oklab, BT.2020 HLG and PQ, and the newest ([x]). */
class ColorSpaces private constructor() {
    companion object {
        @JvmField val Oklab = ColorSpaceId(17)
        @JvmField val Bt2020Hlg = ColorSpaceId(18)
        @JvmField val Bt2020Pq = ColorSpaceId(19)
        @JvmField val x = ColorSpaceId(20)
    }
}

/**
 * A packed colour moved to sRGB: the half-float components are clamped and packed as 8-bit ARGB.
 * No colour math here (nothing is drawn in this stand-in).
 */
class ColorConversions private constructor() {
    companion object {
        /**
         * Every colour is read as three half-float components and a 10-bit alpha, whatever
         * colour-space id its low bits hold. Compose returns a colour that is already sRGB
         * unchanged and converts any other colour through its colour space.
         */
        @JvmStatic fun convertToSrgb(color: Long): Long {
            fun half(bits: Int): Float = android.util.Half.toFloat(bits.toShort()).coerceIn(0f, 1f)
            val r = half(((color ushr 48) and 0xffff).toInt())
            val g = half(((color ushr 32) and 0xffff).toInt())
            val b = half(((color ushr 16) and 0xffff).toInt())
            val a = ((color ushr 6) and 0x3ff).toFloat() / 1023f
            val argb = ((a * 255 + 0.5f).toInt() shl 24) or ((r * 255 + 0.5f).toInt() shl 16) or
                ((g * 255 + 0.5f).toInt() shl 8) or (b * 255 + 0.5f).toInt()
            return argb.toLong() shl 32
        }
    }
}

/** `AndroidPaint` around a framework paint. */
class AndroidPaint(@JvmField val internalPaint: Paint)

/** `BiasAlignment.Horizontal` / `Vertical`. */
class BiasAlignment private constructor() {
    class Horizontal(@JvmField val bias: Float)
    class Vertical(@JvmField val bias: Float)
}

/** Geometry `Rect`. */
class Rect(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float)

/** `Constraints`, packed as in ComposeFoundation.kt: maximum width low, maximum height high (0: unbounded). */
class PackedConstraints private constructor() {
    companion object {
        @JvmStatic fun maxWidth(constraints: Long): Int = constraints.toInt()
        @JvmStatic fun maxHeight(constraints: Long): Int = (constraints ushr 32).toInt().let { if (it == 0) Int.MAX_VALUE else it }
    }
}

// ---- modifiers ----

/** A modifier element that keeps a block or value no view here acts on. */
class BlockElement(@JvmField val block: Any?) : ModifierElement()

/** `Modifier.clip(shape)`. */
class ClipKt private constructor() {
    companion object {
        @JvmStatic fun clip(modifier: Modifier, shape: Any?): Modifier = modifier.then(BlockElement(shape))
    }
}

/** The clip shapes of horizontal and vertical scrolling containers. */
class ScrollableClipShapes private constructor() {
    companion object {
        @JvmField val Horizontal = Any()
        @JvmField val Vertical = Any()
    }
}

/** `Modifier.drawBehind`, and the tooltip anchor's modifiers that handle its events and keep its bounds. */
class ModifierExtensions private constructor() {
    companion object {
        @JvmStatic fun drawBehind(modifier: Modifier, onDraw: Any?): Modifier = modifier.then(BlockElement(onDraw))
        @JvmStatic fun withAnchorEvents(modifier: Modifier, block: Any?): Modifier = modifier.then(BlockElement(block))
        @JvmStatic fun withAnchorBounds(modifier: Modifier, block: Any?): Modifier = modifier.then(BlockElement(block))
    }
}

/** `Modifier.pointerInput(key, block)`. */
class PointerInputModifiers private constructor() {
    companion object {
        @JvmStatic fun pointerInput(modifier: Modifier, key: Any?, block: Any?): Modifier = modifier.then(BlockElement(block))
    }
}

interface ScrollableState
interface OverscrollEffect
interface FlingBehavior
interface BringIntoViewSpec
interface PointerInputHandler
interface PopupPositionProvider

/** `ScrollableElement`. */
class ScrollableElement(
    @JvmField val overscroll: OverscrollEffect?, @JvmField val bringIntoView: BringIntoViewSpec?, @JvmField val fling: FlingBehavior?,
    @JvmField val interactions: MutableInteractionSource?, @JvmField val orientation: Orientation, @JvmField val state: ScrollableState, @JvmField val reverse: Boolean, @JvmField val enabled: Boolean,
) : ModifierElement()

/** The element `applyPointerInput` appends: a pointer input handler that no view here calls. */
class PointerInputElement(@JvmField val handler: PointerInputHandler) : ModifierElement()

/** `Modifier.testTag`. */
class TestTagElement(@JvmField val tag: String) : ModifierElement()

/** `Measurable.parentData`, and the layout-id data it may hold. */
interface Measurable {
    fun getParentData(): Any?
}
class LayoutIdParentData(@JvmField val layoutId: Any?)

// ---- composer ----

class LocalsRef(@JvmField val locals: LocalsMap) : CompositionLocalMap
class BoxPolicy(@JvmField val alignment: Any?, @JvmField val propagateMinConstraints: Boolean) : MeasurePolicy, LayoutPolicy, MeasurePolicyRef

/** `CompositionLocalMap`. */
interface CompositionLocalMap

/** `RecomposeScopeImpl`; [block] is the block that re-runs its group. */
class RecomposeScopeImpl {
    @JvmField var block: Any? = null
}

/** The change list's `Operations`: the last pushed one waits for its object. */
class Operations(@JvmField val composer: ComposerImpl) {
    @JvmField var pending: Any? = null
    fun push(operation: Any?) {
        pending = operation
    }

    companion object {
        /** `Operation.SideEffect`. */
        @JvmField val SideEffect = Any()

        /** Sets the object of the operation just pushed; a side effect runs once the pass is done. */
        @JvmStatic fun setObject(ops: Operations, index: Int, value: Any?) {
            if (ops.pending === SideEffect) ops.composer.remembered.add(SideEffectRun(value as () -> Any?))
            ops.pending = null
        }
    }
}

internal class SideEffectRun(private val effect: () -> Any?) : RememberObserver {
    override fun onRemembered() {
        effect.invoke()
    }
    override fun onForgotten() {}
}

/**
 * `ComposerImpl`. Every composer of a [Composition] is one. It makes no node of its own: `Z`, `k`,
 * `j0` open and close a plain group, and [S] stays false, so the node's slots are read the same way
 * on every pass.
 */
open class ComposerImpl internal constructor(composition: Composition) : Composer(composition) {
    class ChangeList(@JvmField val operations: Operations)
    class ChangeListWriter(@JvmField val changeList: ChangeList)

    @JvmField var S = false
    @JvmField val applyCoroutineContext: CoroutineContext = composition.effectScope.coroutineContext
    @JvmField val changeListWriter = ChangeListWriter(ChangeList(Operations(this)))

    /** Ends the restart group. The composition re-runs from its root, so there is no restart scope. */
    fun r(): RecomposeScopeImpl? {
        endGroup(false)
        return null
    }

    fun currentCompositionLocalMap(): CompositionLocalMap = LocalsRef(currentLocals())
    fun Z() = startGroup(125)
    fun k(factory: Any?) {}
    fun j0() {}
}

/** Box's measure policy. */
class BoxMeasurePolicies private constructor() {
    companion object {
        @JvmStatic fun maybeCachedBoxMeasurePolicy(alignment: Any?, propagateMinConstraints: Boolean): MeasurePolicy =
            BoxPolicy(alignment, propagateMinConstraints)
    }
}

/** `materializeModifier`. */
class ComposedModifiers private constructor() {
    companion object {
        @JvmStatic fun materializeModifier(composer: ComposerImpl, modifier: Modifier): Modifier = AnimationSpecs.composeSpec(composer, modifier as ModifierChain)
    }
}

/** `Updater` and `updateCompositeKeyHash`. */
class Updater private constructor() {
    companion object {
        /** `Updater.set`: no node is made here, so there is nothing to set. */
        @JvmStatic fun set(setter: Function2<Any?, Any?, Any?>, composer: ComposerImpl, value: Any?) {}

        /** `updateCompositeKeyHash`: keeps the key in the slot the caller just read. */
        @JvmStatic fun updateCompositeKeyHash(key: Int, composer: ComposerImpl, value: Int, setter: Function2<Any?, Any?, Any?>) =
            composer.updateRememberedValue(value)
    }
}

/** A `ComposeUiNode` setter. */
class NodeSetter : Function2<Any?, Any?, Any?>, SetterFunction, KeySetter {
    override fun invoke(node: Any?, value: Any?): Any? = Unit
}

/** `ComposeUiNode`: its constructor and setters (modifier, locals, measure policy, key hash). */
class ComposeUiNode private constructor() {
    companion object {
        @JvmField val Constructor: () -> Any? = object : () -> Any? {
            // This makes a plain object, where Compose's constructor makes a layout node.
            override fun invoke(): Any? = Any()
        }
        @JvmField val SetModifier: Function2<Any?, Any?, Any?> = NodeSetter()
        @JvmField val SetResolvedCompositionLocals: Function2<Any?, Any?, Any?> = NodeSetter()
        @JvmField val SetMeasurePolicy: Function2<Any?, Any?, Any?> = NodeSetter()
        @JvmField val SetCompositeKeyHash: Function2<Any?, Any?, Any?> = NodeSetter()
    }
}

/** `Alignment.TopStart`. */
class Alignment private constructor() {
    companion object {
        /**
         * Only a horizontal bias of -1 is kept. Compose's TopStart is a two-axis BiasAlignment
         * with both biases -1.
         */
        @JvmField val TopStart = BiasAlignment.Horizontal(-1f)
    }
}

/** `Spacer(modifier)`: an empty view. */
class SpacerKt private constructor() {
    companion object {
        @JvmStatic fun Spacer(composer: ComposerImpl, modifier: Modifier) =
            composer.emit(-1, View::class.java, ::View, { Nodes.apply(it, modifier as ModifierChain) }, null)
    }
}

/** `ComposableLambdaImpl`. */
class ComposableLambdaImpl(key: Int, tracked: Boolean, block: Any) : ComposableBlock(key, tracked, block)

/** ComposableSingletons lambdas whose bodies the files don't hold: they emit nothing. */
open class EmptyComposable(kind: Byte) : Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? = Unit
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = Unit
}

// ---- effects and coroutine scopes ----

/** `RememberedCoroutineScope`: a child job of the composition's, cancelled when forgotten. */
class RememberedCoroutineScope(context: CoroutineContext) : CoroutineScope, RememberObserver {
    override val coroutineContext: CoroutineContext = context + Job(context[Job])
    override fun onRemembered() {}
    override fun onForgotten() {
        coroutineContext[Job]?.cancel()
    }
}

/** `LaunchedEffectImpl`: runs [block] while it stays in the composition. */
class LaunchedEffectImpl(private val context: CoroutineContext, private val block: (Any?, Any?) -> Any?) : RememberObserver {
    private var job: Job? = null
    override fun onRemembered() {
        job?.cancel()
        job = CoroutineScope(context).launch {
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> block(this, continuation) }
        }
    }
    override fun onForgotten() {
        job?.cancel()
        job = null
    }
}

/** `DisposableEffectImpl`: runs [effect] when remembered, and what it returns (a Runnable) when forgotten. */
class DisposableEffectImpl(private val effect: (Any?) -> Any?) : RememberObserver {
    private var onDispose: Any? = null
    override fun onRemembered() {
        onDispose = effect.invoke(this)
    }
    override fun onForgotten() {
        (onDispose as? Runnable)?.run()
        onDispose = null
    }
}

// ---- Material3 tooltip ----

/** `TooltipState`: whether the tooltip shows. */
open class TooltipState {
    private val visible = MutableValueState(false)
    fun isVisible(): Boolean = visible.getValue() as Boolean
    /**
     * The tooltip shows at once and stays shown until dismissed. Material3's show suspends and,
     * for a tooltip that is not persistent, dismisses it again after a timeout.
     */
    fun show() = visible.setValue(true)
    fun dismiss() = visible.setValue(false)
    /**
     * This hides the tooltip. Material3's onDispose only cancels the running show job.
     */
    fun onDispose() = dismiss()
}

/** `PopupProperties`. */
class PopupProperties(@JvmField val focusable: Boolean)

/** `Popup`: shows its content in place. */
class PopupKt private constructor() {
    companion object {
        /**
         * The position provider, dismiss request and properties are ignored, so nothing here ever
         * calls onDismissRequest. Compose's Popup places its own window by the provider and calls
         * onDismissRequest when a back press or an outside touch dismisses it.
         */
        @JvmStatic fun Popup(provider: PopupPositionProvider, onDismissRequest: (() -> Any?)?, properties: PopupProperties, content: ComposableLambdaImpl, composer: ComposerImpl, changed: Int, defaults: Int) {
            content.invoke(composer, changed)
        }
    }
}

/** The tooltip's `DisposableEffect` block: dismisses it when it leaves. */
class TooltipDismissOnDispose(private val state: TooltipState, kind: Byte) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? = Runnable { state.onDispose() }
}

/** The popup's dismiss request: hides a showing tooltip. */
class TooltipDismissRequest(private val state: TooltipState, private val scope: CoroutineScope, private val anchorBounds: MutableState, kind: Byte) : () -> Any? {
    override fun invoke(): Any? {
        if (state.isVisible()) state.dismiss()
        return Unit
    }
}

/** The popup content: the tooltip, under its pane description. */
class TooltipPopupContent(@JvmField val description: String, private val tooltip: ComposableLambdaImpl, kind: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? = tooltip.invoke(composer, changed)
}

/** The anchor's gesture handlers (long press, hover); no pointer input reaches them here. */
class TooltipGestureHandler(@JvmField val state: TooltipState, kind: Byte)

/** The anchor's long-click action under its label: shows the tooltip. */
class TooltipLongClickAction(@JvmField val label: String, private val scope: CoroutineScope, private val state: TooltipState, kind: Byte) : () -> Any? {
    override fun invoke(): Any? {
        state.show()
        return Unit
    }
}

/** `AppendedSemanticsElement`. */
class AppendedSemanticsElement(@JvmField val properties: TooltipLongClickAction) : ModifierElement()

/** The anchor's blocks that handle its events and keep its bounds. */
class TooltipAnchorEvents(@JvmField val scope: CoroutineScope, @JvmField val state: TooltipState, kind: Byte)
class TooltipAnchorBounds(@JvmField val state: TooltipState, @JvmField val anchorBounds: MutableState, kind: Byte)

// ---- restart lambdas: re-run a composable of ComposeHelpers ----

class TooltipScaffoldRestart(private val provider: PopupPositionProvider, private val tooltip: ComposableLambdaImpl, private val state: TooltipState, private val content: ComposableLambdaImpl, private val changed: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        ComposeHelpers.TooltipScaffold(provider, tooltip, state, content, composer as ComposerImpl, ChangedFlags.updateChangedFlags(changed or 1))
        return Unit
    }
}

class TooltipContentRestart(
    private val provider: PopupPositionProvider, private val state: TooltipState, private val scope: CoroutineScope, private val focusable: Boolean,
    private val anchorBounds: MutableState, private val tooltip: ComposableLambdaImpl, private val changed: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        ComposeHelpers.TooltipContent(provider, state, scope, focusable, anchorBounds, tooltip, composer as ComposerImpl, ChangedFlags.updateChangedFlags(changed or 1))
        return Unit
    }
}

class TooltipLabelRestart(private val state: TooltipState, private val anchorBounds: MutableState, private val content: ComposableLambdaImpl, private val changed: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        ComposeHelpers.TooltipLabel(state, anchorBounds, content, composer as ComposerImpl, ChangedFlags.updateChangedFlags(changed or 1))
        return Unit
    }
}

class DecorateContentRestart(private val modifier: Modifier, private val onDraw: (Any?) -> Any?, private val changed: Int, kind: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        ComposeHelpers.DecorateContent(modifier, onDraw, composer as ComposerImpl, ChangedFlags.updateChangedFlags(changed or 1))
        return Unit
    }
}

/** A composable lambda with its receiver scope, as `Card` and dialogs take their content. */
private fun renderSlot(slot: Any?, composer: Composer) {
    when (slot) {
        is ScopedComposableLambda -> slot(null, composer, 0)
        is Function2<*, *, *> -> (slot as Function2<Any?, Any?, Any?>)(composer, 0)
        is RestartScope -> slot.render(0, composer)
    }
}

/** material3 `Card`: a column in the theme's surface colour holding the content. */
class CardKit private constructor() {
    companion object {
        /**
         * Shape, colours, elevation and border are ignored and nothing is drawn. Material3's Card
         * draws its container with them. The content slot is rendered with changed 0.
         */
        @JvmStatic fun card(
            modifier: ModifierChain, shape: Any?, colors: Any?, elevation: Any?, border: Any?, content: Any?,
            composer: Composer, changed: Int, defaults: Int,
        ) = LayoutComposables.Column(modifier, composer, -1, Runnable { renderSlot(content, composer) })
    }
}

class DialogProperties(@JvmField val flags: Int, @JvmField val decorFitsSystemWindows: Boolean, @JvmField val usePlatformDefaultWidth: Boolean)

/**
 * material3 `AlertDialog`, shown in place as a column: its content slots in order, then the dismiss and
 * confirm buttons in a row.
 */
class DialogKit private constructor() {
    companion object {
        /**
         * onDismissRequest, the four colours and the properties are never used. Material3's
         * AlertDialog shows in its own window, applies those colours and calls onDismissRequest on
         * a back press or an outside touch.
         */
        @JvmStatic fun alertDialog(
            onDismissRequest: () -> Unit, confirmButton: Any?, modifier: ModifierChain?, dismissButton: Any?,
            first: Any?, second: Any?, third: Any?, containerColor: Long, iconColor: Long, titleColor: Long,
            textColor: Long, properties: DialogProperties?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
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
