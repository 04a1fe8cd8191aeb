/*
 * Serves as a three-argument callback whose behavior is picked by kind. Kind 0 takes a modifier
 * and a composer, remembers a ModifierBlock built from the current density value, the action and
 * the enabled flag, and applies that block to the modifier. Every other kind draws content through
 * CoroutineHelpersKt.render, or skips to the group end when the composer reports nothing to run.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class ComposeAdapter implements Function3 {
    public final byte kind;
    public final boolean enabled;
    public final ContentProvider action;

    public ComposeAdapter(byte kind, ContentProvider action, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
        this.action = action;
    }

    /**
     * Defaults kind to 0, the modifier path.
     */
    public ComposeAdapter(ContentProvider action, boolean enabled) {
        this.kind = 0;
        this.action = action;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ContentProvider action = this.action;
        boolean enabled = this.enabled;
        switch(kind) {
            case 0: {
                Modifier modifier = (Modifier) first;
                Composer composer = (Composer) second;
                ((Integer) third).intValue();
                // Opens a replaceable group that endGroup(false) below closes; both must stay
                // paired on this path.
                composer.startReplaceableGroup(-196777734);
                long value = ((Density) composer.consume(LocalDensity.current)).value;
                // Bitwise | makes all three changed calls run; with || a true first result would
                // skip the later checks.
                boolean changed = composer.changed(value) | composer.changed(action) | composer.changed(enabled);
                Object block = composer.rememberedValue();
                // Builds a new block when any input changed or nothing has been remembered yet,
                // otherwise reuses the cached one.
                if (changed || block == Composer.Empty) {
                    block = new ModifierBlock(value, action, enabled);
                    composer.updateRememberedValue(block);
                }
                Modifier result = Builders.applyBlock(modifier, (Function1) block);
                composer.endGroup(false);
                return result;
            }
            case 1: {
                Composer composer = (Composer) second;
                int flags = (Integer) third;
                // For flags 16, (16 & 0x11) equals 16, so the second argument is false; for flags
                // 17 or 1 it is true.
                if (composer.shouldRun(flags & 1, (flags & 0x11) != 16)) {
                    CoroutineHelpersKt.render(enabled, action, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                Composer composer = (Composer) second;
                int flags = (Integer) third;
                if (composer.shouldRun(flags & 1, (flags & 0x11) != 16)) {
                    CoroutineHelpersKt.render(enabled, action, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) second;
                int flags = (Integer) third;
                if (composer.shouldRun(flags & 1, (flags & 0x11) != 16)) {
                    CoroutineHelpersKt.render(enabled, action, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
