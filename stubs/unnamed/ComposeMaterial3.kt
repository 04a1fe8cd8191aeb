// Stand-in for more of Jetpack Compose foundation and material3 (text fields, drop-down menus, snackbars,
// BoxWithConstraints, and the layout names that written-out composables use: measure policies,
// arrangements, alignments, the node updater), under the names the files use. Plain Android views, as in
// ComposeUi.kt: a text field is an EditText, a menu a column of items shown under its anchor, a snackbar a
// bar with its message and action.
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/** material3 `TextField`: an EditText that reports each change of its text and the loss of its focus. */
object TextFields {
    @JvmStatic fun TextField(
        value: String, onValueChange: Function1<Any?, Any?>, label: String?, modifier: ModifierChain, onFocusLost: Runnable?,
        onDone: Runnable?, composer: Composer, key: Int,
    ) = field(value, onValueChange, label, false, modifier, onFocusLost, onDone, composer, key)

    /** A [password] field hides what it shows (`PasswordVisualTransformation`). */
    fun field(
        value: String, onValueChange: Function1<Any?, Any?>, label: String?, password: Boolean, modifier: ModifierChain,
        onFocusLost: Runnable?, onDone: Runnable?, composer: Composer, key: Int,
    ) {
        composer.emit(key, EditText::class.java, { context ->
            EditText(context).apply {
                // Always a single line here, whereas material3's TextField wraps onto several
                // lines unless singleLine is set to true.
                isSingleLine = true
                minEms = 5
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        if (getTag(UPDATING) != true) (getTag(ON_CHANGE) as Function1<Any?, Any?>).invoke(s.toString())
                    }
                })
            }
        }, {
            it.setTag(ON_CHANGE, onValueChange)
            val type = InputType.TYPE_CLASS_TEXT or if (password) InputType.TYPE_TEXT_VARIATION_PASSWORD else 0
            if (it.inputType != type) it.inputType = type
            if (it.text.toString() != value) {
                it.setTag(UPDATING, true)
                it.setText(value)
                it.setSelection(value.length)
                it.setTag(UPDATING, false)
            }
            it.hint = label
            it.setOnFocusChangeListener { _, focused -> if (!focused) onFocusLost?.run() }
            it.imeOptions = EditorInfo.IME_ACTION_DONE
            it.setOnEditorActionListener { _, action, _ ->
                if (action == EditorInfo.IME_ACTION_DONE && onDone != null) {
                    onDone.run()
                    true
                } else false
            }
            Nodes.apply(it, modifier)
        }, null)
    }

    private val ON_CHANGE = "voclet.onValueChange".hashCode()
    private val UPDATING = "voclet.updating".hashCode()
}

/** material3 `DropdownMenu` and `DropdownMenuItem`: while expanded, a column of items under its anchor. */
object Menus {
    @JvmStatic fun DropdownMenu(expanded: Boolean, composer: Composer, key: Int, content: Runnable) {
        if (!expanded) return
        val scheme = composer.consume(ColorLocals.LocalColors) as ColorScheme
        composer.emit(key, LinearLayout::class.java, ::LinearLayout, {
            it.orientation = LinearLayout.VERTICAL
            it.setTag(MENU_TAG, true)
            it.background = GradientDrawable().apply {
                setColor(Nodes.argb(scheme.surface, Color.LTGRAY))
                setStroke(Nodes.dp(it.context, 1f), Nodes.argb(scheme.primary, Color.DKGRAY))
            }
            Nodes.apply(it, ModifierCompanion.Default)
        }, content::run)
    }

    /** Marks a menu's view, which shows over the screen. */
    @JvmField val MENU_TAG = "voclet.menu".hashCode()

    /**
     * Only pads the text by 12 by 8 dp and sets no minimum size. Material3's DropdownMenuItem is
     * at least 48 dp high and 112 dp wide.
     */
    @JvmStatic fun DropdownMenuItem(text: String, onClick: Runnable, composer: Composer, key: Int) =
        TextComposables.Text(
            text, ClickModifiers.clickable(PaddingModifiers.padding(ModifierCompanion.Default, 12f, 8f), onClick), 0L, 0L,
            null, null, 0L, null, 0L, 0, false, 1, 1, null, composer, key, 0, 0,
        )
}

/** material3 `SnackbarDuration` and `SnackbarResult`. */
enum class DisplayDuration(@JvmField val millis: Long) { Short(4000L), Long(10000L), Indefinite(kotlin.Long.MAX_VALUE) }

