/*
 * Android Service that reports its own callbacks as lifecycle events to a LifecycleDispatcher,
 * whose registry backs getLifecycle. Create is dispatched before super.onCreate. Start is
 * dispatched on both onBind and onStart. Stop and then destroy are dispatched before
 * super.onDestroy.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class LifecycleAwareService extends Service implements LifecycleHolder {

    public final LifecycleDispatcher registry = new LifecycleDispatcher(this);

    @Override
    public final ObservableLifecycle getLifecycle() {
        return (ObservableLifecycle) this.registry.lifecycleRegistry;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Throws NullPointerException for a null intent.
        intent.getClass();
        LifecycleDispatcher dispatcher = this.registry;
        dispatcher.getClass();
        dispatcher.dispatch(LifecycleEvent.ON_START);
        // Returning null gives binding clients no IBinder; the call only dispatches start.
        return null;
    }

    @Override
    public void onCreate() {
        LifecycleDispatcher dispatcher = this.registry;
        dispatcher.getClass();
        dispatcher.dispatch(LifecycleEvent.ON_CREATE);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LifecycleDispatcher dispatcher = this.registry;
        dispatcher.getClass();
        // Stop goes out before destroy, so observers receive both, in that order, before
        // super.onDestroy runs.
        LifecycleEvent stopEvent = LifecycleEvent.ON_STOP;
        dispatcher.dispatch(stopEvent);
        dispatcher.dispatch(LifecycleEvent.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public final void onStart(Intent intent, int i) {
        LifecycleDispatcher dispatcher = this.registry;
        dispatcher.getClass();
        dispatcher.dispatch(LifecycleEvent.ON_START);
        super.onStart(intent, i);
    }
}
