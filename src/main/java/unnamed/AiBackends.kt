/*
 * Defines the pieces around AI translation suggestions: interfaces for a cloud client and an
 * on-device pair reader, result and routing types that name a backend or why none can answer,
 * on-device model descriptors, and helpers that fetch, run and clean up after a local model. A
 * model counts as installed when ModelPaths finds every file that LocalModel.files lists under its
 * directory, and ModelDownloader.download fills that directory file by file. During a local
 * completion, CompletionRunner calls the context looked up by id, TokenCollector streams the
 * growing text into a channel, and CompletionCleanup stops the call and waits for its job.
 * ModelOutput.clean then reduces the raw answer to one line.
 */
package unnamed

import kotlin.jvm.internal.Ref
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.graphics.Bitmap
import java.io.File
import kotlinx.coroutines.ensureActive

// The AI that the word-list editor reaches: the cloud client's and the photo reader's shapes, the
// backends a request is routed to, and the on-device model's names.

/** The cloud AI client: reads a photographed word list and suggests a translation. */
interface ImageRecognizer {
    fun isConfigured(): Boolean
    /**
     * The outcome comes wrapped in a Result, so a caller reads success or failure from the
     * returned value.
     */
    suspend fun recognize(bitmap: Bitmap, frontLanguage: String?, backLanguage: String?): Result<ScanResult>
    suspend fun suggest(word: String, sourceLanguage: String, targetLanguage: String): Result<WordTranslation>
}

/** A word list read from a photo. */
class ScanResult(
    @JvmField val title: String?,
    @JvmField val frontLanguage: String?,
    @JvmField val backLanguage: String?,
    @JvmField val pairs: List<ScannedPair>,
)

class ScannedPair(@JvmField val word1: String, @JvmField val word2: String)

/** Reads the word pairs of a photographed page on the device, telling its progress. */
interface PairExtractor {
    suspend fun extract(bitmap: Bitmap, onProgress: (ScanProgress) -> Unit): List<kotlin.Pair<String, String>>
}

/** Whether the network can be reached. */
interface Settings {
    fun isOnline(): Boolean
    /**
     * Defaults to isOnline, so an implementation that only provides isOnline answers both the same
     * way.
     */
    fun isAvailable(): Boolean = isOnline()
}

/** Told each partial answer of an on-device suggestion. */
typealias LanguageFlags = (String) -> Unit

/** Shows the partial on-device answer for a pair while it grows. */
class SuggestionProgressListener(private val viewModel: WordScanViewModel, private val id: Long) : (String) -> Unit {
    /**
     * Optimistic update: it reads the state, builds a copy whose suggestions map holds the partial
     * text under id, and retries when compareAndSet finds another writer changed the state in
     * between. Map plus replaces an earlier entry for the same id, so after "Hau" and then "Haus"
     * only "Haus" remains, with no alternatives and null notes.
     */
    override fun invoke(partial: String) {
        val state = viewModel.state
        while (true) {
            val current = state.value
            val suggestion = WordTranslation(partial, emptyList(), null)
            if (state.compareAndSet(current, current.copy(suggestions = current.suggestions + (id to suggestion)))) return
        }
    }
}

/** A suggested translation: the main one, others, and a note. */
class WordTranslation(@JvmField val primary: String, @JvmField val alternatives: List<String>, @JvmField val notes: String?)

/** Where an AI request goes. */
enum class SuggestionBackend { CLOUD, LOCAL }

/** Why no AI can answer. */
enum class UnavailableReason { NOT_CONFIGURED, OFFLINE }

/** Where a request is routed: a backend, or the reason there is none. */
sealed interface SuggestionRoute

class SuggestionAvailable(@JvmField val backend: SuggestionBackend) : SuggestionRoute {
    /**
     * Printed as Available(CLOUD) or Available(LOCAL).
     */
    override fun toString() = "Available($backend)"
}

class SuggestionUnavailable(@JvmField val reason: UnavailableReason) : SuggestionRoute {
    /**
     * Printed as Unavailable(NOT_CONFIGURED) or Unavailable(OFFLINE).
     */
    override fun toString() = "Unavailable($reason)"
}

/** An on-device model: its id, the name shown, and the file it is stored in. */
open class LocalModel(@JvmField val id: String, @JvmField val displayName: String, @JvmField val fileName: String) {
    fun displayName() = displayName
    /**
     * A model is a single file here, but isInstalled and download both go through this list.
     */
    fun files(): List<LocalModel> = listOf(this)

