/*
 * Draws a box-layout node whose content is the supplied action, with semantics built from the
 * state holder, config, enabled flag and three text values. On each run it checks the changed bits
 * to decide whether to recompose or skip. It keeps two values remembered across runs: a callback
 * built from the state holder and config, and a semantics builder. Each is rebuilt only when one
 * of its own inputs changed or nothing has been stored yet. It then creates or reuses a layout
 * node and applies the measure policy, locals, key hash and modifier before emitting the action.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableContent implements Function2 {

    // region input parameters
    public final StateHolder stateHolder;
    public final ContentConfig config;
    public final boolean enabled;
    public final String title;
    public final String subtitle;
    public final String label;
    public final ContentLambda action;
    // endregion

    public ComposableContent(
            StateHolder stateHolder,
            ContentConfig config,
            boolean enabled,
            String title,
            String subtitle,
            String label,
            ContentLambda action) {
        this.stateHolder = stateHolder;
        this.config = config;
        this.enabled = enabled;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.action = action;
    }

    @Override
    public Object invoke(Object object, Object p1) {
        Composer composer = (Composer) object;
        int changed = ((Number) p1).intValue();

        // The second argument is false only when the two low bits of changed equal 2. For example,
        // changed=6 gives 6&3=2, so false is passed, while changed=5 gives 1, so true is passed.
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            // The non-short-circuit | makes every comparison run on each pass, even after an
            // earlier one has already reported a change.
            boolean callbackInputsChanged = composer.changed(stateHolder) | composer.changedInstance(config);
            Object rememberedCallback = composer.rememberedValue();
            EmptyValue empty = Composer.Empty;
            // Composer.Empty is the marker for an empty remembered slot, so on the first pass the
            // callback is always created.
            if (callbackInputsChanged || rememberedCallback == empty) {
                rememberedCallback = new StateConfigCallback(stateHolder, config);
                composer.updateRememberedValue(rememberedCallback);
            }
            NoArgFunction callback = (NoArgFunction) rememberedCallback;
            // The wrapper is built anew on every pass, but it wraps the remembered callback, so
            // the callback itself stays stable.
            CallbackHolder actionWrapper = new CallbackHolder(new LambdaAdapter(callback, (byte) 0));

            // The semantics builder depends on all six inputs, so a change to any one of them
            // rebuilds it.
            boolean semanticsInputsChanged = composer.changed(stateHolder) | composer.changedFlag(enabled)
                    | composer.changed(title) | composer.changedInstance(config) | composer.changed(subtitle)
                    | composer.changed(label);
            Object rememberedSemantics = composer.rememberedValue();
            if (semanticsInputsChanged || rememberedSemantics == empty) {
                SemanticsBuilder semanticsBuilder = new SemanticsBuilder(
                        (byte) 0, stateHolder, title, subtitle, label, config, enabled);
                composer.updateRememberedValue(semanticsBuilder);
                rememberedSemantics = semanticsBuilder;
            }

            // Combines the action wrapper and the remembered semantics builder into the modifier
            // that is later set on the node.
            UiModifier checked = SemanticsModifiers.semantics(actionWrapper, true,
                    (OneArgFunction) rememberedSemantics);

            MeasurePolicyRef boxMeasurePolicy = BoxLayouts.measurePolicy(UiConstants.defaultAlignment, false);
            int currentCompositeKeyHash = CompositeKeys.currentKeyHash(composer);
            LocalMap density = composer.currentLocalMap();
            UiModifier contentMap = AnimationSpecs.materialize(composer, checked);

            // A node is created from the factory while inserting. Otherwise the existing node is
            // reused, so the setters below update it in place.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(LayoutNodes.factory);
            } else {
                composer.useNode();
            }

            NodeUpdater.set(UiConstants.setMeasurePolicy, composer, boxMeasurePolicy);
            NodeUpdater.set(UiConstants.setLocalMap, composer, density);
            SetterFunction setCompositeKeyHash = UiConstants.setCompositeKeyHash;
            // The key hash is written only for a new node or when it differs from the remembered
            // value, which avoids redundant updates.
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), currentCompositeKeyHash)) {
                SharedHelpers.updateCompositeKeyHash(currentCompositeKeyHash, composer, currentCompositeKeyHash, setCompositeKeyHash);
            }

            NodeUpdater.set(UiConstants.setModifier, composer, contentMap);

            // Runs only after the measure policy, locals, key hash and modifier have been applied
            // to the node.
            ComposableCalls.invokeEndNode(0, action, composer, true);

        } else {
            // When the changed bits allow skipping, the whole group is skipped and neither
            // remembered value is touched.
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
