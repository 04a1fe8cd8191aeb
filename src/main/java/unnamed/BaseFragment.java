/*
 * Abstract base that combines component callbacks, context-menu creation and four host interfaces,
 * adding no members of its own.
 */
package unnamed;

import android.content.ComponentCallbacks;
import android.view.View;

public abstract class BaseFragment implements ComponentCallbacks, View.OnCreateContextMenuListener, LifecycleHost, ViewModelHost, FactoryHost, StateRegistryHost {
}
