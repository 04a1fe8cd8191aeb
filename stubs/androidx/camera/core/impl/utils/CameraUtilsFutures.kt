// Stand-in for CameraX's futures helper (androidx.camera.core.impl.utils.futures), handing on to Guava.
package androidx.camera.core.impl.utils.futures

import androidx.arch.core.util.Function
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

object Futures {
    @JvmStatic fun <I, O> transform(input: ListenableFuture<I>, function: Function<in I, out O>, executor: Executor): ListenableFuture<O> =
        com.google.common.util.concurrent.Futures.transform(input, { function.apply(it) }, executor)
}