enum class SendStatus { Dismissed, ActionPerformed }

/** material3 `SnackbarHostState`: shows one message at a time until its action is taken or it times out. */
class ApiClient {
    class Shown(@JvmField val message: String, @JvmField val actionLabel: String?, @JvmField val answer: (SendStatus) -> Unit)

    @JvmField val current = MutableValueState(null)

    /** `showSnackbar(message, actionLabel, duration)`. */
    suspend fun send(message: String, actionLabel: String?, duration: DisplayDuration = DisplayDuration.Short): SendStatus =
        try {
            /**
             * The duration always defaults to Short, unlike material3's showSnackbar, which
             * defaults to Indefinite when there is an action label. Material3's SnackbarHostState
             * also queues calls behind a mutex, while here a second send replaces the message
             * shown, and whichever call ends first clears it.
             */
            withTimeoutOrNull(duration.millis) {
                suspendCancellableCoroutine { continuation ->
                    current.setValue(Shown(message, actionLabel) { if (continuation.isActive) continuation.resume(it) })
                }
            } ?: SendStatus.Dismissed
        } finally {
            current.setValue(null)
        }
}

object Snackbars {
    /** `SnackbarHost`: the message shown, with its action. */
    @JvmStatic fun SnackbarHost(state: ApiClient, composer: Composer, key: Int) {
        val shown = state.current.getValue() as ApiClient.Shown? ?: return
        val scheme = composer.consume(ColorLocals.LocalColors) as ColorScheme
        LayoutComposables.Row(ClickModifiers.background(PaddingModifiers.paddingAll(ModifierCompanion.Default, 8f), scheme.contentColor), composer, key) {
            TextComposables.Text(shown.message, PaddingModifiers.padding(ModifierCompanion.Default, 8f, 8f), scheme.surface, 0L, null, null, 0L, null, 0L, 0, true, 3, 1, null, composer, 0, 0, 0)
            shown.actionLabel?.let { label ->
                TextComposables.Text(label, ClickModifiers.clickable(PaddingModifiers.padding(ModifierCompanion.Default, 8f, 8f)) { shown.answer(SendStatus.ActionPerformed) },
                    scheme.primary, 0L, null, null, 0L, null, 0L, 0, false, 1, 1, null, composer, 1, 0, 0)
            }
        }
    }
}

/** `BoxWithConstraints`' scope: the largest size its content may take, in dp. */
class ConstraintsScope(private val maxWidthDp: Float, private val maxHeightDp: Float) {
    fun maxWidth(): Float = maxWidthDp
    fun maxHeight(): Float = maxHeightDp
}


object BoxWithConstraintsLayout {
    /** `BoxWithConstraints(modifier) { content }`: the content gets the window's size in dp as its bounds. */
    @JvmStatic fun BoxWithConstraints(modifier: ModifierChain, composer: Composer, key: Int, content: Function3<Any?, Any?, Any?, Any?>) {
        val metrics = composer.context.resources.displayMetrics
        // Gives the content the whole window's size, whatever the box is actually given. Compose's
        // BoxWithConstraints passes on the constraints its parent measures it with.
        val scope = ConstraintsScope(metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density)
        LayoutComposables.Box(modifier, composer, key) { content.invoke(scope, composer, 0) }
    }
}

// The layout names of written-out composables (WordPairDialogContent): policies, arrangements, alignments.

interface Arrangement
open class VerticalArrangement(@JvmField val gravity: Int) : Arrangement
class HorizontalArrangement(@JvmField val gravity: Int) : Arrangement
class SpacingAlignment(@JvmField val kind: Byte)
class SpacedArrangement(@JvmField val spaceDp: Float, @JvmField val alignment: SpacingAlignment) : Arrangement

object Arrangements {
    @JvmField val TOP = VerticalArrangement(Gravity.TOP)
    @JvmField val CENTER = VerticalArrangement(Gravity.CENTER_VERTICAL)
    @JvmField val START = HorizontalArrangement(Gravity.START)
    @JvmField val start = START
}

class HorizontalAlignment(@JvmField val gravity: Int)
class VerticalAlignment(@JvmField val gravity: Int)
class BoxAlignment(@JvmField val gravity: Int)

class RowPolicy(@JvmField val arrangement: Arrangement, @JvmField val alignment: VerticalAlignment)
class ColumnPolicy(@JvmField val arrangement: Arrangement, @JvmField val alignment: HorizontalAlignment)

