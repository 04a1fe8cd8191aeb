package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraProvider
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraXConfig
import androidx.camera.core.ConcurrentCamera
import androidx.camera.core.SessionConfig
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.Futures
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.guava.await

/**
 * A [CameraProvider] whose cameras are bound to the lifecycle of a [LifecycleOwner].
 *
 * Use [bindToLifecycle] to bind camera operations to a lifecycle.
 */
interface LifecycleCameraProvider : CameraProvider {
    /**
     * Binds use cases to the lifecycle.
     *
     * To unbind use cases, call [unbind] or [unbindAll].
     *
     * @param lifecycleOwner The lifecycle owner which controls the lifecycle transitions for
     * use cases.
     * @param cameraSelector The camera selector which selects the desired camera.
     * @param useCases       The use cases to bind to a lifecycle.
     * @return The [Camera] instance which is determined by the camera selector.
     */
    fun bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        cameraSelector: CameraSelector,
        vararg useCases: UseCase
    ): Camera

    /**
     * Binds a [SessionConfig] to the lifecycle.
     *
     * To unbind it, call [unbind] or [unbindAll].
     *
     * @param lifecycleOwner A LifecycleOwner which controls the lifecycle transitions for the
     * UseCases.
     * @param cameraSelector        A CameraSelector which selects the desired camera.
     * @param sessionConfig         A SessionConfig holding the UseCases to bind.
     * @return The [Camera] instance which is determined by the CameraSelector and
     * SessionConfig.
     */
    fun bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        cameraSelector: CameraSelector,
        sessionConfig: SessionConfig
    ): Camera?

    /**
     * Binds a [UseCaseGroup] to the lifecycle.
     *
     * To unbind use cases, call [unbind] or [unbindAll].
     *
     * @param lifecycleOwner A LifecycleOwner which controls the lifecycle transitions for the
     * UseCases and UseCaseGroup.
     * @param cameraSelector     A CameraSelector which selects the desired camera.
     * @param useCaseGroup       A UseCaseGroup holding the UseCases to bind.
     * @return The [Camera] instance which is determined by the CameraSelector and
     * UseCaseGroup.
     */
    fun bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        cameraSelector: CameraSelector,
        useCaseGroup: UseCaseGroup
    ): Camera?

    /**
     * Binds multiple concurrent cameras to a lifecycle.
     *
     * To unbind use cases, call [unbind] or [unbindAll].
     *
     * @param configs The configurations to bind cameras to the lifecycle.
     * @return The [ConcurrentCamera] instance.
     */
    fun bindToLifecycle(configs: List<ConcurrentCamera.SingleCameraConfig?>): ConcurrentCamera

    /**
     * Returns whether a use case is bound or not.
     *
     * @param useCase The use case to check.
     * @return True if the use case is bound.
     */
    fun isBound(useCase: UseCase): Boolean

    /**
     * Returns whether the SessionConfig is bound or not.
     *
     * @param sessionConfig The sessionConfig to check.
     * @return True if the sessionConfig is bound.
     */
    fun isBound(sessionConfig: SessionConfig): Boolean

    /**
     * Unbinds all specified use cases from the lifecycle.
     *
     * @param useCases The collection of use cases to remove.
     */
    fun unbind(vararg useCases: UseCase)

    /**
     * Unbinds the SessionConfig and corresponding UseCases.
     *
     * @param sessionConfig The SessionConfig to unbind from the lifecycle
     */
    fun unbind(sessionConfig: SessionConfig)

    /**
     * Removes all use cases from the lifecycle.
     */
    fun unbindAll()

    /**
     * Each call builds its own provider, so two callers get two separate instances.
     */
    companion object {
        /**
         * Creates an instance of [LifecycleCameraProvider] and suspends until its
         * initialization is complete.
         *
         * @param context     The application context.
         * @param cameraXConfig The custom configuration from application for CameraX.
         * @return The [LifecycleCameraProvider] instance.
         */
        @JvmStatic
        @JvmOverloads
        suspend fun createInstance(context: Context, cameraXConfig: CameraXConfig? = null): LifecycleCameraProvider {
            // If the calling coroutine is cancelled while waiting, the pending initialization
            // future is cancelled as well.
            return createInstanceAsync(context, cameraXConfig).await()
        }

        /**
         * Creates an instance of [LifecycleCameraProvider].
         *
         * @param context     The application context.
         * @param cameraXConfig The custom configuration from application for CameraX.
         * @return A future that completes with the [LifecycleCameraProvider] instance once
         * its initialization is complete.
         */
        @JvmStatic
        @JvmOverloads
        fun createInstanceAsync(
            context: Context,
            cameraXConfig: CameraXConfig? = null
        ): ListenableFuture<LifecycleCameraProvider> {
            // The instance is created before initialization finishes, but it is only handed out
            // through the future below, after init succeeds.
            val lifecycleCameraProvider = LifecycleCameraProviderImpl()
            val returnFuture = lifecycleCameraProvider.initAsync(
                context, cameraXConfig
            )

            // The init result is discarded and replaced by the provider itself. A failed or
            // cancelled init passes straight through, so callers never receive a half-initialized
            // provider. The mapping is trivial, so the direct executor runs it on whichever thread
            // completes init.
            return Futures.transform(
                returnFuture,
                { v -> lifecycleCameraProvider },  // Unused
                CameraXExecutors.directExecutor()
            )
        }
    }
}
