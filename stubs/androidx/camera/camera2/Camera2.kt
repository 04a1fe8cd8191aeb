// Stand-in for CameraX's camera2 pieces (androidx.camera.camera2.internal): the stand-in camera has no
// camera2 session to update.
package androidx.camera.camera2.internal

class Camera2CameraControlImpl {
    fun updateSessionConfigSynchronous() {}
}
