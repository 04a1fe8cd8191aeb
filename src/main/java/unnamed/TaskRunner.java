/*
 * Holds every argument of one ContentViews.show call and replays that call each time it is invoked
 * as a two-argument function. The first argument must be a Composer, the second is not read, and
 * each invocation returns Unit.
 */
package unnamed;

import kotlin.Unit;

public final class TaskRunner implements TwoArgFunction {
    public final LayoutModifier modifier;
    public final StateHolder state;
    public final LongQuad quad;
    public final ActionHandler handler;
    public final SelectionState selection;
    public final ExtraOptions options;
    public final int changed;
    public final byte defaults;

    public TaskRunner(LayoutModifier modifier, StateHolder state, LongQuad quad, ActionHandler handler, SelectionState selection, ExtraOptions options, int changed, int defaults) {
        this.modifier = modifier;
        this.state = state;
        this.quad = quad;
        this.handler = handler;
        this.selection = selection;
        this.options = options;
        this.changed = changed;
        // The int is narrowed to a byte, so only its low 8 bits are kept; for example 0x1FF
        // becomes -1.
        this.defaults = (byte) defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // Bit 0 of the stored flags is set before the update, so for example 6 becomes 7.
        int updatedChanged = ChangeFlags.update(this.changed | 1);
        ContentViews.show(this.modifier, this.state, this.quad, this.handler, this.selection, this.options, composer, updatedChanged, this.defaults);
        return Unit.INSTANCE;
    }
}