object RowPolicies {
    @JvmStatic fun rowPolicy(arrangement: Arrangement, alignment: VerticalAlignment, composer: Composer, changed: Int) =
        RowPolicy(arrangement, alignment)
}

object ColumnPolicies {
    @JvmStatic fun columnPolicy(arrangement: Arrangement, alignment: HorizontalAlignment, composer: Composer, changed: Int) =
        ColumnPolicy(arrangement, alignment)
}

object BoxLayouts {
    @JvmStatic fun boxPolicy(alignment: BoxAlignment, propagateMinConstraints: Boolean) = BoxPolicy(alignment, propagateMinConstraints)
    @JvmStatic fun measurePolicy(alignment: BoxAlignment, propagateMinConstraints: Boolean) = BoxPolicy(alignment, propagateMinConstraints)
}

/** `MeasurePolicy` under the names the merged content lambdas type a box's policy by, and the updater's setters. */
interface LayoutPolicy : MeasurePolicy
interface MeasurePolicyRef : MeasurePolicy
interface SetterFunction
interface KeySetter

/** `RowKt.rowMeasurePolicy`. */
object RowLayouts {
    @JvmStatic fun rowMeasurePolicy(arrangement: Arrangement, alignment: VerticalAlignment, composer: Composer, changed: Int) =
        RowPolicies.rowPolicy(arrangement, alignment, composer, changed)
}

/** `ComposeUiNode.Constructor`. */
class NodeFactory

object LayoutElement {
    @JvmField val FACTORY = NodeFactory()
}

/** The node setters and alignments the written-out composables read. */
object UiStatics {
    @JvmField val SET_MODIFIER = NodeSetter()
    @JvmField val SET_KEY_HASH = NodeSetter()
    @JvmField val SET_LOCALS = NodeSetter()
    @JvmField val SET_MEASURE_POLICY = NodeSetter()
    @JvmField val CENTER_HORIZONTALLY = HorizontalAlignment(Gravity.CENTER_HORIZONTAL)
    @JvmField val START = HorizontalAlignment(Gravity.START)
    @JvmField val CENTER_VERTICALLY = VerticalAlignment(Gravity.CENTER_VERTICAL)
    @JvmField val TOP = VerticalAlignment(Gravity.TOP)
    @JvmField val CENTER = BoxAlignment(Gravity.CENTER)
}

/** `Updater.set`: a row or column policy lays the node's view out; a modifier applies to it. */
object NodeUpdater {
    @JvmStatic fun set(setter: NodeSetter, composer: Composer, value: Any?) {
        val view = composer.currentNode() as? LinearLayout ?: return
        when {
            setter === UiStatics.SET_MEASURE_POLICY -> when (value) {
                is RowPolicy -> {
                    view.orientation = LinearLayout.HORIZONTAL
                    view.gravity = value.alignment.gravity
                }
                is ColumnPolicy -> {
                    view.orientation = LinearLayout.VERTICAL
                    view.gravity = value.alignment.gravity
                }
                is BoxPolicy -> {
                    view.orientation = LinearLayout.VERTICAL
                    view.gravity = (value.alignment as? BoxAlignment)?.gravity ?: Gravity.START
                }
            }
            setter === UiStatics.SET_MODIFIER -> Nodes.apply(view, value as ModifierChain?)
        }
    }

    /** `updateCompositeKeyHash`'s reuse step: nothing to do for a view. */
    @JvmStatic fun afterKeyHash(composer: Composer) {}

    @JvmStatic fun reuse(composer: Composer) = afterKeyHash(composer)
}

object MiscUtil {
    @JvmStatic fun concat(a: String, b: String, c: String): String = a + b + c
    /** `Updater.set(compositeKeyHash)`: the key hash has no view to go to. */
    @JvmStatic fun setKeyHash(hash: Int, composer: Composer, setter: NodeSetter, sameComposer: Composer) {}
}

object ModifierMaterializer {
    @JvmStatic fun materialize(composer: Composer, modifier: ModifierChain): ModifierChain = AnimationSpecs.composeSpec(composer, modifier)
}

/** `Modifier.weight(weight, fill)`: the stand-in lays children out at their own size. */
class WeightModifier(@JvmField val weight: Float, @JvmField val fill: Boolean) : ModifierElement()

/** A safe-area inset: the stand-in's views are laid out inside the window's content, so it pads nothing. */
class WindowInsetArea

object InsetsSupport {
    @JvmField val SAFE_AREA = WindowInsetArea()
    @JvmStatic fun insetsPadding(modifier: ModifierChain, insets: WindowInsetArea): ModifierChain = modifier
}

