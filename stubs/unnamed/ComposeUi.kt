// Stand-in for Jetpack Compose ui, foundation and material3 (androidx.compose.ui / foundation /
// material3) and activity-compose's setContent, under the names the files use. Nodes become plain
// Android views: rows and columns LinearLayout, boxes FrameLayout, text TextView, click handlers
// clickable views, check boxes CheckBox, grids a view group that asks its slot calculation for the
// column widths. Colours are Compose's packed Long colours (sRGB ARGB in the high 32 bits).
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.content.res.Resources
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** `Modifier`: a chain of elements, applied to the view of the node it is given to. */
open class ModifierChain : Modifier, UiModifier {
    /**
     * Any Modifier that is not a ModifierChain fails the cast with ClassCastException. Compose's
     * then accepts every Modifier.
     */
    override fun then(other: Modifier): Modifier = then(other as ModifierChain)

    open fun then(other: ModifierChain): ModifierChain =
        if (other === ModifierCompanion.Default) this else if (this === ModifierCompanion.Default) other else CombinedModifier(this, other)

    internal open fun elements(into: MutableList<ModifierElement>) {}

    internal fun elements(): List<ModifierElement> = ArrayList<ModifierElement>().also { elements(it) }
}

open class ModifierElement : ModifierChain() {
    override fun elements(into: MutableList<ModifierElement>) {
        into.add(this)
    }

    /** A node element's `create` and `update` (`ModifierNodeElement`); the stand-in's elements make no node. */
    open fun create(): NodeBase? = null
    open fun update(node: ModifierNode) {}
}

internal class CombinedModifier(private val outer: ModifierChain, private val inner: ModifierChain) : ModifierChain() {
    override fun elements(into: MutableList<ModifierElement>) {
        outer.elements(into)
        inner.elements(into)
    }
}

/** An element that sets up its view itself (offsets, gestures, size reports). */
abstract class ViewModifierElement : ModifierElement() {
    abstract fun applyTo(view: View)
}

/** `composed { }`: an element made by a composable factory when the modifier is materialized. */
class ComposableModifier(@JvmField val factory: ScopedComposableLambda) : ModifierElement()

class ModifierCompanion private constructor() {
    companion object {
        @JvmField val Default: ModifierChain = EmptyModifier.INSTANCE
    }
}

internal class PaddingElement(val start: Float, val top: Float, val end: Float, val bottom: Float) : ModifierElement()
open class FillElement internal constructor(@JvmField val width: Float, @JvmField val height: Float) : ModifierElement()

/** `Modifier.fillMaxHeight()` as an object. */
class FillModifier internal constructor(width: Float, height: Float) : FillElement(width, height)

/** `Modifier.width(dp)`/`height(dp)`: a view at least that size. */
internal class SizeElement(val widthDp: Float, val heightDp: Float) : ModifierElement()
internal class ClickElement(val onClick: Runnable) : ModifierElement()
internal class BackgroundElement(val color: Long) : ModifierElement()

class PaddingModifiers private constructor() {
    companion object {
        /** `Modifier.padding(horizontal, vertical)` in dp. */
        @JvmStatic fun padding(modifier: ModifierChain, horizontal: Float, vertical: Float): ModifierChain =
            modifier.then(PaddingElement(horizontal, vertical, horizontal, vertical))

        /** `Modifier.padding(all)` in dp. */
        @JvmStatic fun paddingAll(modifier: ModifierChain, all: Float): ModifierChain =
            modifier.then(PaddingElement(all, all, all, all))

        /** `Modifier.padding(paddingValues)`. */
        @JvmStatic fun padding(modifier: UiModifier, padding: PaddingValues): UiModifier = (padding as PaddingInsets).let {
            (modifier as ModifierChain).then(PaddingElement(it.start, it.top, it.end, it.bottom))
        }
    }
}

