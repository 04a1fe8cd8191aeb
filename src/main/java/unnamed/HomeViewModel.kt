/*
 * Drives the home screen's import of an export file. The picked Uri is read as text and decoded
 * from JSON, and its lists are shown with none ticked. The ticked lists are then stored through
 * the repository as new word lists with their pairs. Screen state is one of the sealed
 * HomeViewState values: idle, an opened file, an error message or an imported count. The launched
 * and block classes start these suspending steps on a given continuation.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import com.github.jallevo.voclet.data.database.AppSettings
import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair
import com.github.jallevo.voclet.data.export.ExportWordList
import com.github.jallevo.voclet.data.export.ExportWordPair
import com.github.jallevo.voclet.data.export.VocletExport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.IOException
import java.io.InputStreamReader
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The home screen's import of an export file: the file's lists, their ticks, and the import. */
class HomeViewModel(val repository: WordRepository, @JvmField val appContext: Context) : ViewModel() {
    /**
     * Starts idle; loadExport moves it to an opened file or an error.
     */
    @JvmField val state = MutableStateFlow(IdleState)

    /** The export file the user picked, until its reading starts (SuspendTaskContinuation kind 5). */
    @JvmField val inputState = HomeInputState()

    /** Reads the export file the user picked and shows its lists, none ticked. */
    suspend fun loadExport(uri: Uri) {
        try {
            val text = readFileText(appContext, uri)
            // Malformed JSON or a missing required field throws during decoding, and that lands in
            // the catch below just as a failed read does.
            val export = Json.decodeFromString(VocletExport.`$serializer`.INSTANCE, text) as VocletExport
            // A fresh, empty tick map means every list of a newly opened file starts unticked.
            state.updateState(null, LoadedState(LoadedExport(export, emptyMap<Int, Boolean>())))
        } catch (e: Exception) {
            Log.e("HomeViewModel", "Reading the import file failed", e)
            // Falls back to a fixed message when the exception carries none.
            state.updateState(null, ErrorState(e.message ?: "Failed to read file"))
        }
    }
}

/** Imports the ticked lists of the opened file (ImportWordListsContinuation kind 0). */
suspend fun importWordLists(viewModel: HomeViewModel) {
    @Suppress("UNCHECKED_CAST")
    val block = ImportWordListsContinuation(viewModel, null, 0) as suspend CoroutineScope.() -> Any?
    coroutineScope { block() }
}

/** The home screen's input: the picked export file. */
class HomeInputState {
    @JvmField val selectedUri = MutableValueState(null)
}

/**
 * Launched bodies, by kind: 15 reads the picked export file (`HomeViewModel.loadExport`), 22 completes a job
 * with the result of a block (`completeWith(runCatching(block))`).
 */
class LaunchedTask private constructor(private val kind: Byte, private val first: Any?, private val second: Any?, private val third: Any?) :
    (CoroutineScope, Continuation<Any?>) -> Any? {
    /**
     * Both constructors fill the same three slots. For kind 15, first is the view model and third
     * the Uri; for the job form, first is the job and second the block.
     */
    constructor(viewModel: HomeViewModel, context: Context, uri: Uri, completion: Continuation<Any?>?, kind: Byte) : this(kind, viewModel, context, uri)
    constructor(job: JobSupport, block: Function2<Any?, Any?, Any?>, completion: Continuation<Any?>?, kind: Byte) : this(kind, job, block, null)

    /**
     * Only kind 15 reads the file. Every other kind runs the block in the launching scope, and its
     * result or its exception completes the job.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? = when (kind.toInt()) {
        15 -> (suspend { (first as HomeViewModel).loadExport(third as Uri) }).startCoroutineUninterceptedOrReturn(completion)
        else -> (suspend {
            @Suppress("UNCHECKED_CAST")
            (first as JobSupport).completeWith(runCatching { (second as suspend CoroutineScope.() -> Any?).invoke(scope) })
        }).startCoroutineUninterceptedOrReturn(completion)
    }
}

/** Records the AI hint as shown (ImportWordListsContinuation kind 1). */
suspend fun recordAiHintShown(viewModel: HomeViewModel) {
    @Suppress("UNCHECKED_CAST")
    val block = ImportWordListsContinuation(viewModel, null, 1) as suspend CoroutineScope.() -> Any?
    coroutineScope { block() }
}

class FileReadException(message: String, cause: Throwable?) : IOException(message, cause)

sealed interface HomeViewState

object IdleState : HomeViewState

class ErrorState(val message: String) : HomeViewState

class ImportedState(val count: Int) : HomeViewState

/** An opened export file. */
class LoadedState(@JvmField val content: LoadedExport) : HomeViewState {
    val selection get() = content
}

/** The file's lists and the tick of each list by its index (exportData and selected elsewhere). */
class LoadedExport(@JvmField val export: VocletExport, @JvmField val checked: Map<Int, Boolean>) : SelectionState {
    override val exportData get() = export
    override val selected get() = checked
}

/** The import that ImportWordListsContinuation runs on the IO dispatcher: stores each list with its pairs. */
class ImportBlock(
    val viewModel: HomeViewModel,
    val lists: List<ExportWordList>,
    completion: Continuation<Any?>?,
    val kind: Byte
) : (CoroutineScope, Continuation<Any?>) -> Any? {
    /**
     * Starts importLists on the caller's continuation without dispatching, so the count comes back
     * directly or when the coroutine resumes.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        ::importLists.startCoroutineUninterceptedOrReturn(completion)

    /** Returns the number of lists stored. */
    suspend fun importLists(): Int {
        val repository = viewModel.repository
        // Lists are stored one at a time. If a call fails part-way, lists already stored stay in
        // place, since nothing here removes them.
        for (list in lists) {
            // Each list is inserted before its pairs because the pairs need the id it returns.
            val id = repository.insertWordList(WordList(0L, list.name, list.language1, list.language2))
            // Keeps each pair's star and resets correctInARow to 0, with one insertWordPairs call
            // per list. A list with no pairs is still stored.
            repository.wordPairDao.insertWordPairs(list.pairs.map { pair ->
                pair as ExportWordPair
                WordPair(0L, id, pair.word1, pair.word2, pair.starred, 0)
            })
        }
        // Counts the lists given, so an empty selection returns 0.
        return lists.size
    }
}

/**
 * The settings changes of the home screen (kind 14 of ImportWordListsContinuation): every settings
 * copy in the app sets aiHintShown (AppSettings.copy has it folded to true), so kind 14 marks the
 * AI hint as shown.
 */
class SettingsUpdate(val kind: Byte) : (AppSettings) -> AppSettings {
    /**
     * Copies the settings with only aiHintShown set to true, so applying it twice gives the same
     * result.
     */
    override fun invoke(settings: AppSettings) = settings.copy(aiHintShown = true)
}