object LayoutHelpers {
    @JvmStatic fun paddingSymmetric(modifier: ModifierChain, horizontal: Float, vertical: Float) =
        PaddingModifiers.padding(modifier, horizontal, vertical)

    /** `padding(horizontal, vertical)`; bit 0 of [defaults] leaves the horizontal padding at 0. */
    @JvmStatic fun paddingSymmetricDefaults(modifier: ModifierChain, horizontal: Float, vertical: Float, defaults: Int) =
        PaddingModifiers.padding(modifier, if (defaults and 1 != 0) 0f else horizontal, vertical)

    /** `padding(start, top, end, bottom)`; bits 0-3 of [defaults] leave a side at 0. */
    @JvmStatic fun paddingEach(modifier: ModifierChain, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): ModifierChain =
        modifier.then(PaddingElement(
            if (defaults and 1 != 0) 0f else start, if (defaults and 2 != 0) 0f else top,
            if (defaults and 4 != 0) 0f else end, if (defaults and 8 != 0) 0f else bottom,
        ))

    /** material3 `Checkbox(checked, onCheckedChange = null, enabled)`: shows the tick; its row takes the clicks. */
    @JvmStatic fun checkbox(checked: Boolean, onCheckedChange: Function1<Any?, Any?>?, enabled: Boolean, modifier: ModifierChain?, composer: Composer, changed: Int) {
        // Ignores the modifier and enabled. Material3 applies the modifier, and draws a disabled
        // box greyed out and unclickable.
        composer.emit(-2, CheckBox::class.java, ::CheckBox, {
            it.isChecked = checked
            // A non-null onCheckedChange only makes the view clickable and is never invoked. A tap
            // then flips the CheckBox's own tick without telling the caller, whereas material3
            // calls onCheckedChange with the opposite value.
            it.isClickable = onCheckedChange != null
            it.isFocusable = false
        }, null)
    }
}

object ToggleSupport {
    /** `Modifier.toggleable(value, onValueChange)`: a click hands on the other value. */
    @JvmStatic fun toggleable(modifier: ModifierChain, value: Boolean, interactionSource: Any?, onValueChange: Function1<Any?, Any?>, defaults: Int) =
        ClickModifiers.clickable(modifier) { onValueChange.invoke(!value) }
}

object ScrollSupport {
    /**
     * Remembers a bare object rather than a ScrollState, so nothing holds a scroll position across
     * recompositions.
     */
    @JvmStatic fun rememberScrollState(composer: Composer): Any = Remember.remember(composer) { Any() }!!

    /** `Modifier.verticalScroll`: the screen that holds this content scrolls it. */
    @JvmStatic fun verticalScroll(modifier: ModifierChain, state: Any?, enabled: Boolean): ModifierChain = modifier
}

object Spacers {
    @JvmStatic fun spacer(composer: Composer, modifier: ModifierChain) =
        composer.emit(-3, View::class.java, ::View, { Nodes.apply(it, modifier) }, null)
}

/** material3 `Typography`'s styles. */
class TypeScale(
    @JvmField val displaySmall: ResolvedTextStyle,
    @JvmField val headlineMedium: ResolvedTextStyle,
    @JvmField val bodyMedium: ResolvedTextStyle,
) {
    /** `Typography(...)` of the fifteen styles and their emphasized ones, in TypographyTokens' order. */
    constructor(vararg styles: TextStyleSpec) :
        this(styles[2] as ResolvedTextStyle, styles[4] as ResolvedTextStyle, styles[10] as ResolvedTextStyle)
}

object ThemeLocals {
    @JvmField val TYPE_SCALE = CompositionLocal {
        TypeScale(ResolvedTextStyle(0L, 36f), ResolvedTextStyle(0L, 28f), ResolvedTextStyle(0L, 14f))
    }
}

