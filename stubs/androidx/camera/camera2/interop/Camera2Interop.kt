// Stand-in for CameraX's camera2 interop (androidx.camera.camera2.interop): no camera2 options to apply.
package androidx.camera.camera2.interop

class Camera2CameraControl {
    companion object {
        @JvmStatic fun b(control: Camera2CameraControl) {}
    }
}
