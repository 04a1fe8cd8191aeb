// Stand-in for CameraX's capture queue (androidx.camera.core.imagecapture.TakePictureManagerImpl): requests
// are taken one at a time on the main thread (TakePictureTask kind 0); a capture decodes the camera's picture
// file anew, and an unreadable file is the camera's session error (ErrorDispatcher kind 0).
package androidx.camera.core.imagecapture

import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.SessionConfig
import java.util.ArrayDeque
import unnamed.TakePictureTask

class TakePictureManagerImpl(private val capture: ImageCapture) {
    private val requests = ArrayDeque<ImageCapture.Request>()
    private val mainThread = Handler(Looper.getMainLooper())

    /**
     * Takes calls from any thread and posts the work to the main thread; CameraX's manager must
     * itself be called on the main thread.
     */
    fun offerRequest(request: ImageCapture.Request) {
        requests.add(request)
        mainThread.post(TakePictureTask(this, 0))
    }

    /** Takes the next request's picture. */
    fun issueNextRequest() {
        val request = requests.poll() ?: return
        val camera = capture.camera ?: return fail(request, ImageCapture.ERROR_INVALID_CAMERA, "Not bound to a valid Camera")
        val frame = camera.frame()
        if (frame == null) {
            requests.addFirst(request)
            capture.sessionConfig.reportError(SessionConfig.SessionError.SESSION_ERROR_UNKNOWN)
            return
        }
        request.executor.execute { request.callback.onCaptureSuccess(ImageProxy(frame)) }
    }

    /** Fails every request waiting, on the main thread (TakePictureTask's other kind). */
    fun abortRequests() {
        mainThread.post(TakePictureTask(this, 1))
    }

    private fun fail(request: ImageCapture.Request, error: Int, message: String) =
        request.executor.execute { request.callback.onError(ImageCaptureException(error, message, null)) }

    companion object {
        @JvmStatic fun b(manager: TakePictureManagerImpl) {
            while (true) {
                val request = manager.requests.poll() ?: return
                manager.fail(request, ImageCapture.ERROR_CAPTURE_FAILED, "The camera could not take the picture")
            }
        }
    }
}
