// Stand-in for camera-video's audio streams (androidx.camera.video.internal.audio): no audio is recorded.
package androidx.camera.video.internal.audio

interface AudioStream {
    interface AudioStreamCallback {
        fun onSilenceStateChanged(silenced: Boolean)
    }
}

class SilentAudioStream {
    companion object {
        /** Tells the callback that the stream is silenced. */
        @JvmStatic fun a(callback: AudioStream.AudioStreamCallback) = callback.onSilenceStateChanged(true)
    }
}
