/*
 * Packs several two-argument callbacks into one class, chosen by the kind byte, with up to four
 * captured values held in untyped fields. Kind 0 emits a box layout node around child content,
 * kind 5 handles a drag on one corner of a crop quadrilateral, and every other kind forwards its
 * values and the Composer to one composable function. Each constructor fixes which field holds
 * which value, and invoke casts the fields back for the chosen kind, so a constructor and kind
 * that do not match throw ClassCastException. Every branch returns Unit.
 */
package unnamed;

import java.util.Collection;
import kotlin.Function;
import kotlin.Unit;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchLambda implements Function2 {

    /**
     * Chooses the branch in invoke: values 0 to 6 have their own case and any other value takes
     * the default branch.
     */
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Kind 0 layout: function1 is the modifier, function0 the state both remembered helpers wrap,
     * n the child content and r the content block.
     */
    public SwitchLambda(Modifier function1, MutableState function0, ComposableLambda n, ContentBlock r) {
        this.kind = 0;
        this.first = function1;
        this.second = function0;
        this.third = n;
        this.fourth = r;
    }

    /**
     * General constructor for kinds with no dedicated one; flags is accepted but not stored.
     */
    public SwitchLambda(Object first, Object second, Function third, Object fourth, int flags, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Field roles here differ from the order of the parameters: handles go in first, bounds in
     * third, and the two states in second and fourth, matching the casts in case 5.
     */
    public SwitchLambda(CornerHandle[] handles, CropBounds bounds, MutableState quadState, MutableState onChange) {
        this.kind = 5;
        this.first = handles;
        this.third = bounds;
        this.second = quadState;
        this.fourth = onChange;
    }

    /**
     * Kind 2 puts the action in second and the modifier in first; flags is not stored.
     */
    public SwitchLambda(Action action, Modifier modifier, ContentStyle style, ContentColors colors, int flags) {
        this.kind = 2;
        this.second = action;
        this.first = modifier;
        this.third = style;
        this.fourth = colors;
    }

    @Override
    public final Object invoke(Object arg, Object arg2) {
        switch (kind) {
            case 0: {
                Object result = Unit.INSTANCE;

                Modifier function1 = (Modifier) first;
                MutableState function0 = (MutableState) second;
                ComposableLambda n = (ComposableLambda) third;
                ContentBlock r = (ContentBlock) fourth;

                // For this kind arg is the Composer and arg2 the boxed changed flags.
                Composer composer = (Composer) arg;
                int changed = ((Integer) arg2).intValue();
                // Bit 0 and the low two bits of changed decide whether the body runs; when it is
                // skipped, skipToGroupEnd moves past the whole group.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // rememberedValue yields Composer.Empty only on the first pass, so the
                    // StateUpdater is built once and reused later.
                    Object remembered = composer.rememberedValue();
                    Object empty = Composer.Empty;
                    if (remembered == empty) {
                        remembered = new StateUpdater(function0, (byte) 1);
                        composer.updateRememberedValue(remembered);
                    }

                    // The remembered updater becomes the modifier's callback, so one instance
                    // built on function0 serves every recomposition.
                    Modifier modifier = AnimationSpecs.attachCallback(function1, (Function1) remembered);
                    // A box measure policy aligned to the top-start corner.
                    MeasurePolicy policy = LayoutPolicies.boxPolicy(NodeProperties.TOP_START, true);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalMap locals = composer.currentLocals();
                    Modifier materialized = AnimationSpecs.materialize(composer, modifier);

                    // A new layout node is created only while the composer is inserting; otherwise
                    // the existing node is reused, and endNode closes it after the content.
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(NodeFactories.LAYOUT_NODE);
                    } else {
                        composer.useNode();
                    }

                    // The measure policy, locals and compound key hash are written before
                    // NodeUpdater.reuse, and the materialized modifier after it.
                    NodeUpdater.set(NodeProperties.SET_MEASURE_POLICY, composer, policy);
                    NodeUpdater.set(NodeProperties.SET_LOCALS, composer, locals);
                    Integer keyHashValue = keyHash;
                    NodeUpdater.set(NodeProperties.SET_KEY_HASH, composer, keyHashValue);
                    NodeUpdater.reuse(composer);
                    NodeUpdater.set(NodeProperties.SET_MODIFIER, composer, materialized);
                    // Child content runs inside the node first; a second remembered slot then
                    // holds a StateReader on the same state, given to the content block as its
                    // action.
                    n.invoke(composer, 0);
                    Object action = composer.rememberedValue();
                    if (action == empty) {
                        action = new StateReader(function0, (byte) 3);
                        composer.updateRememberedValue(action);
                    }

                    r.render((Action) action, composer, 6);
                    composer.endNode(true);
                } else {
                    composer.skipToGroupEnd();
                }

                return result;
            }
            // Kinds 1 to 4, 6 and the default branch ignore arg2 and call one composable with the
            // captured values, the Composer from arg and changed flags derived from a fixed
            // constant.
            case 1: {
                Object result = Unit.INSTANCE;
                List list = (List) first;
                Integer n = (Integer) second;
                Function1 callback2 = (Function1) third;
                String string = (String) fourth;

                Composer composer = (Composer) arg;
                ListComposables.selectionList(list, n, callback2, string, composer, ChangedFlags.updateChangedFlags(1));
                return result;
            }
            case 2: {
                Object result = Unit.INSTANCE;

                Action action = (Action) second;
                Modifier cn = (Modifier) first;
                ContentStyle style = (ContentStyle) third;
                ContentColors colors = (ContentColors) fourth;
                Composer composer = (Composer) arg;
                ButtonComposables.button(action, cn, style, colors, composer, ChangedFlags.updateChangedFlags(1));
                return result;
            }
            case 3: {
                Object result = Unit.INSTANCE;

                PanelState damping = (PanelState) first;
                Action firstAction = (Action) second;
                Action secondAction = (Action) third;
                Action thirdAction = (Action) fourth;
                Composer composer = (Composer) arg;
                PanelComposables.panel(damping, firstAction, secondAction, thirdAction, composer, ChangedFlags.updateChangedFlags(1));
                return result;
            }
            case 4: {
                Object result = Unit.INSTANCE;

                ControlsState svc = (ControlsState) first;
                Function1 destroy = (Function1) second;
                Function1 suspend = (Function1) third;
                Function1 resume = (Function1) fourth;
                Composer composer = (Composer) arg;
                PanelComposables.controls(svc, destroy, suspend, resume, composer, ChangedFlags.updateChangedFlags(3081));
                return result;
            }
            case 5: {
                Object result = Unit.INSTANCE;

                CornerHandle[] handles = (CornerHandle[]) first;
                CropBounds bounds = (CropBounds) third;
                State quadState = (MutableState) second;
                State onChange = (MutableState) fourth;
                // For a drag, arg is the pointer change and arg2 the packed drag amount, with x in
                // the high 32 bits and y in the low 32.
                Listener change = (Listener) arg;
                LongValue2 dragAmount = (LongValue2) arg2;
                // Only the first array slot is read; when it is null no corner is being dragged
                // and the change is not consumed.
                CornerHandle handle = handles[0];
                if (handle != null) {
                    // The change is consumed before validation, so even a move that is rejected
                    // below still consumes it.
                    change.consume();

                    CornerQuad current = (CornerQuad) quadState.getValue();
                    // The stored corner is normalized; toOffset turns it into an offset in the
                    // space of bounds, to which the drag amount is added.
                    ValuePair offset = bounds.toOffset((NormalizedPoint) current.corners().get(handle.ordinal()));
                    float offsetX = ((Number) offset.first).floatValue();
                    float offsetY = ((Number) offset.second).floatValue();
                    CornerQuad quad = (CornerQuad) quadState.getValue();
                    float x = Float.intBitsToFloat((int) (dragAmount.packed >> 32)) + offsetX;
                    float y = Float.intBitsToFloat((int) (dragAmount.packed & 0xffffffffL)) + offsetY;
                    // Maps the point back to normalized form relative to bounds, then clamps each
                    // axis to 0..1. Example: left 100 and width 200 turn x 250 into 0.75, while x
                    // 350 gives 1.25 and is clamped to 1.
                    NormalizedPoint moved = new NormalizedPoint((x - bounds.left) / bounds.width, (y - bounds.top) / bounds.height);
                    NormalizedPoint clamped = new NormalizedPoint(UiUtils.clamp(moved.x, 0.0F, 1.0F), UiUtils.clamp(moved.y, 0.0F, 1.0F));
                    CornerQuad accepted = null;
                    check: {
                        CornerQuad updated;
                        // The handle ordinal chooses which corner is replaced. The last argument
                        // has every low bit set except the one for the replaced position, e.g. 14
                        // is binary 1110 for the first corner and 7 is 0111 for the fourth.
                        switch (handle.ordinal()) {
                            case 0:
                                updated = CornerQuad.copy(quad, clamped, null, null, null, 14);
                                break;
                            case 1:
                                updated = CornerQuad.copy(quad, null, clamped, null, null, 13);
                                break;
                            case 2:
                                updated = CornerQuad.copy(quad, null, null, clamped, null, 11);
                                break;
                            case 3:
                                updated = CornerQuad.copy(quad, null, null, null, clamped, 7);
                                break;
                            default:
                                Errors.noWhenBranchMatched();
                                // Leaving the block here keeps accepted null, so no update is
                                // sent.
                                break check;
                        }

                        // Every turn between consecutive edges must be convex
                        List corners = updated.corners();
                        IndexRange indices = IndexRange.of(corners);
                        // For each index the turn from start to middle to end, wrapping modulo 4,
                        // must have a strictly positive cross product, so a straight, reversed or
                        // NaN turn rejects the move. Example: (0,0), (1,0), (1,1) give edges (1,0)
                        // and (0,1), so 1*1 - 0*0 = 1 passes.
                        if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                            Iterator iterator = indices.iterator();
                            while (((RangeIterator) iterator).hasMore) {
                                int index = ((IndexIterator) iterator).nextInt();
                                NormalizedPoint start = (NormalizedPoint) corners.get(index);
                                NormalizedPoint middle = (NormalizedPoint) corners.get((index + 1) % 4);
                                NormalizedPoint end = (NormalizedPoint) corners.get((index + 2) % 4);
                                float middleX = middle.x;
                                float edgeX = middleX - start.x;
                                float endY = end.y;
                                float middleY = middle.y;
                                float edgeY = middleY - start.y;
                                if (!((endY - middleY) * edgeX - (end.x - middleX) * edgeY > 0.0F)) {
                                    break check;
                                }
                            }
                        }

                        // Every edge must be at least 0.05 long
                        Iterator edgeIterator = IndexRange.of(updated.corners()).iterator();
                        RangeIterator edgeRange = (RangeIterator) edgeIterator;
                        // Takes the minimum length over all edges, the last one closing back to
                        // the first; a shortest edge under 0.05 in normalized units rejects the
                        // move, so corners 0.03 apart fail.
                        if (edgeRange.hasMore) {
                            IndexIterator edgeIndices = (IndexIterator) edgeIterator;
                            int index = edgeIndices.nextInt();
                            NormalizedPoint start = (NormalizedPoint) updated.corners().get(index);
                            NormalizedPoint end = (NormalizedPoint) updated.corners().get((index + 1) % 4);
                            float shortest = (float) Math.hypot(end.x - start.x, end.y - start.y);
                            while (edgeRange.hasMore) {
                                int nextIndex = edgeIndices.nextInt();
                                NormalizedPoint edgeStart = (NormalizedPoint) updated.corners().get(nextIndex);
                                NormalizedPoint edgeEnd = (NormalizedPoint) updated.corners().get((nextIndex + 1) % 4);
                                shortest = Math.min(shortest, (float) Math.hypot(edgeEnd.x - edgeStart.x, edgeEnd.y - edgeStart.y));
                            }
                            if (shortest >= 0.05F) {
                                accepted = updated;
                            }
                        } else {
                            // An empty corner list goes to Errors.emptyCollection instead of
                            // yielding a minimum.
                            Errors.emptyCollection();
                        }
                    }

                    // Only an accepted quad is delivered, to the callback read from onChange at
                    // this moment, so the current callback is the one invoked.
                    if (accepted != null) {
                        ((Function1) onChange.getValue()).invoke(accepted);
                    }
                }

                return result;
            }
            case 6: {
                Object result = Unit.INSTANCE;

                ScreenState ur = (ScreenState) first;
                Action action = (Action) second;
                Action secondAction = (Action) third;
                Action thirdAction = (Action) fourth;
                Composer composer = (Composer) arg;
                ScreenComposables.actions(ur, action, secondAction, thirdAction, composer, ChangedFlags.updateChangedFlags(1));
                return result;
            }
            default: {
                Object result = Unit.INSTANCE;

                ScreenState ur = (ScreenState) first;
                FieldState field = (FieldState) second;
                Function1 callback = (Function1) third;
                Action action = (Action) fourth;
                Composer composer = (Composer) arg;
                ScreenComposables.content(ur, field, callback, action, composer, ChangedFlags.updateChangedFlags(49));
                return result;
            }
        }
    }
}
