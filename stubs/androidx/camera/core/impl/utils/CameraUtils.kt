// Stand-in for CameraX's executors and futures helpers (androidx.camera.core.impl.utils), handing on to Guava.
package androidx.camera.core.impl.utils.executor

import java.util.concurrent.Executor
import com.google.common.util.concurrent.MoreExecutors

object CameraXExecutors {
    @JvmStatic fun directExecutor(): Executor = MoreExecutors.directExecutor()
}
