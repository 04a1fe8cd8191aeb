// Stand-ins for androidx.core, androidx.window, androidx.lifecycle and fragment names under the recovered
// names: WindowInsetsCompat's insets and its package-private impl base, the window layout info source,
// lifecycle-service's dispatcher driving a real LifecycleRegistry, and the owners a fragment is.
package unnamed

import android.content.Context
import android.view.View
import android.view.WindowInsets
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStoreOwner
import android.content.res.Resources
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** androidx.core `Insets`. */
class InsetValues private constructor(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int) {
    companion object {
        @JvmStatic fun of(left: Int, top: Int, right: Int, bottom: Int) = InsetValues(left, top, right, bottom)
    }
}

/** `WindowInsetsCompat` over the platform insets. */
class InsetsCompat(@JvmField val platformInsets: WindowInsets) {
    companion object {
        /**
         * The view is ignored; androidx's toWindowInsetsCompat also copies an attached view's root
         * insets into the result.
         */
        @JvmStatic fun toInsetsCompat(insets: WindowInsets, view: View?) = InsetsCompat(insets)
    }
}

/** `WindowInsetsCompat.Impl20`: the platform insets an impl reads, and what the next impls override. */
abstract class BaseInsetsImpl(@JvmField val host: InsetsCompat, @JvmField val platformInsets: WindowInsets) {
    constructor(host: InsetsCompat, other: BaseInsetsImpl) : this(host, WindowInsets(other.platformInsets))

    abstract fun consumeStableInsets(): InsetsCompat
    abstract fun consumeSystemWindowInsets(): InsetsCompat
    abstract fun getStableInsets(): InsetValues
    abstract fun isConsumed(): Boolean
    abstract fun setStableInsets(insets: InsetValues)
}

/** androidx.window's `WindowLayoutInfo`, its empty feature list, and the source a listener asks for it. */
class InfoResult(@JvmField val displayFeatures: List<Any?>)

object InfoDefaults {
    @JvmField val EMPTY: List<Any?> = emptyList()
}

interface RequestOptions

fun interface ResultConsumer {
    fun accept(result: InfoResult)
}

interface InfoSource {
    fun request(context: Context, options: RequestOptions, consumer: ResultConsumer)
    fun release(consumer: ResultConsumer)
}

/** androidx.window's `SidecarAdapter.translate`: no device here has a sidecar, so no feature comes to translate. */
object SidecarFeatureConverter {
    /**
     * Always throws; androidx.window's SidecarAdapter turns a sidecar feature into a display
     * feature, or into null for one with invalid bounds.
     */
    @JvmStatic fun convert(feature: androidx.window.sidecar.SidecarDisplayFeature): Any? = throw UnsupportedOperationException("SidecarAdapter.translate")
}

/** `LifecycleOwner`, `ViewModelStoreOwner`, `HasDefaultViewModelProviderFactory`, `SavedStateRegistryOwner`. */
interface LifecycleHost : LifecycleOwner
interface LifecycleHolder : LifecycleHost
interface ViewModelHost : ViewModelStoreOwner
interface FactoryHost : HasDefaultViewModelProviderFactory
interface StateRegistryHost

/** The lifecycle a service hands out: a real `LifecycleRegistry`. */
class ObservableLifecycle(owner: LifecycleOwner) : LifecycleRegistry(owner)

/** `Lifecycle.Event` as a service dispatches it. */
enum class LifecycleEvent(@JvmField val event: Lifecycle.Event) {
    ON_CREATE(Lifecycle.Event.ON_CREATE),
    ON_START(Lifecycle.Event.ON_START),
    ON_STOP(Lifecycle.Event.ON_STOP),
    ON_DESTROY(Lifecycle.Event.ON_DESTROY),
}

/** lifecycle-service's `ServiceLifecycleDispatcher`: the service's callbacks move its registry. */
class LifecycleDispatcher(owner: LifecycleOwner) {
    @JvmField val lifecycleRegistry: LifecycleRegistry = ObservableLifecycle(owner)

    /**
     * Moves the registry at once on the calling thread; lifecycle-service's dispatcher posts each
     * event to a handler instead.
     */
    fun dispatch(event: LifecycleEvent) = lifecycleRegistry.handleLifecycleEvent(event.event)
}

/** androidx.core `Context.getOpPackageName`. */
class PackageNames private constructor() {
    companion object {
        @JvmStatic fun opPackageName(context: Context): String = context.opPackageName
    }
}
