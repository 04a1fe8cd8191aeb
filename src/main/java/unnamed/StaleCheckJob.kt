package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StaleCheckJob(
    private val timer: StaleTimer,
    private val modelManager: LlamaModelManager,
    private val index: Int,
) {
    suspend fun run() {
        if (!timer.tryStart()) return
        try {
            val snapshot = modelManager.lazyContexts.value
            withContext(Dispatchers.IO) {
                snapshot.releaseIfStale(index)
            }
        } catch (e: CancellationException) {
            // Cancellation still finishes the timer and then reaches the caller.
            timer.finish()
            throw e
        } catch (_: Throwable) {
            // Failures are ignored; the timer is finished either way.
        }
        // Every other Throwable is caught, so finish() is reached after both success and failure.
        timer.finish()
    }
}
