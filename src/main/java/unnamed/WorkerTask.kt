/*
 * Runs the wrapped worker's doWork, except when kind is 0, which throws IllegalStateException
 * instead.
 */
package unnamed

import androidx.work.CoroutineWorker

internal class WorkerTask(
    private val worker: CoroutineWorker,
    private val kind: Byte,
) {

  suspend operator fun invoke(): Any {
    if (kind == 0.toByte()) {
      throw IllegalStateException("Not implemented")
    }

    return worker.doWork()
  }
}
