/*
 * Zero-argument action that runs one host operation chosen by kind: applying an update,
 * dispatching destroy-view, saving view state, releasing the host, or invoking the created or
 * destroyed view callback with the host's view.
 */
package unnamed;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import kotlin.Unit;

public final class HostViewAction implements ContentProvider {
    public final byte kind;
    public final HostFragment host;

    public HostViewAction(HostFragment host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                FragmentUtils.applyUpdate(this.host);
                return Unit.INSTANCE;
            }
            case 1: {
                this.host.lifecycleDispatcher.dispatchDestroyView();
                return Unit.INSTANCE;
            }
            case 2: {
                // Only this kind returns data, the view hierarchy state saved into a new
                // SparseArray; all others return Unit.
                SparseArray<Parcelable> sparseArray = new SparseArray<>();
                this.host.view.saveHierarchyState(sparseArray);
                return sparseArray;
            }
            case 3: {
                HostFragment.release(this.host);
                return Unit.INSTANCE;
            }
            case 4: {
                View view = this.host.view;
                this.host.onViewCreated.invoke(view);
                return Unit.INSTANCE;
            }
            default: {
                // Any kind outside 0 to 4 reaches this branch.
                View view = this.host.view;
                this.host.onViewDestroyed.invoke(view);
                return Unit.INSTANCE;
            }
        }
    }
}