class SizeModifiers private constructor() {
    companion object {
        @JvmStatic fun fillMaxWidth(modifier: ModifierChain, fraction: Float): ModifierChain = modifier.then(FillElement(fraction, 0f))
        @JvmStatic fun fillMaxSize(modifier: ModifierChain, fraction: Float): ModifierChain = modifier.then(FillElement(fraction, fraction))
        @JvmField val FILL_MAX_HEIGHT = FillModifier(0f, 1f)
        @JvmStatic fun height(modifier: ModifierChain, dp: Float): ModifierChain = modifier.then(SizeElement(0f, dp))
        @JvmStatic fun width(dp: Float): ModifierChain = SizeElement(dp, 0f)
        /** `Modifier.sizeIn(minWidth, minHeight)`: the stand-in's views take their content's size, which minima don't change here. */
        @JvmStatic fun sizeIn(modifier: UiModifier, minWidth: Float, minHeight: Float): UiModifier = modifier
    }
}

class ClickModifiers private constructor() {
    companion object {
        /** `Modifier.clickable(onClick)`. */
        @JvmStatic fun clickable(modifier: ModifierChain, onClick: Runnable): ModifierChain = modifier.then(ClickElement(onClick))

        /** `Modifier.background(color)`. */
        @JvmStatic fun background(modifier: ModifierChain, color: Long): ModifierChain = modifier.then(BackgroundElement(color))
    }
}

/** `Composer.materialize(modifier)`: composed elements are made by their factories. */
class AnimationSpecs private constructor() {
    companion object {
        /** `Icons.Outlined.AllInclusive`, built on first use (DifficultyIcon). */
        @JvmField var allInclusiveIcon: ImageVector? = null

        /** `spring(dampingRatio, stiffness, visibilityThreshold)`; bits 1, 2 and 4 of [defaults] take the defaults. */
        @JvmStatic fun spring(dampingRatio: Float, stiffness: Float, visibilityThreshold: Any?, defaults: Int) = SpringSpec(
            if (defaults and 1 != 0) 1f else dampingRatio,
            if (defaults and 2 != 0) 1500f else stiffness,
            if (defaults and 4 != 0) null else visibilityThreshold,
        )

        /** A flow's `collect` with its collector block, as a suspending call made with its continuation. */
        @JvmStatic fun collectWith(flow: FlowContext, block: OneArgFunction, continuation: CoroutineContinuation): Any? =
            throw UnsupportedOperationException("collect")

        /** `Modifier.onSizeChanged(callback)`: the callback hears the size of the view, packed as IntSize (width high, height low), in px. */
        @JvmStatic fun attachCallback(modifier: Modifier, callback: Function1<Any?, Any?>): Modifier =
            LayoutModifiers.onSizeChanged(modifier as ModifierChain) { width, height -> callback.invoke(width.toLong() shl 32 or height.toLong()) }

        @JvmStatic fun materialize(composer: Composer, modifier: Modifier): Modifier = composeSpec(composer, modifier as ModifierChain)
        @JvmStatic fun materialize(composer: Composer, modifier: UiModifier): UiModifier = composeSpec(composer, modifier as ModifierChain)
        @JvmStatic fun materializeModifier(composer: Composer, modifier: UiModifier): UiModifier = composeSpec(composer, modifier as ModifierChain)

        /** `Modifier.onGloballyPositioned(callback)`: the stand-in's views report no positions, so the modifier stays. */
        @JvmStatic fun withPlacementCallback(modifier: UiModifier, callback: Function1<Any?, Any?>): UiModifier = modifier

        /** The OCR's text boxes in a detector map (a hand-on to the app's [TextBoxes]). */
        @JvmStatic fun findTextBoxes(map: FloatArray, width: Int, height: Int, originalWidth: Int, originalHeight: Int): List<TextBox> =
            TextBoxes.find(map, width, height, originalWidth, originalHeight)

        @JvmStatic fun composeSpec(composer: Composer, modifier: ModifierChain): ModifierChain {
            var result: ModifierChain = ModifierCompanion.Default
            for (element in modifier.elements()) {
                result = result.then(
                    if (element is ComposableModifier) composeSpec(composer, element.factory.invoke(ModifierCompanion.Default, composer, 0) as ModifierChain)
                    else element
                )
            }
            return result
        }
    }
}

/** Puts nodes' views into their parents and applies modifiers to views. */
object Nodes {
    private val SIZE_TAG = "voclet.size".hashCode()
    private val EXACT_TAG = "voclet.exact".hashCode()

