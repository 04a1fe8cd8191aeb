/*
 * Holds the suspend work that the screens launch. One invokable class stores a kind byte and up to
 * two arguments, and its invoke runs the matching companion routine on the caller's continuation.
 * The routines share view-model state through MutableStateFlow updates, so each step copies the
 * current UI state and changes only the fields it sets. Photo import picks a cloud or local
 * extraction backend, and on an unavailable route or a caught exception it lowers the importing
 * flag and shows a message. The practice routines read saved navigation arguments, load word pairs
 * and call showWord once a card size is known.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import android.database.SQLException
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.runtime.withFrameMillis
import com.github.jallevo.voclet.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Suspend blocks launched by the screens; the kind picks which one runs: 8 imports a photo into the list
 * editor, 2 loads the fill-in-the-blanks practice, 3 moves the practice on after a revealed word.
 */
class CameraImportCoroutine private constructor(private val kind: Byte, private val first: Any?, private val second: Any?) :
    (kotlinx.coroutines.CoroutineScope, Continuation<Any?>) -> Any? {
    /**
     * Each secondary constructor puts its typed arguments into the two untyped slots in the order
     * invoke casts them back; the completion argument is not stored.
     */
    constructor(viewModel: WordScanViewModel, bitmap: Bitmap, completion: Continuation<Any?>?, kind: Byte) : this(kind, viewModel, bitmap)
    constructor(viewModel: PracticeViewModel, completion: Continuation<Any?>?, kind: Byte) : this(kind, viewModel, null)
    constructor(state: FillBlanksPracticeUiState, viewModel: PracticeViewModel, completion: Continuation<Any?>?, kind: Byte) :
        this(kind, state, viewModel)

    /**
     * Wraps the chosen routine in a suspend lambda and starts it directly on the given
     * continuation, so the return value is either the routine's result or the suspension marker;
     * the scope argument is not passed on.
     */
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: Continuation<Any?>): Any? =
        (suspend {
            // Any kind other than 8 or 2 falls to the timeout branch, so the two slots must then
            // hold a practice state and a practice view model or the casts throw
            // ClassCastException.
            when (kind.toInt()) {
                8 -> importFromCamera(first as WordScanViewModel, second as Bitmap)
                2 -> loadPractice(first as PracticeViewModel)
                else -> advanceAfterTimeout(first as FillBlanksPracticeUiState, second as PracticeViewModel)
            }
        }).startCoroutineUninterceptedOrReturn(completion)

    companion object {

    // Waits for the first frame, then forwards every value of the holder's flow to the sink.
    suspend fun collectAfterFirstFrame(holder: FlowHolder, sink: FlowCollector<Any?>) {
        // Suspends until the next frame before touching the flow, so collection starts only after
        // a frame has been produced.
        withFrameMillis(FrameAction(11))
        // A null flow ends the routine without collecting anything.
        val flow = holder.flow() ?: return
        flow.collect(SinkCollector(sink, 0))
    }

    suspend fun blinkCursor(previous: Job?, state: BlinkState) {
        // Cancels and waits for the earlier blink job first, so two loops are not writing the same
        // alpha at the same time.
        previous?.cancelAndJoin()
        try {
            // The cursor is shown at once; when not blinking it stays fully visible until the job
            // is cancelled.
            state.alpha.floatValue = 1f
            if (!state.blinking) {
                awaitCancellation()
            }
            // Each cycle takes one second: hidden after 500 ms, shown again after another 500 ms,
            // repeating until cancellation.
            while (true) {
                delay(500L)
                state.alpha.floatValue = 0f
                delay(500L)
                state.alpha.floatValue = 1f
            }
        } finally {
            // Runs on cancellation too, so a stopped cursor is left hidden whatever point of the
            // cycle it was in.
            state.alpha.floatValue = 0f
        }
    }

    suspend fun loadPractice(viewModel: PracticeViewModel) {
        val repository = viewModel.repository
        val savedStateHandle = viewModel.savedStateHandle
        val uiState = viewModel._uiState
        // The card size is read before any update, and the first update resets the counters and
        // raises isLoading while the pairs are fetched.
        val cardSize = uiState.value.cardSize
        uiState.update {
            it.copy(
                items = it.items.shuffled(),
                currentIndex = 0,
                correctCount = 0,
                wrongCount = 0,
                isLoading = true,
                isFinished = false,
            )
        }
        // Ids arrive as one comma-separated string and pieces that do not parse as Long are
        // dropped, e.g. "4,x,7" gives [4, 7]; a missing key gives an empty list.
        val selectedIds = savedStateHandle.get<String>("selectedListIds")
        val listIds = if (selectedIds != null) {
            selectedIds.split(",").mapNotNull { it.toLongOrNull() }
        } else {
            emptyList()
        }
        // Only "starred" and "hard" pick filtered queries; any other value, including a missing
        // key, loads all pairs.
        val focusFilter = savedStateHandle.get<String>("focusFilter") ?: "all"
        viewModel.prepareSpeech(listIds)
        val pairs = if (focusFilter == "starred") {
            repository.starredPairs(listIds)
        } else if (focusFilter == "hard") {
            repository.hardPairs(listIds)
        } else {
            repository.allPairs(listIds)
        }
        val items = pairs.shuffled()
        uiState.update { it.copy(items = items, isLoading = false) }
        // The first word is shown only when the card has been measured and at least one pair was
        // loaded; otherwise the state just holds the shuffled items.
        if (cardSize != null && items.isNotEmpty()) {
            val width = cardSize.first.value
            val height = cardSize.second.value
            viewModel.showWord(0, width)
        }
    }

    // After a timeout the current word counts as wrong and the session moves on.
    suspend fun advanceAfterTimeout(state: FillBlanksPracticeUiState, viewModel: PracticeViewModel) {
        // Index and items come from the snapshot passed in, not the live state, so the word scored
        // after the delay is the one on screen when the timer started.
        val index = state.currentIndex
        val items = state.items
        val uiState = viewModel._uiState
        // Three seconds pass before scoring; cancelling the job during this delay records nothing.
        delay(3000L)
        val pair = items[index]
        // The answer is stored as wrong under the fill-in-the-blanks session kind before the
        // counter moves.
        viewModel.repository.recordAnswer(pair.id, false, SessionKind.FILL_BLANKS)
        uiState.update { it.copy(wrongCount = it.wrongCount + 1) }
        val next = index + 1
        val cardSize = state.cardSize
        // Example: with 5 items and index 4, next is 5 and the session is marked finished; with
        // index 2, word 3 is shown if the snapshot has a card size.
        if (next >= items.size) {
            uiState.update { it.copy(isFinished = true) }
        } else if (cardSize != null) {
            val width = cardSize.first.value
            val height = cardSize.second.value
            viewModel.showWord(next, width)
        }
    }

    // Reads events one at a time until the scope stops being active, passing 6 dp and 1 dp
    // converted to pixels with each event.
    suspend fun CoroutineScope.processEvents(handler: IndicationHandler) {
        try {
            while (isActive) {
                val event = handler.events.receive()
                handler.handleEvent(
                    handler.target,
                    event,
                    handler.density.dpToPx(6f),
                    handler.density.dpToPx(1f),
                )
            }
        } finally {
            // Clears the handler's job reference on any exit, including cancellation, so it no
            // longer points at a finished loop.
            handler.processingJob = null
        }
    }

    suspend fun joinThenRefresh(job: Job, refresher: Refresher) {
        // The refresh runs only after the given job has completed.
        job.join()
        refresher.refresh()
    }

    suspend fun Transactor.refreshInvalidatedTables(tracker: TriggerBasedInvalidationTracker): Set<*> {
        // Inside an already open transaction nothing is checked and an empty set is returned;
        // otherwise the check runs in an immediate transaction.
        if (inTransaction()) {
            return emptySet<Any>()
        }
        return try {
            withTransaction(SQLiteTransactionType.IMMEDIATE, CheckInvalidatedTablesBlock(tracker, null, 12))
        } catch (e: SQLException) {
            emptySet<Any>()
        }
    }

    suspend fun loadWordList(viewModel: WordScanViewModel) {
        val uiState = viewModel.uiState
        val repository = viewModel.repository
        val wordListId = viewModel.wordListId
        // An id of -1 means a new list: fields are cleared and the UI is marked as new without
        // querying the repository.
        if (wordListId == -1L) {
            viewModel.title = ""
            viewModel.frontLanguage = null
            viewModel.backLanguage = null
            viewModel.pairs = emptyList()
            uiState.update {
                it.copy(
                    title = "",
                    frontLanguage = null,
                    backLanguage = null,
                    rows = viewModel.toRows(emptyList()),
                    isNewList = true,
                )
            }
            return
        }

        viewModel.wordList = repository.wordListDao.getWordList(wordListId)
        // Only the first emission of the pairs flow is taken, so later edits to the list do not
        // rerun this routine.
        val pairs = repository.wordPairDao.getWordPairsForList(wordListId).first()

        val wordList = viewModel.wordList
        viewModel.title = wordList?.name ?: ""
        // A missing list or language code leaves the language null; the title falls back to an
        // empty string.
        viewModel.frontLanguage = wordList?.language1?.let { Languages.fromCode(it) }
        viewModel.backLanguage = viewModel.wordList?.language2?.let { Languages.fromCode(it) }
        viewModel.pairs = pairs

        // The view-model fields are assigned before this update, so the copied state reads the
        // values just set.
        uiState.update {
            it.copy(
                title = viewModel.title,
                frontLanguage = viewModel.frontLanguage,
                backLanguage = viewModel.backLanguage,
                rows = viewModel.toRows(pairs),
                isNewList = false,
            )
        }
    }

    suspend fun importFromCamera(viewModel: WordScanViewModel, bitmap: Bitmap) {
        // Raises isImporting and clears the previous result and error before a backend is chosen.
        viewModel.uiState.update {
            it.copy(isImporting = true, extractedPairs = null, errorMessage = null)
        }
        try {
            val cloudConfigured = viewModel.cloudConfigured
            val online = viewModel.network.isOnline()
            val localModelReady = viewModel.localAi.modelStore.isInstalled(LocalModel.DEFAULT)
            // Cloud when configured and online, otherwise the local model if it is installed.
            val route = if (cloudConfigured && online) {
                SuggestionAvailable(SuggestionBackend.CLOUD)
            } else if (localModelReady) {
                SuggestionAvailable(SuggestionBackend.LOCAL)
            } else if (cloudConfigured) {
                // Example: configured but offline with no local model gives OFFLINE; not
                // configured and no local model gives NOT_CONFIGURED.
                SuggestionUnavailable(UnavailableReason.OFFLINE)
            } else {
                SuggestionUnavailable(UnavailableReason.NOT_CONFIGURED)
            }
            Log.d("VocletAi", "Camera import (${bitmap.width}x${bitmap.height}): $route")

            when (route) {
                is SuggestionAvailable -> when (route.backend) {
                    SuggestionBackend.CLOUD -> viewModel.extractWithCloud(bitmap)
                    SuggestionBackend.LOCAL -> viewModel.extractWithLocalModel(bitmap)
                }
                is SuggestionUnavailable -> {
                    viewModel.uiState.update {
                        val context = viewModel.context
                        val messageRes = when (route.reason) {
                            UnavailableReason.NOT_CONFIGURED -> R.string.ai_no_backend_available
                            UnavailableReason.OFFLINE -> R.string.ai_offline_no_local_model
                        }
                        it.copy(
                            isImporting = false,
                            extractedPairs = null,
                            errorMessage = context.getString(messageRes),
                        )
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general catch, so a cancelled import shows no
            // error message.
            throw e
        } catch (e: Exception) {
            Log.w("VocletAi", "Camera import failed", e)
            viewModel.uiState.update {
                val context = viewModel.context
                var messageRes = R.string.ai_extract_failed
                // Local model errors with a TIMEOUT, LOADING or LOAD_FAILED reason get their own
                // message; every other exception keeps the generic extraction failure text.
                if (e is LocalModelException) {
                    val reason = e.reason
                    if (reason == LocalModelError.TIMEOUT) {
                        messageRes = R.string.ai_local_timeout
                    } else if (reason == LocalModelError.LOADING) {
                        messageRes = R.string.ai_local_loading
                    } else if (reason == LocalModelError.LOAD_FAILED) {
                        messageRes = R.string.ai_local_load_failed
                    }
                }
                it.copy(
                    isImporting = false,
                    extractedPairs = null,
                    errorMessage = context.getString(messageRes),
                )
            }
        } finally {
            // The stored launch wrapper's job is compared by identity with the job running this
            // coroutine.
            val job = viewModel.importJob
            // Only this import's own job is cleared: a newer photo's job stays.
            if (job != null && (job as? LaunchedJobRef)?.job === kotlin.coroutines.coroutineContext[Job]) {
                viewModel.importJob = null
            }
        }
    }
}
}