    companion object {
        /** The model the editor's photo import asks for. */
        @JvmField val DEFAULT = LocalModel("default", "On-device model", "model.gguf")
    }
}

/** Where the on-device models are stored: filesDir/models. */
class ModelPaths(@JvmField val modelDir: File) {
    /** Whether every file of [model] is present. */
    fun isInstalled(model: LocalModel): Boolean = model.files().all { File(modelDir, it.fileName).isFile }

    /** The installed model the app uses, or null. */
    fun current(): LocalModel? = LocalModel.DEFAULT.takeIf { isInstalled(it) }
}

/** Why an on-device request failed. */
enum class LocalModelError { TIMEOUT, LOADING, LOAD_FAILED }

/**
 * reason stays null when no LocalModelError applies, as with CompletionRunner's missing-context
 * error.
 */
open class LocalModelException(message: String, @JvmField val reason: LocalModelError? = null) : Exception(message)

/** The model held in a native context. */
class LoadedModel(@JvmField val modelId: String, @JvmField val contextId: Int)

/** A prompt: the instruction and the text. */
class PromptParts(@JvmField val system: String, @JvmField val prompt: String)

object StopWords {
    /**
     * ModelOutput.clean cuts the answer at each marker in turn, so the text ends before the
     * earliest occurrence of either.
     */
    @JvmField val DEFAULT = listOf("<|im_end|>", "<|endoftext|>")
}

/** The manager's hold on the system's memory callbacks: a memory trim frees the idle model (StaleCheckJob). */
class ContextCallbacks(private val manager: LlamaModelManager) : ComponentCallbacks2 {
    /**
     * Every trim level is handled the same way and calls releaseStale.
     */
    override fun onTrimMemory(level: Int) {
        manager.releaseStale()
    }
    /**
     * Configuration changes need no action.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {}
    @Deprecated("Deprecated in Java") override fun onLowMemory() {
        manager.releaseStale()
    }
}

/** A native context's token callback (SuspendTaskContinuation kind 8): each token goes to the running completion. */
class ContextCallback(@JvmField val manager: LlamaModelManager, @JvmField val kind: Byte) : (String) -> Unit {
    override fun invoke(token: String) {
        @Suppress("UNCHECKED_CAST")
        (manager.loadingLock as? (String) -> Unit)?.invoke(token)
    }
}

/** The models offered for download, each file at [baseUrl] followed by its name. */
object ModelCatalog {
    /** Where the model files are served; empty until a model host is set. */
    @JvmStatic var baseUrl: String = ""

    /**
     * A getter, so each read builds a new one-element list.
     */
    @JvmStatic val models: List<LocalModel> get() = listOf(LocalModel.DEFAULT)
}

/** The model offered beside the catalog's. */
object AdditionalModel : LocalModel("additional", "Additional on-device model", "additional-model.gguf")

/** Downloads a model's files into a folder, each first to a ".part" file that is renamed once complete. */
object ModelDownloader {
    /**
     * Built on first use from the NetworkClient that ValueFactory creates, then reused for every
     * later file and download.
     */
    private val client: okhttp3.OkHttpClient by lazy { (ValueFactory(3.toByte()).create() as NetworkClient).okHttp }

