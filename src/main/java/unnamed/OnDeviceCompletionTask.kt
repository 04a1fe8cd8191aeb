/*
 * Runs one on-device completion for a prompt and sends the cleaned text into a producer channel.
 * It takes the owner's current model path, ensures that model is loaded, then holds the owner's
 * unloadMutex for the rest of the run. A TokenCollector that appends to a local StringBuilder is
 * published as owner.loadingLock while a CompletionRunner job runs on Dispatchers.IO, and the
 * caller waits up to 30 seconds for it. On every exit after the lock, loadingLock is cleared and
 * CompletionCleanup runs under NonCancellable before the mutex is released.
 */
package unnamed

import kotlin.jvm.internal.Ref
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class OnDeviceCompletionTask(val owner: LlamaModelManager, val request: PromptParts) {

    suspend operator fun invoke(state: ProducerScope<String>) {
        // With no current path the function returns before loading or locking and sends nothing.
        val firstKey = this.owner.paths.current() ?: return
        val tokenCount = this.owner.ensureLoaded(firstKey)
        val unloadMutex = this.owner.unloadMutex
        // The lock is held across the job launch, the wait, the channel send and the cleanup, and
        // is released only by the outer finally.
        unloadMutex.lock()
        try {
            // Token cap for the request and time allowed for one completion
            val maxTokens = 24
            val timeoutMs = 30000L
            val loadingLock = StringBuilder()
            val resultRef = Ref.ObjectRef<Any?>()
            val loadedComposables = TokenCollector(loadingLock, state, 3)
            this.owner.loadingLock = loadedComposables
            val localStart = LlamaModelManager.buildPrompt(firstKey, this.request)
            val requestParams = LlamaModelManager.buildRequestParams(maxTokens, localStart)
            val startTime = System.currentTimeMillis()
            val blockstream = CompletionRunner(resultRef, this.owner, tokenCount, requestParams, null)
            val restHashes = state.launch(Dispatchers.IO, block = blockstream)
            try {
                // join returns Unit, so null here means only that the 30000 ms limit passed; the
                // message then reports 30000 / 1000 = 30s.
                val finished = withTimeoutOrNull(timeoutMs) { restHashes.join() }
                if (finished == null) {
                    throw LocalModelException(
                        "On-device inference timed out after ${timeoutMs / 1000L}s", LocalModelError.TIMEOUT
                    )
                }
                val listNode = resultRef.element
                // A job that ends without setting resultRef.element counts as a failure.
                if (listNode == null) throw LocalModelException("On-device inference failed")
                // The text comes from the StringBuilder the collector filled, not from resultRef,
                // which only signals whether the job produced a result.
                val flatText = loadingLock.toString()
                val result = ModelOutput.clean(flatText)
                Log.d("OnDeviceLlm", "Local completion raw: " + flatText.replace("\n", "\\n"))
                if (result.isBlank()) throw LocalModelException("The model generated no output")
                val size = result.length
                val elapsed = System.currentTimeMillis() - startTime
                Log.d(
                    "OnDeviceLlm", "Local completion: $size chars in ${elapsed}ms (cap $maxTokens tokens)"
                )
                state.send(result)
            } finally {
                this.owner.loadingLock = null
                // NonCancellable lets this cleanup suspend and finish even when the caller was
                // cancelled or the wait timed out, and it receives the launched job so it can
                // handle a job that is still running.
                withContext(NonCancellable, CompletionCleanup(restHashes, this.owner, tokenCount, null))
            }
        } finally {
            unloadMutex.unlock()
        }
    }
}