    fun dp(context: Context, value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    /** The ARGB of a packed Compose colour, or [fallback] when it is unspecified. */
    fun argb(color: Long, fallback: Int): Int = if (color == 0L || color == 16L) fallback else (color ushr 32).toInt()

    fun color(argb: Int): Long = argb.toLong() shl 32

    /** Applies padding, fill, click and background elements to [view]. */
    fun apply(view: View, modifier: ModifierChain?) {
        var start = 0f; var top = 0f; var end = 0f; var bottom = 0f
        var fill: FillElement? = null
        var click: ClickElement? = null
        var size: SizeElement? = null
        var background: BackgroundElement? = null
        for (element in modifier?.elements() ?: emptyList()) {
            when (element) {
                is PaddingElement -> { start += element.start; top += element.top; end += element.end; bottom += element.bottom }
                is FillElement -> fill = element
                is ClickElement -> click = element
                is BackgroundElement -> background = element
                is SizeElement -> size = element
                is ViewModifierElement -> element.applyTo(view)
            }
        }
        val c = view.context
        view.setPaddingRelative(dp(c, start), dp(c, top), dp(c, end), dp(c, bottom))
        view.setTag(SIZE_TAG, fill)
        view.setTag(EXACT_TAG, size)
        if (click != null) view.setOnClickListener { click.onClick.run() } else if (view.hasOnClickListeners()) view.setOnClickListener(null)
        if (click == null) view.isClickable = false
        if (background != null) view.setBackgroundColor(argb(background.color, Color.TRANSPARENT))
    }

    /** Makes [children] the children of [parent], in order, leaving it alone when they already are. */
    fun setChildren(parent: ViewGroup, children: List<View>) {
        for (child in children) child.layoutParams = paramsFor(parent, child)
        val same = parent.childCount == children.size && children.indices.all { parent.getChildAt(it) === children[it] }
        if (same) return
        parent.removeAllViews()
        for (child in children) {
            (child.parent as? ViewGroup)?.removeView(child)
            parent.addView(child)
        }
    }

    private fun paramsFor(parent: ViewGroup, child: View): ViewGroup.LayoutParams {
        val fill = child.getTag(SIZE_TAG) as FillElement?
        val exact = child.getTag(EXACT_TAG) as SizeElement?
        val width = if (exact != null && exact.widthDp > 0f) dp(child.context, exact.widthDp)
            else if (fill != null && fill.width > 0f) ViewGroup.LayoutParams.MATCH_PARENT
            else if (exact != null) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        val height = if (exact != null && exact.heightDp > 0f) dp(child.context, exact.heightDp)
            else if (fill != null && fill.height > 0f) ViewGroup.LayoutParams.MATCH_PARENT
            else if (exact != null) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        return when (parent) {
            is LinearLayout -> LinearLayout.LayoutParams(width, height)
            is FrameLayout -> FrameLayout.LayoutParams(width, height)
            else -> ViewGroup.LayoutParams(width, height)
        }
    }
}

/** Rows, columns and boxes. */
class LayoutComposables private constructor() {
    companion object {
        @JvmStatic fun Column(modifier: ModifierChain, composer: Composer, key: Int, content: Runnable) =
            linear(modifier, composer, key, LinearLayout.VERTICAL, content)

        @JvmStatic fun Row(modifier: ModifierChain, composer: Composer, key: Int, content: Runnable) =
            linear(modifier, composer, key, LinearLayout.HORIZONTAL, content)

        @JvmStatic fun Box(modifier: ModifierChain, composer: Composer, key: Int, content: Runnable) =
            composer.emit(key, FrameLayout::class.java, ::FrameLayout, { Nodes.apply(it, modifier) }, content::run)

        private fun linear(modifier: ModifierChain, composer: Composer, key: Int, orientation: Int, content: Runnable) =
            composer.emit(key, LinearLayout::class.java, ::LinearLayout, {
                it.orientation = orientation
                Nodes.apply(it, modifier)
            }, content::run)
    }
}

/** material3 `Text`; the colour falls back to the style's, then to the theme's content colour. */
class TextComposables private constructor() {
    companion object {
        @JvmStatic fun Text(
            text: String, modifier: ModifierChain?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
            letterSpacing: Long, textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
            minLines: Int, style: ResolvedTextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
        ) {
            val scheme = composer.consume(ColorLocals.LocalColors) as ColorScheme
            val textStyle = style ?: (composer.consume(StyleLocals.LocalStyle) as ResolvedStyle).defaultTextStyle
            // Only text, colour, the style's sp size, maxLines and the modifier reach the view.
            // The fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, lineHeight,
            // overflow, softWrap and minLines arguments are ignored, unlike material3 Text, which
            // applies them.
            composer.emit(-1, TextView::class.java, ::TextView, {
                it.text = text
                it.setTextColor(Nodes.argb(color, Nodes.argb(textStyle.color, Nodes.argb(scheme.contentColor, Color.BLACK))))
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.fontSizeSp)
                if (maxLines in 1 until Int.MAX_VALUE) it.maxLines = maxLines
                Nodes.apply(it, modifier)
            }, null)
        }
    }
}

