// Stand-ins for the Compose runtime, ui and foundation names of SwitchLambda's merged composables, under
// the recovered names: the box it writes out node by node, and the restart lambdas of composables that
// no screen of this app calls (they show nothing); and the measure names (Measurable, Placeable, packed
// Constraints, layout and draw modifier nodes) of the library's layout files, which no screen runs.
package unnamed

import android.view.Gravity

/** Compose `Modifier`; [ModifierChain] fills it. */
interface Modifier {
    fun then(other: Modifier): Modifier
}

interface MeasurePolicy


/** A composable lambda `(Composer, Int)`. */
interface ComposableLambda {
    fun invoke(composer: Composer, changed: Int): Any?
}

/** A composable slot handed a reader of a value: `(() -> T, Composer, Int)`. */
interface ContentBlock {
    fun render(reader: Action, composer: Composer, changed: Int)
}

/** The merged lambda `{ state.value = it }` (kind 1). */
class StateUpdater(private val state: MutableState, private val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        state.setValue(value)
        return Unit
    }
}

object LayoutPolicies {
    @JvmStatic fun boxPolicy(alignment: BoxAlignment, propagateMinConstraints: Boolean): MeasurePolicy =
        BoxLayouts.boxPolicy(alignment, propagateMinConstraints)
}

/** `Alignment.TopStart` and the `ComposeUiNode` setters. */
object NodeProperties {
    /**
     * A framework gravity flag stands in for the alignment here. Compose's Alignment.TopStart is a
     * BiasAlignment with horizontal and vertical bias -1.
     */
    @JvmField val TOP_START = BoxAlignment(Gravity.TOP or Gravity.START)
    @JvmField val SET_MEASURE_POLICY = UiStatics.SET_MEASURE_POLICY
    @JvmField val SET_LOCALS = UiStatics.SET_LOCALS
    @JvmField val SET_KEY_HASH = UiStatics.SET_KEY_HASH
    @JvmField val SET_MODIFIER = UiStatics.SET_MODIFIER
}

/** `ComposeUiNode.Constructor`. */
object NodeFactories {
    @JvmField val LAYOUT_NODE = LayoutElement.FACTORY
}


object UiUtils {
    /**
     * This always throws, whatever node it is given. Compose's requireLayoutNode returns the
     * layout node of an attached Modifier.Node and throws this message only when the node has no
     * coordinator.
     */
    @JvmStatic fun requireLayoutNode(node: NodeBase): NodeLayout = throw IllegalStateException("Cannot obtain node coordinator. Is the Modifier.Node attached?")
    /** `coerceIn`. */
    @JvmStatic fun clamp(value: Float, min: Float, max: Float) = value.coerceIn(min, max)
}

// Composables that no screen here calls, with the states they take: they show nothing.
class PanelState
class ControlsState
class ScreenState
class FieldState
class ContentStyle
/** A menu item's colours (`MenuItemColors`). */
class ContentColors(
    @JvmField val contentColor: Long = 16L, @JvmField val iconColor: Long = 16L,
    @JvmField val disabledContentColor: Long = 16L, @JvmField val disabledIconColor: Long = 16L,
)

object ButtonComposables {
    @JvmStatic fun button(onClick: Action, modifier: Modifier, style: ContentStyle, colors: ContentColors, composer: Composer, changed: Int) {}
}

object PanelComposables {
    @JvmStatic fun panel(state: PanelState, first: Action, second: Action, third: Action, composer: Composer, changed: Int) {}
    @JvmStatic fun controls(state: ControlsState, first: Function1<Any?, Any?>, second: Function1<Any?, Any?>, third: Function1<Any?, Any?>, composer: Composer, changed: Int) {}
}

object ScreenComposables {
    @JvmStatic fun actions(state: ScreenState, first: Action, second: Action, third: Action, composer: Composer, changed: Int) {}
    @JvmStatic fun content(state: ScreenState, field: FieldState, onChange: Function1<Any?, Any?>, action: Action, composer: Composer, changed: Int) {}
}

// ---- Layout names of the library files ----

/** `Measurable` and `Placeable` as a measure policy reads them. */
interface MeasurableChild {
    fun measureChild(constraints: Long): PlacedChild
    fun measure(constraints: Long): PlacedContent
    fun minIntrinsicWidth(height: Int): Int
    fun maxIntrinsicWidth(height: Int): Int
    fun minIntrinsicHeight(width: Int): Int
    fun maxIntrinsicHeight(width: Int): Int
}
abstract class PlacedContent : PlacedChild()
abstract class PlacedChild {
    @JvmField var width = 0
    @JvmField var height = 0
}

