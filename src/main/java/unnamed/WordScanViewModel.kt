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
    private val dispatchers: WordRepository,
    private val recognizer: ImageRecognizer,
    private val translator: LlamaModelManager,
    private val extractor: PairExtractor,
    private val settings: Settings,
    private val context: Context,
    savedState: SavedStateHandle
) : ViewModel() {
    /**
     * A missing or non-numeric "wordListId" becomes -1.
     */
    private val wordListId: Long = savedState.get<String>("wordListId")?.toLongOrNull() ?: -1L

    private val _uiState = MutableStateFlow(ImportState())
    val uiState: StateFlow<ImportState> = _uiState.asStateFlow()

    private val pendingPairs = mutableListOf<WordPair>()

    private var wordList: WordList? = null

    private var lastTitle = ""
    private var lastFrontLang: ImportSource? = null
    private var lastBackLang: ImportSource? = null
    private var lastPairs: List<WordPair> = emptyList()

    private val pairsById = mutableMapOf<Long, WordPair>()
    private val seenKeys = mutableSetOf<Long>()

    // Temporary ids for pairs that are not saved yet: 0, -1, -2, ...
    private val idCounter = java.util.concurrent.atomic.AtomicLong(0L)

    fun hasChanged(title: String, frontLang: ImportSource?, backLang: ImportSource?, pairs: List<WordPair>): Boolean {
        if (title != lastTitle) return true
        if (frontLang != lastFrontLang) return true
        if (backLang != lastBackLang) return true
        // Rows whose words are both null or empty are left out, so the trailing blank row never
        // counts as a change.
        val nonEmpty = pairs.filter { !it.word1.isNullOrEmpty() || !it.word2.isNullOrEmpty() }
        val lastNonEmpty = lastPairs.filter { !it.word1.isNullOrEmpty() || !it.word2.isNullOrEmpty() }
        if (nonEmpty.size != lastNonEmpty.size) return true
        // Rows match on word1, word2 and marked only, so ids and row order do not count as
        // changes.
        return nonEmpty.any { p -> lastNonEmpty.none { lp -> lp.word1 == p.word1 && lp.word2 == p.word2 && lp.marked == p.marked } }
    }

    // Makes sure the list ends with an empty row for new input.
    fun withBlankRow(pairs: List<WordPair>): List<WordPair> {
        // An empty list gets one blank row, and a list that already ends blank is returned
        // unchanged.
        if (pairs.isNotEmpty() && pairs.last().word1.isNullOrEmpty() && pairs.last().word2.isNullOrEmpty()) return pairs
        // The counter value is negated, so ids run 0, -1, -2, and the first blank row gets id 0.
        return pairs + WordPair(id = -idCounter.andIncrement, wordListId = wordListId, word1 = "", word2 = "")
    }

    fun mergeResult(pairs: List<WordPair>, title: String, frontLang: ImportSource?, backLang: ImportSource?) {
        _uiState.update {
            // Blank rows are dropped before the new pairs are appended, so the merged list ends
            // with exactly one blank row.
            val old = it.pairs.filter { p -> !p.word1.isNullOrEmpty() || !p.word2.isNullOrEmpty() }
            val new = withBlankRow(old + pairs)

            // The pending flag is true only when neither language was set before this merge.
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
            // hasChanges is computed from the merged state, because it compares the title,
            // languages and rows against the last* fields.
            result.copy(
                hasChanges = hasChanged(result.title, result.frontLanguage, result.backLanguage, result.pairs)
            )
        }
    }

    suspend fun extractPairs(bitmap: Bitmap) {
        // Title and languages come from the state before extraction, while rows are merged into
        // the state current at merge time.
        val started = _uiState.value
        val pairs = extractor.extract(bitmap) { progress -> _uiState.update { it.copy(progress = progress) } }
        // When nothing is found, existing rows stay as they are and only an error is shown.
        if (pairs.isEmpty()) {
            _uiState.update {
                it.copy(
                    isProcessing = false,
                    progress = null,
                    errorMessage = context.getString(R.string.ai_extract_no_pairs)
                )
            }
            return
        }
        mergeResult(
            pairs.map { WordPair(id = -idCounter.andIncrement, wordListId = wordListId, word1 = it.first, word2 = it.second) },
            started.title,
            started.frontLanguage,
            started.backLanguage
        )
    }

    suspend fun scanBitmap(bitmap: Bitmap) {
        val scanning = _uiState.value

        val work = recognizer.recognize(
            bitmap,
            scanning.frontLanguage?.code,
            scanning.backLanguage?.code
        )
        work.onSuccess { result ->
            val title = if (scanning.title.isEmpty() && !result.title.isNullOrBlank()) result.title!! else scanning.title
            // A language that is already chosen takes priority over the detected one.
            val frontLang = scanning.frontLanguage ?: importSourceOf(result.frontLanguage)
            val backLang = scanning.backLanguage ?: importSourceOf(result.backLanguage)

            val pairs = result.pairs.map {
                WordPair(id = -idCounter.andIncrement, wordListId = wordListId, word1 = it.word1, word2 = it.word2)
            }
            mergeResult(pairs, title, frontLang, backLang)
        }.onFailure { throwable ->
            Log.d("WordScan", "Error: ${throwable.message}", throwable)
            // If the exception has no message, a generic string is shown.
            _uiState.update {
                it.copy(
                    isProcessing = false,
                    progress = null,
                    errorMessage = throwable.message ?: context.getString(R.string.ai_extract_failed)
                )
            }
        }
    }

    suspend fun translate(key: String, frontLang: String, backLang: String, langFlags: LanguageFlags): String? {
        var result: String? = null
        // langFlags runs for every emitted value, and the last value is returned, or null if
        // nothing is emitted.
        translator.translate(key, frontLang, backLang).collect { value ->
            result = value
            langFlags(value)
        }
        return result
    }
}
