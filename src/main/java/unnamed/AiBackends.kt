package unnamed

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.graphics.Bitmap
import java.io.File

// The AI that the word-list editor reaches: the cloud client's and the photo reader's shapes, the
// backends a request is routed to, and the on-device model's names.

/** The cloud AI client: reads a photographed word list and suggests a translation. */
interface ImageRecognizer {
    fun isConfigured(): Boolean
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
    fun isAvailable(): Boolean = isOnline()
}

/** Told each partial answer of an on-device suggestion. */
typealias LanguageFlags = (String) -> Unit

/** Shows the partial on-device answer for a pair while it grows. */
class SuggestionProgressListener(private val viewModel: WordScanViewModel, private val id: Long) : (String) -> Unit {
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

typealias WordSuggestion = WordTranslation

/** Where an AI request goes. */
enum class SuggestionBackend { CLOUD, LOCAL }

typealias AiBackend = SuggestionBackend
typealias SuggestionSource = SuggestionBackend

/** Why no AI can answer. */
enum class UnavailableReason { NOT_CONFIGURED, OFFLINE }

/** Where a request is routed: a backend, or the reason there is none. */
sealed interface SuggestionRoute

class SuggestionAvailable(@JvmField val backend: SuggestionBackend) : SuggestionRoute {
    override fun toString() = "Available($backend)"
}

class SuggestionUnavailable(@JvmField val reason: UnavailableReason) : SuggestionRoute {
    override fun toString() = "Unavailable($reason)"
}

typealias BackendAvailable = SuggestionAvailable
typealias BackendUnavailable = SuggestionUnavailable

/** An on-device model: its id, the name shown, and the file it is stored in. */
open class LocalModel(@JvmField val id: String, @JvmField val displayName: String, @JvmField val fileName: String) {
    fun displayName() = displayName
    fun files(): List<LocalModel> = listOf(this)

    companion object {
        /** The model the editor's photo import asks for. */
        @JvmField val DEFAULT = LocalModel("default", "On-device model", "model.gguf")
    }
}

typealias ModelInfo = LocalModel
typealias LocalModelSpec = LocalModel

/** Where the on-device models are stored: filesDir/models. */
class ModelPaths(@JvmField val modelDir: File) {
    /** Whether every file of [model] is present. */
    fun isInstalled(model: LocalModel): Boolean = model.files().all { File(modelDir, it.fileName).isFile }

    /** The installed model the app uses, or null. */
    fun current(): LocalModel? = LocalModel.DEFAULT.takeIf { isInstalled(it) }
}

/** Why an on-device request failed. */
enum class LocalModelError { TIMEOUT, LOADING, LOAD_FAILED }

typealias LoadErrorKind = LocalModelError
typealias LocalInferenceError = LocalModelError

open class LocalModelException(message: String, @JvmField val reason: LocalModelError? = null) : Exception(message)

typealias LlamaLoadException = LocalModelException
typealias LocalInferenceException = LocalModelException

/** The model held in a native context. */
class LoadedModel(@JvmField val modelId: String, @JvmField val contextId: Int)

/** A prompt: the instruction and the text. */
class PromptParts(@JvmField val system: String, @JvmField val prompt: String)

typealias CompletionRequest = PromptParts

object StopWords {
    @JvmField val DEFAULT = listOf("<|im_end|>", "<|endoftext|>")
}

/** The manager's hold on the system's memory callbacks. */
class ContextCallbacks(private val manager: LlamaModelManager) : ComponentCallbacks2 {
    override fun onTrimMemory(level: Int) {}
    override fun onConfigurationChanged(newConfig: Configuration) {}
    @Deprecated("Deprecated in Java") override fun onLowMemory() {}
}

/** A native context's callback, as SuspendTaskContinuation kind 8 hands it to the context. */
class ContextCallback(@JvmField val manager: LlamaModelManager, @JvmField val kind: Byte)
