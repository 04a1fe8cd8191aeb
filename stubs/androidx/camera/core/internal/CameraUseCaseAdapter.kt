// Stand-in for CameraX's camera-core internal adapter (androidx.camera.core.internal): the extra preview's
// placeholder surface provider, which shows nothing.
package androidx.camera.core.internal

import androidx.camera.core.SurfaceRequest

class CameraUseCaseAdapter private constructor() {
    companion object {
        @JvmStatic fun a(request: SurfaceRequest) {}
    }
}
