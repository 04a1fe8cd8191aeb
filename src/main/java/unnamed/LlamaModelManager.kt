package unnamed

import android.content.Context
import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.Pair

/**
 * Keeps one model loaded in a llama context. Concurrent requests for the same model share a
 * single load, and loading another model releases the previous one first.
 */
class LlamaModelManager(
    private val context: Context,
    val paths: ModelPaths,
) {
    /**
     * SupervisorJob keeps one failed load from cancelling this scope, so later loads can still
     * start in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // Holder of the native llama contexts, created on first use.
    val lazyContexts = lazy { LlamaModule(context) }
    private val inferenceMutex = Mutex()
    private val loadMutex = Mutex()
    val unloadMutex = Mutex()
    @Volatile
    private var loadedModel: LoadedModel? = null
    @Volatile
    private var pendingLoad: Pair<String, Deferred<Int>>? = null

    init {
        context.registerComponentCallbacks(ContextCallbacks(this))
    }

    /**
     * Returns the context id for [model], loading it first if needed. Waits at most a minute
     * for a load to finish.
     */
    suspend fun ensureLoaded(model: LocalModel): Int {
        // Fast path without a lock; loadedModel is volatile, so a finished load is visible here.
        loadedModel?.takeIf { it.modelId == model.id }?.let { return it.contextId }

        // Under the lock, callers asking for the same model share one still-active load instead of
        // each starting one.
        val load = inferenceMutex.withLock {
            pendingLoad
                ?.takeIf { it.first == model.id && it.second.isActive }
                ?.second
                ?: scope.async {
                    loadModel(model)
                }.also {
                    pendingLoad = Pair(model.id, it)
                }
        }

        // The timeout only ends this wait: the load keeps running in scope, and a retry reuses it
        // while it is active.
        return withTimeoutOrNull(60_000L) { load.await() }
            ?: throw LocalModelException(
                "${model.displayName} is still loading",
                LocalModelError.LOADING,
            )
    }

    /**
     * Loads [model], first releasing whatever other model is loaded.
     */
    suspend fun loadModel(model: LocalModel): Int = loadMutex.withLock {
        // Only one model is held: the same id returns its context, and any other is released
        // before loading.
        loadedModel?.let {
            if (it.modelId == model.id) return it.contextId
            releaseContext(it)
        }

        val modelFile = File(paths.modelDir, model.fileName)
        if (!modelFile.isFile) {
            throw LocalModelException(
                "Model file missing: ${modelFile.name}",
                LocalModelError.LOAD_FAILED,
            )
        }

        val t0 = System.currentTimeMillis()
        val result = withContext(Dispatchers.IO) { loadNativeContext(modelFile) }
            ?: throw LocalModelException(
                "Failed to load ${model.displayName}",
                LocalModelError.LOAD_FAILED,
            )

        // The id is read as any Number, so an Int, Long or Double result is accepted.
        val contextId = (result["contextId"] as? Number)?.toInt()
            ?: throw LocalModelException(
                "Model loaded without a context id",
                LocalModelError.LOAD_FAILED,
            )

        Log.d(
            "VocletAi",
            "Loaded ${model.displayName} in ${System.currentTimeMillis() - t0}ms " +
                "(ctx 4096, $THREAD_COUNT threads)",
        )
        // Set only after a successful load, so a failure leaves no model recorded.
        loadedModel = LoadedModel(model.id, contextId)
        return contextId
    }

    /** Frees the native context of [model] and forgets it as the loaded model. */
    suspend fun releaseContext(model: LoadedModel) {
        // A missing or failing context is logged, not thrown, and loadedModel is still cleared.
        unloadMutex.withLock {
            runCatching {
                val contexts = lazyContexts.value.contexts
                contexts[model.contextId]!!.release()
                contexts.remove(model.contextId)
            }.onFailure {
                Log.w("VocletAi", "Releasing the model context failed", it)
            }
        }
        loadedModel = null
    }

    // The names the other files reach this manager by.
    @JvmField val llamaModule: Lazy<LlamaModule> = lazyContexts
    @JvmField val engine: ModelPaths = paths
    val modelStore: ModelPaths get() = paths

    /** The completion running now, which the streamed tokens go to. */
    @Volatile var loadingLock: Any? = null

    /** Opens [modelFile] in a new native context (SuspendTaskContinuation kind 8); its details, or null. */
    suspend fun loadNativeContext(modelFile: File): Map<*, *>? =
        SuspendTaskContinuation(this, modelFile, null, 8.toByte()).let { task ->
            @Suppress("UNCHECKED_CAST")
            (task as suspend CoroutineScope.() -> Any?).invoke(scope) as Map<*, *>?
        }

    /** The on-device translation of [word]: the text so far as it grows, then the cleaned answer. */
    fun translate(word: String, source: String, target: String): kotlinx.coroutines.flow.Flow<String> =
        kotlinx.coroutines.flow.channelFlow {
            OnDeviceCompletionTask(this@LlamaModelManager, PromptParts(TranslationPrompt.SYSTEM, TranslationPrompt.of(word, source, target)))
                .invoke(this)
        }

    /** Deletes the files of [model], first freeing its context if it is loaded. */
    suspend fun delete(model: LocalModel) = loadMutex.withLock {
        loadedModel?.takeIf { it.modelId == model.id }?.let { releaseContext(it) }
        model.files().forEach { File(paths.modelDir, it.fileName).delete() }
    }

    private val staleTimer = StaleTimer()

    /** On memory trim: frees the loaded model's context unless a completion holds it, and then forgets it. */
    fun releaseStale(): kotlinx.coroutines.Job = scope.launch {
        val loaded = loadedModel ?: return@launch
        StaleCheckJob(staleTimer, this@LlamaModelManager, loaded.contextId).run()
        if (!lazyContexts.value.contexts.containsKey(loaded.contextId) && loadedModel === loaded) loadedModel = null
    }

    companion object {
        /**
         * Half the cores, kept within 2 to 4: 8 cores give 4, 6 give 3, 2 give 2.
         */
        private val THREAD_COUNT = (Runtime.getRuntime().availableProcessors() / 2).coerceIn(2, 4)
        @JvmField val DEFAULT_THREADS: Int = THREAD_COUNT

        /**
         * A temperature of 0, top_k of 1 and a fixed seed make the same prompt give the same
         * output.
         */
        fun buildRequestParams(nPredict: Int, prompt: String) =
            mapOf(
                "prompt" to prompt,
                "emit_partial_completion" to true,
                "n_predict" to nPredict,
                "temperature" to 0.0,
                "top_k" to 1,
                "n_threads" to THREAD_COUNT,
                "stop" to StopWords.DEFAULT,
                "seed" to 0,
            )
        fun buildPrompt(model: LocalModel, parts: PromptParts): String {
            val system = parts.system
            val prompt = parts.prompt
            val template = "<|im_start|>system\n{system}<|im_end|>\n<|im_start|>user\n{prompt}<|im_end|>\n<|im_start|>assistant\n"
            // A template with a system slot gets the instruction as a system message;
            // otherwise a non-blank instruction is put in front of the prompt.
            return if ("{system}" in template) template
                .replace("{system}", system)
                .replace("{prompt}", prompt)
            else template.replace(
                "{prompt}",
                if (system.isBlank()) prompt else "$system\n$prompt",
            )
        }
    }
}
