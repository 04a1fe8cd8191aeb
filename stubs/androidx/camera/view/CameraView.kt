// Stand-in for CameraX's camera-view (androidx.camera.view): the preview view shows the picture its
// surface provider is handed; tap-to-focus info as the files read it.
package androidx.camera.view

import android.content.Context
import android.widget.ImageView
import androidx.camera.core.Preview

/**
 * An ImageView here; CameraX's PreviewView is a FrameLayout.
 */
class PreviewView(context: Context) : ImageView(context) {
    init {
        scaleType = ScaleType.FIT_CENTER
        adjustViewBounds = true
    }

    val surfaceProvider = Preview.SurfaceProvider { request -> post { setImageBitmap(request.frame) } }
}

class TapToFocusInfo(private val focusState: Int) {
    fun getFocusState(): Int = focusState
}
