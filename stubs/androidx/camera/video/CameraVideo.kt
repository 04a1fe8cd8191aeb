// Stand-in for CameraX's camera-video (androidx.camera.video): the app records no video; called members only.
package androidx.camera.video

import androidx.camera.core.impl.SessionConfig
import androidx.camera.video.internal.encoder.Encoder

class VideoCapture {
    companion object {
        @JvmStatic fun b(capture: VideoCapture, config: SessionConfig, error: SessionConfig.SessionError) {}
    }
}


