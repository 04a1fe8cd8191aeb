// Stand-in for camera-video's audio streams (androidx.camera.video.internal.audio): no audio is recorded.
package androidx.camera.video.internal.audio

interface AudioStream {
    interface AudioStreamCallback {
        fun onSilenceStateChanged(silenced: Boolean)
    }
}


