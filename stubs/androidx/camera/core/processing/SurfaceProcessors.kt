// Stand-in for CameraX's surface processing (androidx.camera.core.processing): the stand-in camera hands
// pictures to its preview directly, so these processors have nothing to release.
package androidx.camera.core.processing

import androidx.camera.core.DynamicRange

class DefaultSurfaceProcessor(@JvmField val dynamicRange: DynamicRange) {
    companion object {
        @JvmStatic fun c(processor: DefaultSurfaceProcessor) {}
    }
}

class SurfaceProcessorNode {
    companion object {
        @JvmStatic fun c(node: SurfaceProcessorNode) {}
    }
}