    /** Fetches the files of [model] not yet in [dir]; [onProgress] hears the percent done. Throws on failure. */
    suspend fun download(model: LocalModel, dir: File, onStart: () -> Unit, onProgress: suspend (Int) -> Unit) {
        dir.mkdirs()
        // Called once per download before any file is checked, even when every file already
        // exists.
        onStart()
        for (file in model.files()) {
            val target = File(dir, file.fileName)
            // An existing file is kept, so a repeated call fetches only missing files. A leftover
            // .part is rewritten from the start because outputStream truncates it.
            if (target.isFile) continue
            val part = File(dir, file.fileName + ".part")
            val request = okhttp3.Request.Builder().url(ModelCatalog.baseUrl + file.fileName).build()
            // execute blocks, so the transfer runs on the IO dispatcher; use then closes the
            // response even when an exception is thrown.
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw java.io.IOException("Download failed: HTTP ${response.code}")
                    val body = response.body ?: throw java.io.IOException("Download failed: no body")
                    // contentLength is -1 when no length is sent; every chunk then computes 0, and
                    // onProgress hears 0 once.
                    val total = body.contentLength()
                    var done = 0L
                    var percent = -1
                    body.byteStream().use { input ->
                        part.outputStream().use { output ->
                            val buffer = ByteArray(64 * 1024)
                            while (true) {
                                // Checked once per chunk, so cancelling the caller ends the copy
                                // with a CancellationException and leaves only the .part file,
                                // never the target.
                                ensureActive()
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                // Long arithmetic keeps done * 100 from overflowing. Example:
                                // total 2,000,000 and done 655,360 gives 32. onProgress runs only
                                // when this number changes, at most 101 times per file, and
                                // percent starts again for each file.
                                val now = if (total > 0) (done * 100 / total).toInt() else 0
                                if (now != percent) {
                                    percent = now
                                    onProgress(now)
                                }
                            }
                        }
                    }
                }
            }
            // The rename comes after the streams are closed, so isInstalled never sees a partly
            // written target.
            if (!part.renameTo(target)) throw java.io.IOException("Could not store ${target.name}")
        }
    }
}

/** A completion's token callback: gathers the tokens and sends the text so far. */
class TokenCollector(
    private val text: StringBuilder,
    private val channel: kotlinx.coroutines.channels.ProducerScope<String>,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(token: String) {
        // Appending and taking the snapshot happen under one lock on the builder, so each partial
        // holds every token appended before it.
        val partial = synchronized(text) { text.append(token).toString() }
        // trySend never suspends; a partial it cannot deliver is dropped, and the next call
        // carries the whole text so far anyway.
        channel.trySend(partial)
    }
}

/** Runs a completion on a loaded context; its result map goes into [result]. */
class CompletionRunner(
    private val result: Ref.ObjectRef<Any?>,
    private val manager: LlamaModelManager,
    private val contextId: Int,
    private val params: Map<String, Any>,
    completion: Continuation<Any?>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // A context that is missing by this id fails with a LocalModelException whose reason is
        // null.
        val context = manager.llamaModule.value.contexts[contextId] ?: throw LocalModelException("The model is not loaded")
        // runInterruptible runs the blocking call so that cancelling the coroutine interrupts its
        // thread; the returned map is left in result for the caller.
        result.element = kotlinx.coroutines.runInterruptible { context.completion(params) }
    }
}

/** After a completion: stops the native run and waits for its job to end. */
class CompletionCleanup(
    private val job: kotlinx.coroutines.Job,
    private val manager: LlamaModelManager,
    private val contextId: Int,
    completion: Continuation<Any?>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // If the context is gone, stopping is skipped, but the job is still joined, so this
        // returns only after the job ends.
        manager.llamaModule.value.contexts[contextId]?.stopCompletion()
        job.join()
    }
}

/**
 * Example: "\"Haus.\"\nmore<|im_end|>" is cut before the stop word, keeps its first line
 * "\"Haus.\"", loses the quotes to become "Haus." and then the dot, ending as "Haus".
 */
object ModelOutput {
    /** A model's raw answer without stop words, quotes and trailing dots: its first line. */
    @JvmStatic fun clean(text: String): String =
        StopWords.DEFAULT.fold(text) { rest, stop -> rest.substringBefore(stop) }
            .trim().lineSequence().firstOrNull().orEmpty().trim().trim('"', '\'').trimEnd('.').trim()
}

/** Lets one stale check run at a time. */
class StaleTimer {
    private val running = java.util.concurrent.atomic.AtomicBoolean(false)

    /**
     * Returns true only to the caller that moves the flag from false to true; every other caller
     * gets false until finish runs.
     */
    fun tryStart(): Boolean = running.compareAndSet(false, true)

    /**
     * Must follow every successful tryStart, or no later check can start.
     */
    fun finish() = running.set(false)
}

/** The prompt that asks a model for the translation of one word; the cloud and the on-device model get it. */
object TranslationPrompt {
    const val SYSTEM = "You translate single words. Answer with the translation only."

    /**
     * The word goes inside double quotes as given. Example: of("Haus", "German", "English") gives:
     * Translate the German word "Haus" into English.
     */
    @JvmStatic fun of(word: String, source: String, target: String) = "Translate the $source word \"$word\" into $target."
}