/** `MeasureScope.layout(width, height, alignmentLines, placementBlock)` and the `MeasureResult` it makes. */
interface LayoutResult
interface LayoutScope {
    fun layout(width: Int, height: Int, alignmentLines: Map<*, *>, placement: Any): LayoutResult
}

/** `MultiContentMeasurePolicy`: measures the children of several content groups. */
interface MultiGroupMeasurePolicy {
    fun measure(scope: LayoutScope, groups: List<*>, constraints: Long): LayoutResult
}

/** Packed `Constraints` (see ConstraintsBits): the maxima, and `copy` with the `$default` mask (1, 2, 4, 8: keep min/max width, min/max height). */
object LayoutConstraints {
    @JvmStatic fun maxWidth(constraints: Long) = ConstraintsBits.maxWidth(constraints)
    @JvmStatic fun maxHeight(constraints: Long) = ConstraintsBits.maxHeight(constraints)
    @JvmStatic fun copy(constraints: Long, minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int, defaults: Int): Long = ConstraintsFactory.create(
        if (defaults and 1 != 0) ConstraintsBits.minWidth(constraints) else minWidth,
        if (defaults and 2 != 0) ConstraintsBits.maxWidth(constraints) else maxWidth,
        if (defaults and 4 != 0) ConstraintsBits.minHeight(constraints) else minHeight,
        if (defaults and 8 != 0) ConstraintsBits.maxHeight(constraints) else maxHeight,
    )
}

/** `LayoutModifierNode` and `DrawModifierNode` as a painter node implements them, with its measure scopes. */
interface MeasureScopeBase
interface MeasureScopeHost : MeasureScopeBase {
    fun layout(width: Int, height: Int, alignmentLines: Map<*, *>, placement: Any): MeasureOutcome
}
interface LayoutNodeModifier {
    fun measure(scope: MeasureScopeHost, measurable: MeasurableChild, constraints: Long): MeasureOutcome
    fun minIntrinsicWidth(scope: MeasureScopeBase, measurable: MeasurableChild, height: Int): Int
    fun maxIntrinsicWidth(scope: MeasureScopeBase, measurable: MeasurableChild, height: Int): Int
    fun minIntrinsicHeight(scope: MeasureScopeBase, measurable: MeasurableChild, width: Int): Int
    fun maxIntrinsicHeight(scope: MeasureScopeBase, measurable: MeasurableChild, width: Int): Int
}
interface DrawNodeModifier {
    fun draw(scope: DrawContentScope)
}
class PlacementBlock(placeable: PlacedContent, kind: Byte) : UnusedBody("PlacementBlock")

/** Packed `Constraints` (see ConstraintsBits) as a painter node reads them, and `constrainWidth`/`constrainHeight`. */
object ConstraintBits {
    @JvmStatic fun minWidth(c: Long) = ConstraintsBits.minWidth(c)
    @JvmStatic fun maxWidth(c: Long) = ConstraintsBits.maxWidth(c)
    @JvmStatic fun minHeight(c: Long) = ConstraintsBits.minHeight(c)
    @JvmStatic fun maxHeight(c: Long) = ConstraintsBits.maxHeight(c)
    @JvmStatic fun hasBoundedWidth(c: Long) = maxWidth(c) != Int.MAX_VALUE
    @JvmStatic fun hasBoundedHeight(c: Long) = maxHeight(c) != Int.MAX_VALUE
    @JvmStatic fun hasFixedWidth(c: Long) = minWidth(c) == maxWidth(c)
    @JvmStatic fun hasFixedHeight(c: Long) = minHeight(c) == maxHeight(c)
    @JvmStatic fun copy(c: Long, minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int, defaults: Int) =
        LayoutConstraints.copy(c, minWidth, maxWidth, minHeight, maxHeight, defaults)
}
object ConstraintMath {
    @JvmStatic fun constrainWidth(width: Int, c: Long) = width.coerceIn(ConstraintsBits.minWidth(c), ConstraintsBits.maxWidth(c))
    @JvmStatic fun constrainHeight(height: Int, c: Long) = height.coerceIn(ConstraintsBits.minHeight(c), ConstraintsBits.maxHeight(c))
    /** `Constraints(minWidth, maxWidth, minHeight, maxHeight)` with the `$default` mask (2, 8: no maximum). */
    @JvmStatic fun createConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int, defaults: Int): Long = ConstraintsFactory.create(
        if (defaults and 1 != 0) 0 else minWidth, if (defaults and 2 != 0) Int.MAX_VALUE else maxWidth,
        if (defaults and 4 != 0) 0 else minHeight, if (defaults and 8 != 0) Int.MAX_VALUE else maxHeight,
    )
}
