// Stand-in for CameraX's camera-lifecycle provider (androidx.camera.lifecycle.LifecycleCameraProviderImpl):
// binds use cases to the stand-in camera (see androidx.camera.core) until the owner's lifecycle ends.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraXConfig
import androidx.camera.core.ConcurrentCamera
import androidx.camera.core.ImageFileCamera
import androidx.camera.core.SessionConfig
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class LifecycleCameraProviderImpl : LifecycleCameraProvider {
    private val bound = LinkedHashSet<UseCase>()

    /**
     * Completes at once with nothing set up, whereas CameraX initializes its camera backend here.
     */
    fun initAsync(context: Context, cameraXConfig: CameraXConfig?): ListenableFuture<Void?> = Futures.immediateFuture(null)

    override fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera {
        val camera = ImageFileCamera.find().takeIf { cameraSelector.lensFacing == CameraSelector.LENS_FACING_BACK }
            ?: throw IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case")
        // Bound use cases run from here on, whatever the owner's state; CameraX runs them only
        // while the lifecycle is at least started.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unbind(*useCases)
        })
        for (useCase in useCases) {
            bound.add(useCase)
            useCase.bindToCamera(camera)
        }
        return camera
    }

    override fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, sessionConfig: SessionConfig): Camera? =
        bindToLifecycle(lifecycleOwner, cameraSelector, *sessionConfig.useCases.toTypedArray())

    override fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, useCaseGroup: UseCaseGroup): Camera? =
        bindToLifecycle(lifecycleOwner, cameraSelector, *useCaseGroup.useCases.toTypedArray())

    override fun bindToLifecycle(configs: List<ConcurrentCamera.SingleCameraConfig?>): ConcurrentCamera =
        throw UnsupportedOperationException("Concurrent cameras are not supported")

    override fun isBound(useCase: UseCase) = useCase in bound

    override fun isBound(sessionConfig: SessionConfig) = sessionConfig.useCases.all { it in bound }

    override fun unbind(vararg useCases: UseCase) {
        for (useCase in useCases) if (bound.remove(useCase)) useCase.unbindFromCamera()
    }

    override fun unbind(sessionConfig: SessionConfig) = unbind(*sessionConfig.useCases.toTypedArray())

    override fun unbindAll() = unbind(*bound.toTypedArray())
}
