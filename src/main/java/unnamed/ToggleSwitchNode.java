/*
 * A two-state toggle node that passes click handling to ToggleableBase through a ToggleClick built
 * from the callback and the starting state, and publishes toggle semantics. applySemantics reads
 * the mutable checked field at call time, so the published state and the autofill value follow
 * whatever checked holds when semantics are collected.
 */
package unnamed;

import android.view.autofill.AutofillValue;
import kotlin.jvm.functions.Function1;

public final class ToggleSwitchNode extends ToggleableBase
{
	public boolean  checked;
	public Function1 onToggle;


	public final NodeCallback semanticsNode;

	public ToggleSwitchNode(boolean checked, MutableInteractionSource interactionSource, boolean enable, boolean keepFocus, ShapeSpec shape, Function1 onToggle)
	{
		super(interactionSource, null, enable, keepFocus, null,  shape, new ToggleClick(onToggle, checked, (byte) 2));
		this.checked  = checked;
		this.onToggle = onToggle;

		this.semanticsNode = new NodeCallback(this, (byte) 6);
	}

	@Override
	public final void applySemantics(SemanticsReceiver semantics)
	{
		SemanticsSetters.setToggleState(semantics, this.checked ? ToggleState.On : ToggleState.Off);
		SemanticsSetters.setRole(semantics, RoleValues.TOGGLE);
		SemanticsSetters.setAutofillValue(semantics, new AutofillValueHolder(AutofillValue.forToggle(this.checked)));
		SemanticsSetters.addAction(semantics, new SemanticsAction(semantics, (byte) 1));
	}
}
