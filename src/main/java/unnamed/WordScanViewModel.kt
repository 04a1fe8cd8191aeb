/*
 * Holds the editor state for building a word list from a photo, and turns scan output into rows of
 * that state. A scan goes either to the image recognizer, which may also supply a title and
 * languages, or to the pair extractor, which reports progress while it runs. On success both paths
 * end in mergeResult, which appends the new rows after the non-empty existing ones, keeps one
 * blank row at the end and recomputes hasChanges against the last* baseline fields. An empty
 * result or a failure only clears the busy flags and sets an error message. The block after
 * translate exposes the same members under further names.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.github.jallevo.voclet.R
import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class WordScanViewModel(
    val dispatchers: WordRepository,
    val recognizer: ImageRecognizer,
    @JvmField val translator: LlamaModelManager,
    val extractor: PairExtractor,
    @JvmField val settings: Settings,
    val context: Context,
    savedState: SavedStateHandle
) : ViewModel() {
    /**
     * The id is stored as a string in saved state, so a missing or non-numeric value gives -1.
     */
    val wordListId: Long = savedState.get<String>("wordListId")?.toLongOrNull() ?: -1L

    private val _uiState = ImportStateFlow(ImportState())
    val uiState: ImportStateFlow = _uiState

    @JvmField val pendingPairs = mutableListOf<WordPair>()

    var wordList: WordList? = null

    /**
     * These four fields are the baseline that hasChanged compares against, and the title,
     * frontLanguage, backLanguage and pairs properties further down read and write these same
     * fields.
     */
    var lastTitle = ""
    var lastFrontLang: ImportSource? = null
    var lastBackLang: ImportSource? = null
    var lastPairs: List<WordPair> = emptyList()

    @JvmField val pairsById = mutableMapOf<String, WordTranslation>()
    @JvmField val seenKeys = mutableSetOf<String>()

    // Temporary ids for pairs that are not saved yet: 0, -1, -2, ...
    private val idCounter = java.util.concurrent.atomic.AtomicLong(0L)

    /**
     * Returns true as soon as the title or either language differs from the baseline. Rows empty
     * in both words are dropped first, so a trailing blank row never counts as a change. For
     * example, a baseline of [("a","b")] against [("a","b"), ("","")] is unchanged, while
     * ("a","b") twice against it once differs by size.
     */
    fun hasChanged(title: String, frontLang: ImportSource?, backLang: ImportSource?, pairs: List<WordPair>): Boolean {
        if (title != lastTitle) return true
        if (frontLang != lastFrontLang) return true
        if (backLang != lastBackLang) return true
        val nonEmpty = pairs.filter { !it.word1.isNullOrEmpty() || !it.word2.isNullOrEmpty() }
        val lastNonEmpty = lastPairs.filter { !it.word1.isNullOrEmpty() || !it.word2.isNullOrEmpty() }
        if (nonEmpty.size != lastNonEmpty.size) return true
        // Rows match on word1, word2 and marked only, counted with repeats, so ids and row order
        // do not count as changes.
        val key = { p: WordPair -> Triple(p.word1, p.word2, p.marked) }
        // For example, [x, y] against [y, x] gives equal count maps, so the result is false.
        return nonEmpty.groupingBy(key).eachCount() != lastNonEmpty.groupingBy(key).eachCount()
    }

    // Makes sure the list ends with an empty row for new input.
    fun withBlankRow(pairs: List<WordPair>): List<WordPair> {
        // Only an empty last row stops a new one being added; empty rows elsewhere do not, and an
        // empty list gets a single blank row.
        if (pairs.isNotEmpty() && pairs.last().word1.isNullOrEmpty() && pairs.last().word2.isNullOrEmpty()) return pairs
        return pairs + WordPair(id = -idCounter.andIncrement, wordListId = wordListId, word1 = "", word2 = "")
    }

    /**
     * Reads the current rows inside the update, and marks only the incoming pairs' ids as
     * newPairIds and pendingIds.
     */
    fun mergeResult(pairs: List<WordPair>, title: String, frontLang: ImportSource?, backLang: ImportSource?) {
        _uiState.update {
            // For example, current rows [A, blank] and new pairs [B, C] give [A, B, C, blank], and
            // the blank row takes the next temporary id.
            val old = it.pairs.filter { p -> !p.word1.isNullOrEmpty() || !p.word2.isNullOrEmpty() }
            val new = withBlankRow(old + pairs)

            // The second PendingIds argument is true only when the state had neither language set
            // before this merge.
            val result = it.copy(
                title = title,
                frontLanguage = frontLang,
                backLanguage = backLang,
                pairs = new,
                isImporting = false,
                isProcessing = false,
                progress = null,
                pendingIds = PendingIds(pairs.map { p -> p.id }, it.frontLanguage == null && it.backLanguage == null),
                newPairIds = pairs.map { p -> p.id }.toSet()
            )
            // hasChanges is computed from the merged result, so it reflects the new title,
            // languages and rows together.
            result.copy(
                hasChanges = hasChanged(result.title, result.frontLanguage, result.backLanguage, result.pairs)
            )
        }
    }

    suspend fun extractPairs(bitmap: Bitmap) {
        // Title and languages come from the state as it was when extraction began, while the
        // existing rows are read again at merge time.
        val started = _uiState.value
        // Each progress value from the extractor is written into the state as soon as it arrives.
        val pairs = extractor.extract(bitmap) { progress -> _uiState.update { it.copy(progress = progress) } }
        if (pairs.isEmpty()) {
            _uiState.update {
                it.copy(
                    isImporting = false,
                    isProcessing = false,
                    progress = null,
                    errorMessage = context.getString(R.string.ai_extract_no_pairs)
                )
            }
            // Returning here leaves the rows, title and languages untouched.
            return
        }
        // The extracted pairs take their temporary ids before withBlankRow draws one, so the blank
        // row's id is lower than all of theirs.
        mergeResult(
            pairs.map { WordPair(id = -idCounter.andIncrement, wordListId = wordListId, word1 = it.first, word2 = it.second) },
            started.title,
            started.frontLanguage,
            started.backLanguage
        )
    }

    suspend fun scanBitmap(bitmap: Bitmap) {
        val scanning = _uiState.value

        // Languages already chosen are sent as hints; an unset language is passed as a null code.
        val work = recognizer.recognize(
            bitmap,
            scanning.frontLanguage?.code,
            scanning.backLanguage?.code
        )
        work.onSuccess { result ->
            val title = if (scanning.title.isEmpty() && !result.title.isNullOrBlank()) result.title!! else scanning.title
            val frontLang = scanning.frontLanguage ?: importSourceOf(result.frontLanguage)
            val backLang = scanning.backLanguage ?: importSourceOf(result.backLanguage)

            val pairs = result.pairs.map {
                WordPair(id = -idCounter.andIncrement, wordListId = wordListId, word1 = it.word1, word2 = it.word2)
            }
            mergeResult(pairs, title, frontLang, backLang)
        }.onFailure { throwable ->
            Log.d("WordScan", "Error: ${throwable.message}", throwable)
            // The throwable's own message is shown when it has one, otherwise the generic failure
            // string.
            _uiState.update {
                it.copy(
                    isImporting = false,
                    isProcessing = false,
                    progress = null,
                    errorMessage = throwable.message ?: context.getString(R.string.ai_extract_failed)
                )
            }
        }
    }

    /**
     * Collects every value the flow emits, passes each to langFlags, and returns the last one, or
     * null when nothing is emitted.
     */
    suspend fun translate(key: String, frontLang: String, backLang: String, langFlags: LanguageFlags): String? {
        var result: String? = null
        translator.translate(key, frontLang, backLang).collect { value ->
            result = value
            langFlags(value)
        }
        return result
    }
    // The names the other files of the editor use for this view model's members.
    @JvmField val state: ImportStateFlow = _uiState
    /**
     * These aliases share the backing state, so setting title, pairs or a language here moves the
     * baseline that hasChanged compares against.
     */
    val _ui: ImportStateFlow get() = _uiState
    val repository: WordRepository get() = dispatchers
    val listId: Long get() = wordListId
    val nextTempId get() = idCounter
    val suggestionCache: MutableMap<String, WordTranslation> get() = pairsById
    var title: String
        get() = lastTitle
        set(value) { lastTitle = value }
    var frontLanguage: ImportSource?
        get() = lastFrontLang
        set(value) { lastFrontLang = value }
    var backLanguage: ImportSource?
        get() = lastBackLang
        set(value) { lastBackLang = value }
    var pairs: List<WordPair>
        get() = lastPairs
        set(value) { lastPairs = value }

    /** The running photo import (`importJob`), and the running file import. */
    @JvmField var frontSelection: JobRef? = null
    @JvmField var backSelection: JobRef? = null
    /**
     * importJob and frontSelection are the same field.
     */
    var importJob: JobRef?
        get() = frontSelection
        set(value) { frontSelection = value }

    /**
     * toRows, mergePairs and arrangePairs each only add a blank row when the list does not already
     * end with one.
     */
    fun toRows(pairs: List<WordPair>) = withBlankRow(pairs)
    @Suppress("UNCHECKED_CAST")
    fun mergePairs(pairs: List<*>) = withBlankRow(pairs as List<WordPair>)
    fun arrangePairs(pairs: List<WordPair>) = withBlankRow(pairs)
    /**
     * isComplete, computeReady and computeHasChanges all return hasChanged's result unchanged.
     */
    fun isComplete(title: String, frontLang: ImportSource?, backLang: ImportSource?, pairs: List<WordPair>) =
        hasChanged(title, frontLang, backLang, pairs)
    fun computeReady(title: String, frontLang: ImportSource?, backLang: ImportSource?, pairs: List<WordPair>) =
        hasChanged(title, frontLang, backLang, pairs)
    fun computeHasChanges(title: String, frontLang: ImportSource?, backLang: ImportSource?, pairs: List<WordPair>) =
        hasChanged(title, frontLang, backLang, pairs)

    // The AI the editor reaches: the cloud client, the network, the on-device model and the photo's reader.
    val cloudClient: ImageRecognizer get() = recognizer
    /**
     * The recognizer is asked again on every read.
     */
    val cloudConfigured: Boolean get() = recognizer.isConfigured()
    val network: Settings get() = settings
    val localAi: LlamaModelManager get() = translator
    /**
     * These route to the recognizer path and the extractor path respectively.
     */
    suspend fun extractWithCloud(bitmap: Bitmap) = scanBitmap(bitmap)
    suspend fun extractWithLocalModel(bitmap: Bitmap) = extractPairs(bitmap)
    /**
     * Wraps the on-device text in a WordTranslation with an empty list and a null third field, and
     * gives null when no text was produced.
     */
    suspend fun requestOnDeviceSuggestion(word: String, source: String, target: String, listener: LanguageFlags): WordTranslation? =
        translate(word, source, target, listener)?.let { WordTranslation(it, emptyList(), null) }
}