/** material3 `Checkbox`: a CheckBox that reports a tick through [onCheckedChange]. */
class ToggleComposables private constructor() {
    companion object {
        @JvmStatic fun Checkbox(checked: Boolean, onCheckedChange: java.util.function.Consumer<Boolean>, modifier: ModifierChain, composer: Composer, key: Int) {
            val scheme = composer.consume(ColorLocals.LocalColors) as ColorScheme
            composer.emit(key, CheckBox::class.java, ::CheckBox, {
                it.setOnCheckedChangeListener(null)
                it.isChecked = checked
                it.buttonTintList = ColorStateList.valueOf(Nodes.argb(scheme.primary, Color.BLACK))
                // Android's CheckBox flips its own tick when clicked, before onCheckedChange is
                // even heard. Compose's Checkbox shows only the checked value it was given.
                it.setOnCheckedChangeListener { _, value -> onCheckedChange.accept(value) }
                Nodes.apply(it, modifier)
            }, null)
        }

        /** material3 `Button`/`Card`: a clickable box in the theme's surface colour holding [content]. */
        @JvmStatic fun Surface(onClick: Runnable, color: Long, modifier: ModifierChain, composer: Composer, key: Int, content: Runnable) {
            composer.emit(key, LinearLayout::class.java, ::LinearLayout, {
                it.orientation = LinearLayout.VERTICAL
                Nodes.apply(it, ClickModifiers.clickable(modifier, onClick))
                it.background = GradientDrawable().apply {
                    setColor(Nodes.argb(color, Color.LTGRAY))
                    cornerRadius = Nodes.dp(it.context, 12f).toFloat()
                }
            }, content::run)
        }
    }
}

/** material3 `OutlinedTextField`: an EditText showing [value] with its label as hint, handing what is typed to [onValueChange]. */
class TextFieldComposables private constructor() {
    companion object {
        /** A [password] field hides what it shows (`PasswordVisualTransformation`). */
        @JvmStatic fun TextField(value: String, onValueChange: Function1<Any?, Any?>, label: String, password: Boolean, modifier: ModifierChain, composer: Composer, key: Int) =
            TextFields.field(value, onValueChange, label, password, modifier, null, null, composer, key)
    }
}

/** material3 `ColorScheme`, with the colours this app reads. */
class ColorScheme(
    @JvmField val primary: Long,
    @JvmField val onPrimary: Long,
    @JvmField val background: Long,
    @JvmField val surface: Long,
    @JvmField val contentColor: Long,
    @JvmField val isDark: Boolean,
) {
    companion object {
        @JvmField val LIGHT = ColorScheme(Nodes.color(0xFF3F51B5.toInt()), Nodes.color(Color.WHITE), Nodes.color(0xFFFAFAFA.toInt()),
            Nodes.color(0xFFE8EAF6.toInt()), Nodes.color(0xFF1C1B1F.toInt()), false)
        @JvmField val DARK = ColorScheme(Nodes.color(0xFF9FA8DA.toInt()), Nodes.color(0xFF1A237E.toInt()), Nodes.color(0xFF121212.toInt()),
            Nodes.color(0xFF2C2C34.toInt()), Nodes.color(0xFFE6E1E5.toInt()), true)
    }
}

class ColorLocals private constructor() {
    companion object {
        /** `LocalColorScheme`. */
        @JvmField val LocalColors = CompositionLocal { ColorScheme.LIGHT }
    }
}

/** A text style: colour (unspecified when 0) and size in sp. */
class ResolvedTextStyle(@JvmField val color: Long, @JvmField val fontSizeSp: Float) : TextStyleSpec

