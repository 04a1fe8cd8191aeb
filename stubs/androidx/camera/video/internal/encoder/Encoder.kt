// Stand-in for camera-video's encoder (androidx.camera.video.internal.encoder): release only.
package androidx.camera.video.internal.encoder

interface Encoder {
    fun release()
}
