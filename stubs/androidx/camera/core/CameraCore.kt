// Stand-in for CameraX's camera-core (androidx.camera.core): a device, so not rebuilt. The back camera
// exists when the system property `voclet.camera.image` names a readable image file; a preview shows that
// picture and a capture decodes the file anew. Called members only.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.camera.core.imagecapture.TakePictureManagerImpl
import androidx.camera.core.impl.SessionConfig as ImplSessionConfig
import java.io.File
import java.util.concurrent.Executor
import unnamed.ErrorDispatcher

/** A bound camera. */
interface Camera

/** The stand-in's one camera: the picture file it "sees". */
class ImageFileCamera(@JvmField val file: File) : Camera {
    /** A frame: the file decoded anew, or null when it can't be read. */
    fun frame(): Bitmap? = try {
        file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    } catch (e: java.io.IOException) {
        null
    }

    companion object {
        /** The camera `voclet.camera.image` names, or null when there is none. */
        @JvmStatic fun find(): ImageFileCamera? =
            System.getProperty("voclet.camera.image")?.let(::File)?.takeIf { it.canRead() }?.let(::ImageFileCamera)
    }
}

interface CameraProvider

class CameraSelector private constructor(@JvmField val lensFacing: Int) {
    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
        @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)
    }
}

class CameraXConfig

class ConcurrentCamera(@JvmField val cameras: List<Camera>) {
    class SingleCameraConfig(@JvmField val cameraSelector: CameraSelector, @JvmField val useCaseGroup: UseCaseGroup)
}

/** A use case: told when it is bound to a camera and unbound; session errors reach its error listener. */
abstract class UseCase {
    @JvmField var camera: ImageFileCamera? = null
    abstract val sessionConfig: ImplSessionConfig

    open fun bindToCamera(camera: ImageFileCamera) {
        this.camera = camera
    }

    open fun unbindFromCamera() {
        camera = null
    }
}

class UseCaseGroup(@JvmField val useCases: List<UseCase>)

class SessionConfig(@JvmField val useCases: List<UseCase>)

class DynamicRange

/** A preview's request for a surface: here the frame to show, or null when there is none. */
class SurfaceRequest(@JvmField val frame: Bitmap?)

class Preview private constructor() : UseCase() {
    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: SurfaceRequest)
    }

    private var surfaceProvider: SurfaceProvider? = null
    override val sessionConfig = ImplSessionConfig(ErrorDispatcher(this, 1))

    /**
     * The provider is called at once, on the calling thread; CameraX hands surface requests to it
     * on the main thread.
     */
    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
        notifyReset()
    }

    override fun bindToCamera(camera: ImageFileCamera) {
        super.bindToCamera(camera)
        notifyReset()
    }

    /** Asks the surface provider anew for what the camera shows. */
    fun notifyReset() {
        val frame = camera?.frame()
        // An unbound preview still calls the provider, with a null frame; CameraX sends no surface
        // request until the preview is bound.
        if (camera != null && frame == null) sessionConfig.reportError(ImplSessionConfig.SessionError.SESSION_ERROR_UNKNOWN)
        else surfaceProvider?.onSurfaceRequested(SurfaceRequest(frame))
    }

    class Builder {
        fun build() = Preview()
    }

    companion object {
        /** The preview's session error listener: the surface is asked for again. */
        @JvmStatic fun a(preview: Preview, config: ImplSessionConfig, error: ImplSessionConfig.SessionError) {
            preview.surfaceProvider?.onSurfaceRequested(SurfaceRequest(null))
        }
    }
}

/** A captured image. */
class ImageProxy(private val bitmap: Bitmap) : AutoCloseable {
    val width: Int get() = bitmap.width
    val height: Int get() = bitmap.height
    fun toBitmap(): Bitmap = bitmap
    /**
     * Frees nothing, so the bitmap stays usable after close; closing a CameraX ImageProxy releases
     * its image.
     */
    override fun close() {}
}

class ImageCaptureException(@JvmField val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)

class ImageCapture private constructor() : UseCase() {
    abstract class OnImageCapturedCallback {
        open fun onCaptureSuccess(image: ImageProxy) {}
        open fun onError(exception: ImageCaptureException) {}
    }

    interface ScreenFlash {
        fun clear()
    }

    interface ScreenFlashListener {
        fun onCompleted()
    }

    /** A capture request: where and to whom the picture goes. */
    class Request(@JvmField val executor: Executor, @JvmField val callback: OnImageCapturedCallback)

    @JvmField val takePictureManager = TakePictureManagerImpl(this)
    override val sessionConfig = ImplSessionConfig(ErrorDispatcher(this, 0))

    fun takePicture(executor: Executor, callback: OnImageCapturedCallback) {
        if (camera == null) {
            executor.execute { callback.onError(ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null)) }
            return
        }
        takePictureManager.offerRequest(Request(executor, callback))
    }

    override fun unbindFromCamera() {
        super.unbindFromCamera()
        takePictureManager.abortRequests()
    }

    class Builder {
        fun build() = ImageCapture()
    }

    companion object {
        const val ERROR_CAPTURE_FAILED = 2
        const val ERROR_INVALID_CAMERA = 5

        /** The capture's session error listener: the requests waiting fail. */
        @JvmStatic fun a(capture: ImageCapture, config: ImplSessionConfig, error: ImplSessionConfig.SessionError) {
            capture.takePictureManager.abortRequests()
        }
    }
}

interface SurfaceOutput : AutoCloseable {
    override fun close()
}
