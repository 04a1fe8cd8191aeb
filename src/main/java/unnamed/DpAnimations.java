/*
 * Produces a State that animates toward a Dp or float target. animateDp and animateDpWithSpec fill
 * in defaults and call animateDpValue. animateDpValue keeps an override state, an Animatable, a
 * channel and two effect lambdas in remembered Composer slots so they persist across calls. It
 * then runs a side effect holding the channel and target, and a launched effect holding the
 * Animatable, the spec and the listener.
 */
package unnamed;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public abstract class DpAnimations {
    /**
     * animateDpWithSpec checks the chosen spec against this instance by identity, not by equality.
     */
    public static final SpringSpec defaultSpec = AnimationSpecs.spring(0.0f, 0.0f, null, 7);

    static {
        // The values computed here are not used.
        Map thresholds = VisibilityThresholds.map;
        AnimationSpecs.spring(0.0f, 0.0f, new Dp(0.4f), 3);
        Float.floatToRawIntBits(1.0f);
        Float.floatToRawIntBits(1.0f);
        Float.floatToRawIntBits(1.0f);
        Float.floatToRawIntBits(1.0f);
    }

    /**
     * Defaults mask 8 makes animateDpValue drop the threshold argument.
     */
    public static final State animateDp(float target, SpringSpec animationSpec, Composer composer) {
        return animateDpValue(new Dp(target), VectorConverters.DP_CONVERTER, animationSpec, null, "DpAnimation", null, composer, 0, 8);
    }

    /**
     * Bit 2 of defaults picks defaultSpec and bit 16 drops finishedListener; e.g. defaults 18 does
     * both, while 0 keeps the caller's values.
     */
    public static final State animateDpWithSpec(float target, FiniteAnimationSpec animationSpec, String label, Function1 finishedListener, Composer composer, int flags, int defaults) {
        AnimationSpec spec = (defaults & 2) != 0 ? defaultSpec : animationSpec;
        if ((defaults & 16) != 0) {
            finishedListener = null;
        }
        // The default spec is replaced by a remembered spring built with 0.01f, rebuilt only when
        // composer.changed reports a change or the slot is Empty; each branch opens its own group
        // key, so that slot exists only on this path.
        if (spec == defaultSpec) {
            composer.startReplaceGroup(1144115775);
            boolean thresholdChanged = composer.changed(0.01f);
            Object remembered = composer.rememberedValue();
            if (thresholdChanged || remembered == Composer.Empty) {
                remembered = AnimationSpecs.spring(0.0f, 0.0f, 0.01f, 3);
                composer.updateRememberedValue(remembered);
            }
            composer.end(false);
            spec = (SpringSpec) remembered;
        } else {
            composer.startReplaceGroup(1144225701);
            composer.end(false);
        }
        return animateDpValue(target, VectorConverters.FLOAT_CONVERTER, spec, null, label, finishedListener, composer, 24576, 0);
    }

    /**
     * Bit 8 of defaults clears threshold. Slots are read back in a fixed sequence, so reordering
     * these remember blocks would hand each slot the wrong object.
     */
    public static final State animateDpValue(Object target, TypeConverter typeConverter, AnimationSpec animationSpec, Float threshold, String label, Function1 finishedListener, Composer composer, int flags, int defaults) {
        if ((defaults & 8) != 0) {
            threshold = null;
        }
        Object remembered = composer.rememberedValue();
        EmptyValue empty = Composer.Empty;
        if (remembered == empty) {
            remembered = SnapshotStates.mutableStateOf(null);
            composer.updateRememberedValue(remembered);
        }
        final MutableState overrideState = (MutableState) remembered;
        Object rememberedAnimatable = composer.rememberedValue();
        if (rememberedAnimatable == empty) {
            // Created once with the first target; later targets reuse it.
            rememberedAnimatable = new Animatable(target, typeConverter, threshold);
            composer.updateRememberedValue(rememberedAnimatable);
        }
        final Animatable animatable = (Animatable) rememberedAnimatable;
        final MutableState listenerState = SnapshotStates.rememberUpdatedState(finishedListener, composer);
        // A non-null threshold that differs from a SpringSpec's own is applied by copying that
        // spec's damping ratio and stiffness into a new SpringSpec.
        if (threshold != null && (animationSpec instanceof SpringSpec) && !Intrinsics.areEqual(((SpringSpec) animationSpec).visibilityThreshold, threshold)) {
            SpringSpec springSpec = (SpringSpec) animationSpec;
            animationSpec = new SpringSpec(springSpec.dampingRatio, springSpec.stiffness, threshold);
        }
        final MutableState specState = SnapshotStates.rememberUpdatedState(animationSpec, composer);
        Object rememberedChannel = composer.rememberedValue();
        if (rememberedChannel == empty) {
            rememberedChannel = Channels.channel(-1, 6, null);
            composer.updateRememberedValue(rememberedChannel);
        }
        final ValueChannel channel = (ValueChannel) rememberedChannel;
        // Using | runs both checks, so the send action is rebuilt when either the channel or the
        // target instance changed.
        boolean sendChanged = composer.changedInstance(channel) | composer.changedInstance(target);
        Object rememberedSend = composer.rememberedValue();
        if (sendChanged || rememberedSend == empty) {
            rememberedSend = new IndexedLambda(channel, target, (byte) 5);
            composer.updateRememberedValue(rememberedSend);
        }
        EffectsKt.sideEffect((Action) rememberedSend, composer);
        boolean effectChanged = composer.changedInstance(channel) | composer.changedInstance(animatable) | composer.changed(specState) | composer.changed(listenerState);
        Object rememberedEffect = composer.rememberedValue();
        if (effectChanged || rememberedEffect == empty) {
            rememberedEffect = new ChannelAnimationLambda(channel, animatable, specState, listenerState, null);
            composer.updateRememberedValue(rememberedEffect);
        }
        EffectsKt.launchedEffect((BiCallback) rememberedEffect, composer, channel);
        // While the override state holds null, as it does from creation, the Animatable's own
        // state is returned.
        State value = (State) overrideState.getValue();
        if (value == null) {
            value = animatable.state;
        }
        return value;
    }
}