/** material3 `Typography`, with the styles this app reads. */
class ResolvedStyle(@JvmField val textStyle: ResolvedTextStyle, @JvmField val defaultTextStyle: ResolvedTextStyle, @JvmField val titleStyle: ResolvedTextStyle) {
    companion object {
        @JvmField val DEFAULT = ResolvedStyle(ResolvedTextStyle(0L, 14f), ResolvedTextStyle(0L, 16f), ResolvedTextStyle(0L, 22f))
    }
}

class StyleLocals private constructor() {
    companion object {
        /** `LocalTextStyle`/`MaterialTheme.typography`. */
        @JvmField val LocalStyle = CompositionLocal { ResolvedStyle.DEFAULT }
    }
}

/** activity-compose `setContent`: the activity shows a composition of [content]. */
class ComposeContent private constructor() {
    companion object {
        /**
         * Every call builds a new root FrameLayout and a new composition, then replaces the
         * content view. activity-compose reuses a ComposeView already set as the content and
         * recomposes it.
         */
        @JvmStatic fun setContent(activity: Activity, content: Function2<Any?, Any?, Any?>): Composition {
            val root = FrameLayout(activity)
            val composition = Composition(activity) { composer -> content.invoke(composer, 0) }
            composition.root = root
            activity.setContentView(root)
            composition.compose()
            return composition
        }
    }
}

/** `stringResource(id)` inside a replaceable group under [key]. */
class ProgressText private constructor() {
    companion object {
        @JvmStatic fun buildText(composer: Composer, key: Int, id: Int, sameComposer: Composer, unused: Boolean): String {
            composer.startReplaceableGroup(key)
            val text = StringResources.get(id, composer)
            composer.endReplaceableGroup(false)
            return text
        }
    }
}

/** `stringResource` under the name SettingsAboutContent uses. */
class StringLookup private constructor() {
    companion object {
        @JvmStatic fun string(id: Int, composer: Composer): String = StringResources.get(id, composer)

        @JvmStatic fun formatted(id: Int, args: Array<Any?>, composer: Composer): String =
            composer.context.resources.getString(id, *args)
    }
}

/** `Offset` as a box; the files read the packed value as `value` and as `packedValue`. */
class LongValue2(@JvmField val value: Long) {
    @JvmField val packedValue: Long = value
    @JvmField val packed: Long = value
    companion object {
        /** `Offset.plus`. */
        @JvmStatic fun combine(a: Long, b: Long): Long = packFloats(unpackX(a) + unpackX(b), unpackY(a) + unpackY(b))
        @JvmStatic fun length(offset: Long): Float = Math.hypot(unpackX(offset).toDouble(), unpackY(offset).toDouble()).toFloat()
        @JvmStatic fun minus(a: Long, b: Long): Long = packFloats(unpackX(a) - unpackX(b), unpackY(a) - unpackY(b))
        /**
         * Prints the full floats. Compose's Offset.toString rounds each to one decimal and prints
         * Offset.Unspecified for the unspecified value.
         */
        @JvmStatic fun formatOffset(offset: Long): String = "Offset(${unpackX(offset)}, ${unpackY(offset)})"
    }
}

/** `PointerInputChange`, as drag callbacks receive it. */
open class InputChange

/** ui-text `TextInclusionStrategy` adapter: mode 8 is "contains". */
class RectComparator(@JvmField val mode: Byte)

/** A composable content called with an index. */
interface ItemCallback {
    fun onItem(index: Int, composer: Composer)
}

/** `Modifier` itself (the empty chain `ModifierCompanion.Default` is), and `Composer.Empty`. */
class EmptyModifier private constructor() : ModifierChain() {
    companion object {
        @JvmField val INSTANCE = EmptyModifier()
    }
}

/** `Density`, `LocalDensity`, and the fling behaviour made from a spline decay for it. */
class DensityInfo(private val value: Float) {
    fun density(): Float = value
}

class Locals private constructor() {
    companion object {
        /**
         * Defaults to the system display's density. Compose's LocalDensity has no default and
         * throws when nothing provides it.
         */
        @JvmField val DENSITY = CompositionLocal { DensityInfo(Resources.getSystem().displayMetrics.density) }
    }
}