object TextViews {
    /** material3 `Text` with a style of the theme's typography. */
    @JvmStatic fun text(
        text: String, modifier: ModifierChain?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
        letterSpacing: Long, textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, style: TextStyleSpec?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = TextComposables.Text(
        text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, lineHeight, overflow,
        softWrap, if (maxLines == 0) Int.MAX_VALUE else maxLines, minLines, style as? ResolvedTextStyle, composer,
        changed, changed1, defaults,
    )
}

object StringResources {
    @JvmStatic fun get(id: Int, composer: Composer): String = composer.context.getString(id)
}

// The foundation and runtime pieces whose coroutine bodies CameraImportCoroutine holds: a flow collected after
// the first frame, the text cursor's blink, an indication's press events, a refresh after a job.

/** Holds the flow a composable collects after its first frame. */
interface FlowHolder {
    fun flow(): kotlinx.coroutines.flow.Flow<Any?>?
}

/** A frame callback (kind 11 of a merged lambda): nothing to do with the frame time. */
class FrameAction(private val kind: Int) : (Long) -> Any? {
    override fun invoke(frameTimeMillis: Long): Any? = Unit
}

/** Hands each collected value on to [sink]. */
class SinkCollector(private val sink: kotlinx.coroutines.flow.FlowCollector<Any?>, private val kind: Int) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = sink.emit(value)
}

/** Compose's `MutableFloatState`. */
interface MutableFloatValue {
    var floatValue: Float
}

/** The text cursor's blink: its alpha, and whether it blinks. */
abstract class BlinkState {
    abstract val alpha: MutableFloatValue
    abstract val blinking: Boolean
}

/** A density that converts dp to px. */
interface PxDensity {
    fun dpToPx(dp: Float): Float
}

/** A ripple's handler of press events: their channel, its target and the job processing them. */
abstract class IndicationHandler {
    abstract val events: kotlinx.coroutines.channels.ReceiveChannel<Any?>
    abstract val target: Any?
    abstract val density: PxDensity
    abstract var processingJob: kotlinx.coroutines.Job?
    abstract fun handleEvent(target: Any?, event: Any?, radiusPx: Float, strokePx: Float)
}

/** Refreshes what depends on a finished job. */
abstract class Refresher {
    abstract fun refresh()

    companion object {
        @JvmStatic fun refresh(refresher: Refresher) = refresher.refresh()
    }
}

// ---- Names of material3's library files ----

/** `TooltipState` as the tooltip's hover and long-press blocks call it. */
abstract class HoverState {
    abstract suspend fun show()
    abstract fun hide()
}
abstract class LongPressHandler {
    abstract suspend fun onLongPress(pressed: kotlinx.coroutines.flow.MutableStateFlow<Boolean>)
}

/** BottomSheetScaffold's layout specs and its placement block. */
interface LettersLayoutSpec
interface SlotLayoutSpec
class LetterSlotsPlacement(
    sheet: List<*>, width: Int, snackbars: List<*>, slotLayout: SlotLayoutSpec, lettersLayout: LettersLayoutSpec, height: Int,
    body: List<*>, topBar: List<*>, topBarHeight: Int,
) : UnusedBody("LetterSlotsPlacement")

/** `LocalContentColor`, and the dropdown menu item's text lambda and its two content boxes (kind 2). */
object ContentLocals {
    @JvmField val CONTENT_COLOR = ProvidableCompositionLocal { ColorValue(16L) }
}
interface ClickAction
class SingleSlotLambda(content: Function1<Any?, Any?>?, kind: Byte) : UnusedBody("SingleSlotLambda")
class DoubleSlotLambda(content: Any?, text: Any?, kind: Byte) : UnusedBody("DoubleSlotLambda")

/** An unidentified composable that takes four colours (LongQuad), and its parameter types. */
interface LayoutModifier
interface ActionHandler
interface ExtraOptions
object ContentViews {
    @JvmStatic fun show(
        modifier: LayoutModifier?, state: StateHolder<*>?, colors: LongQuad?, handler: ActionHandler?, selection: SelectionState?,
        options: ExtraOptions?, composer: Composer, changed: Int, defaults: Int,
    ): Unit = throw UnsupportedOperationException("ContentViews.show")
}

/** `Density` (its packed value) and `LocalDensity`, as an unidentified composed modifier reads them. */
abstract class Density(@JvmField val value: Long) {
    abstract fun toDpSize(size: Long): Long
}
object LocalDensity {
    /**
     * When nothing provides it, this gives null, whereas Compose's LocalDensity fails with an
     * error when read unprovided.
     */
    @JvmField val current = ProvidableCompositionLocal { null }
}

/** The composed modifier's block, and the unidentified composable that shows its action when enabled. */
class ModifierBlock(density: Long, action: ContentProvider, enabled: Boolean) : UnusedBody("ModifierBlock")
object CoroutineHelpersKt {
    @JvmStatic fun render(enabled: Boolean, action: ContentProvider, composer: Composer, changed: Int) {
        if (enabled) action.invoke()
    }
}

