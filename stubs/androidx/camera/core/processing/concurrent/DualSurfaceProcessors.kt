// Stand-in for CameraX's dual-camera processing (androidx.camera.core.processing.concurrent): no second
// camera here, nothing to release.
package androidx.camera.core.processing.concurrent

class DualSurfaceProcessor {
    companion object {
        @JvmStatic fun d(processor: DualSurfaceProcessor) {}
    }
}

class DualSurfaceProcessorNode {
    companion object {
        @JvmStatic fun a(node: DualSurfaceProcessorNode) {}
    }
}