/** Interactions the elevation effect animates from (`Interaction`): press at Offset.Zero, hover enter, focus, drag start. */
interface MotionSpec
class FlowSourceZero(@JvmField val pressPosition: Long) : PressInteraction.Press()
class FadeIn : MotionSpec
class FadeOut : MotionSpec
class FadeOther : MotionSpec

/** A button's and a card's elevations (`ButtonElevation`, `CardElevation`) as the effect reads them. */
abstract class AnchorConfig {
    @JvmField var anchor = 0f
}
abstract class DualAnchorConfig {
    @JvmField var firstAnchor = 0f
    @JvmField var secondAnchor = 0f
}

/** A drawer's or sheet's state, opened and closed by a toggle effect. */
interface Dependency {
    fun open(completion: Continuation<Any?>): Any?
    fun close(completion: Continuation<Any?>): Any?
}

/** `SeekableTransitionState`'s target, time and progress. */
interface SelectionTarget {
    fun setTarget(target: Any?)
    fun setTime(time: Long)
    fun setProgress(fraction: Float)
}

/** `Modifier` under the name the merged content lambdas type it by (every stand-in modifier chain is one). */
interface UiModifier : Modifier

/** `Composer.Empty` as an empty slot (EmptyValue fills it), and the written-out node's names. */
interface EmptySlot
object NodeSupport {
    /** `ComposeUiNode.Companion`. */
    @JvmField val companion = Any()
}
object UiDefaults {
    @JvmField val topStart = NodeProperties.TOP_START
    @JvmField val centerVertically = VerticalAlignment(Gravity.CENTER_VERTICAL)
    @JvmField val setMeasurePolicy = UiStatics.SET_MEASURE_POLICY
    @JvmField val setLocals = UiStatics.SET_LOCALS
    @JvmField val setCompositeKey = UiStatics.SET_KEY_HASH
    @JvmField val setModifier = UiStatics.SET_MODIFIER
}
object UiConstants {
    @JvmField val defaultAlignment = NodeProperties.TOP_START
    @JvmField val setMeasurePolicy = UiStatics.SET_MEASURE_POLICY
    @JvmField val setLocalMap = UiStatics.SET_LOCALS
    @JvmField val setCompositeKeyHash = UiStatics.SET_KEY_HASH
    @JvmField val setModifier = UiStatics.SET_MODIFIER
}
object LayoutNodes {
    @JvmField val factory = LayoutElement.FACTORY
}
object CompositeKeys {
    @JvmStatic fun currentKeyHash(composer: Composer): Int = composer.compoundKeyHash.toInt()
}
object SizeDefaults {
    /** Material3's minimum menu item size (48 dp high, 112 dp wide). */
    @JvmField val minWidth = 112f
    @JvmField val minHeight = 48f
}
object RowScopeImpl {
    @JvmField val INSTANCE = Any()
}

/** A written-out node's content: runs it, then ends the node. */
object ContentHelpers {
    @JvmStatic fun invokeContent(changed: Int, content: ComposableBlock, composer: Composer, node: Boolean) {
        content.invoke(composer, changed)
        composer.endNode(node)
    }
}
object ComposableCalls {
    @JvmStatic fun invokeEndNode(changed: Int, content: ContentLambda, composer: Composer, node: Boolean) {
        content.invoke(composer, changed)
        composer.endNode(node)
    }
}

/** The bottom sheet's drag handle (ComposableContent): its state, configuration, content and semantics. */
interface ContentConfig
interface ContentLambda : Function2<Any?, Any?, Any?>
interface NoArgFunction : Function0<Any?>
class StateConfigCallback(state: StateHolder<*>?, config: ContentConfig?) : UnusedBody("StateConfigCallback"), NoArgFunction
class LambdaAdapter(callback: NoArgFunction, kind: Byte) : UnusedBody("LambdaAdapter")
class CallbackHolder(@JvmField val adapter: LambdaAdapter) : ModifierElement()
class SemanticsBuilder(kind: Byte, state: StateHolder<*>?, title: String?, subtitle: String?, label: String?, config: ContentConfig?, enabled: Boolean) :
    UnusedBody("SemanticsBuilder"), OneArgFunction
object SemanticsModifiers {
    /** `Modifier.semantics(mergeDescendants, properties)`: the stand-in keeps no semantics tree, so the modifier stays. */
    @JvmStatic fun semantics(modifier: UiModifier, mergeDescendants: Boolean, properties: Any?): UiModifier = modifier
}
