/*
 * Implements the state machine behind several suspend lambdas. invoke casts its arguments to a
 * scope and a continuation, create builds a fresh copy bound to that continuation with the same
 * captured arguments, and invokeSuspend does the work for the branch chosen by kind, resuming at
 * the step stored in label. Before each suspending call, a branch stores the locals it still needs
 * in savedValue, savedM, savedN and savedO and advances label. If the call returns
 * COROUTINE_SUSPENDED, the branch returns it; on resumption it reads the saved values back and
 * checks the result with throwOnFailure. The branches load word pairs into two practice view
 * models, run a block under a mutex while cancelling any earlier mutation, and turn an imported
 * file into word pairs, publishing ui state through compare-and-set retry loops.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import com.github.jallevo.voclet.R
import com.github.jallevo.voclet.data.database.AppSettings
import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair
import java.util.Collections
import java.util.concurrent.CancellationException

// Shared body of several suspend blocks; [kind] selects which one runs:
// 0 = connect practice setup, 1 = practice setup, 2 = guarded mutation, 3 = file import.
class CoroutineTask : LambdaBase, Function2<Any?, Any?, Any?> {
    /**
     * Carries a local across a suspension: the parsed list ids in kinds 0 and 1, the mutex in kind
     * 2, and the merged pairs while kind 3 waits out its delay.
     */
    var savedValue: Any? = null
    /**
     * Resume point inside the selected branch. 0 means a fresh start, and a value the branch does
     * not expect leads to the illegal-state error.
     */
    var label: Byte = 0
    /**
     * Set once by the constructors and passed on by create, so every copy made for a new run
     * executes the same branch.
     */
    val kind: Byte
    val arg1: Any?
    val arg2: Any?
    var savedM: Any? = null
    var savedN: Any? = null
    var savedO: Any? = null

    /**
     * Used for kinds 0 to 2. The arity 2 given to the base class matches invoke, which receives a
     * scope and a continuation.
     */
    constructor(arg1: Any?, arg2: Any?, completion: Continuation<Any?>?, kind: Byte) : super(2, completion) {
        this.kind = kind
        this.arg1 = arg1
        this.arg2 = arg2
    }

    /**
     * Builds the file-import task (kind 3). Context and import state go into arg1 and arg2, while
     * the view model, format and uri go into the spill fields, where create and the import branch
     * look for them.
     */
    constructor(
        viewModel: WordScanViewModel,
        format: FileFormat,
        uri: Uri,
        context: Context,
        state: ImportState,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        this.kind = 3
        this.savedM = viewModel
        this.savedN = format
        this.savedO = uri
        this.arg1 = context
        this.arg2 = state
    }

    /**
     * The arguments are cast without checks, so the first must be a CoroutineScope and the second
     * a continuation.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        val kind = this.kind
        val unit = Unit
        val scope = first as CoroutineScope
        val completion = second as Continuation<Any?>
        // Every branch does the same thing: make a fresh task bound to the caller's continuation,
        // then start it with Unit as the first result, so the new task begins at label 0. Only
        // kind 2 makes use of the scope that create receives.
        return when (kind.toInt()) {
            0 -> (create(completion, scope) as CoroutineTask).invokeSuspend(unit)
            1 -> (create(completion, scope) as CoroutineTask).invokeSuspend(unit)
            2 -> (create(completion, scope) as CoroutineTask).invokeSuspend(unit)
            else -> (create(completion, scope) as CoroutineTask).invokeSuspend(unit)
        }
    }

    /**
     * Returns a new task with the same kind and captured arguments, leaving this instance's label
     * and spill fields behind. The kind 3 copy reads savedM, savedN and savedO, so it must be made
     * from an instance whose fields still hold the constructor inputs.
     */
    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        val kind = this.kind
        val arg2 = this.arg2
        val arg1 = this.arg1
        return when (kind.toInt()) {
            0 -> CoroutineTask(arg1 as ConnectPracticeViewModel, arg2 as CardLayout, completion, 0.toByte())
            1 -> CoroutineTask(arg1 as SavedStateHandle, arg2 as FlashcardViewModel, completion, 1.toByte())
            2 -> {
                val task = CoroutineTask(arg1 as MutationGuard, arg2 as SuspendBlock, completion, 2.toByte())
                // For kind 2 the value is the coroutine scope. The first step of that branch reads
                // it back from savedO to find the current Job.
                task.savedO = value
                task
            }
            else -> CoroutineTask(
                savedM as WordScanViewModel,
                savedN as FileFormat,
                savedO as Uri,
                arg1 as Context,
                arg2 as ImportState,
                completion
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        // Kind 1 keeps "all" as its filter when the saved state has no "focusFilter" entry.
        var filter = "all"
        // The list ids stay this empty list unless the saved state holds "selectedListIds".
        var ids: List<*> = EmptyItems.INSTANCE
        val unit = Unit
        val suspended: Any = COROUTINE_SUSPENDED
        val arg1 = this.arg1
        val arg2 = this.arg2
        when (kind.toInt()) {
            0 -> {
                val board = arg2 as CardLayout
                val viewModel = arg1 as ConnectPracticeViewModel
                val uiState = viewModel.uiState
                val speech = viewModel.speech
                val stateHandle = viewModel.stateHandle
                val repository = viewModel.repository
                val label = this.label
                val languages: LinkedHashMap<Long, String>
                val pairs: List<*>
                // Labels 3, 4 and 5 are the starred, hard and all-pairs queries. All three resume
                // at the same point, with only the language map restored from savedO. Label 2
                // resumes after the word-list query and label 1 after the settings lookup.
                when (label.toInt()) {
                    3, 4, 5 -> {
                        languages = savedO as LinkedHashMap<Long, String>
                        ResultKt.throwOnFailure(result)
                        pairs = result as List<*>
                    }
                    else -> {
                        val focus: String
                        val settings: AppSettings
                        val listsResult: Any?
                        if (label.toInt() == 2) {
                            settings = savedN as AppSettings
                            focus = savedM as String
                            ids = savedValue as List<*>
                            ResultKt.throwOnFailure(result)
                            listsResult = result
                        } else {
                            val settingsResult: Any?
                            if (label.toInt() == 1) {
                                focus = savedM as String
                                ids = savedValue as List<*>
                                ResultKt.throwOnFailure(result)
                                settingsResult = result
                            } else if (label.toInt() == 0) {
                                ResultKt.throwOnFailure(result)
                                // The ids are comma-separated text, and parts that do not parse as
                                // Long are dropped. For example, "3,x,7" gives [3, 7] and "" gives
                                // an empty list.
                                val idsText = stateHandle.get("selectedListIds") as String?
                                if (idsText != null) {
                                    val parts = idsText.split(",")
                                    val parsedIds = ArrayList<Long>()
                                    ids = parsedIds
                                    for (part in parts as Iterable<String>) {
                                        val id = part.toLongOrNull()
                                        if (id != null) {
                                            parsedIds.add(id)
                                        }
                                    }
                                }
                                // A missing "focusFilter" entry falls back to "all", which later
                                // selects the all-pairs query.
                                focus = (stateHandle.get("focusFilter") as String?) ?: "all"
                                // Waits for the first settings value that passes the filtered
                                // flow. The ids and focus are stored first because locals do not
                                // survive the suspension; label 1 restores them.
                                val settingsFlow = repository.settingsStore.observe()
                                val filtered = FilteredFlow(settingsFlow, 0.toByte())
                                savedValue = ids
                                savedM = focus
                                this.label = 1
                                settingsResult = FlowOps.first(filtered, this)
                                if (settingsResult === suspended) {
                                    return suspended
                                }
                            } else {
                                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                                return null
                            }
                            // Settings are added to the stored ids and focus so that label 2 can
                            // restore all three after getWordLists returns.
                            settings = settingsResult as AppSettings
                            savedValue = ids
                            savedM = focus
                            savedN = settings
                            this.label = 2
                            listsResult = repository.getWordLists(ids, this)
                            if (listsResult === suspended) {
                                return suspended
                            }
                        }
                        val wordLists = listsResult as List<*>
                        val mappings = settings.languageMappings
                        // The map is sized from the number of word lists, or from 10 when the size
                        // cannot be taken, with a floor of 16. For example, 3 lists give a
                        // capacity of at least 16.
                        val capacity = MapSizing.capacityFor(CollectionHelpers.sizeOrDefault(wordLists, 10))
                        val initialCapacity = if (capacity < 16) 16 else capacity
                        languages = LinkedHashMap(initialCapacity)
                        for (wordList in wordLists as Iterable<WordList>) {
                            // A list with no language counts as "en". If settings.languageMappings
                            // has an entry for the language, the mapped value replaces it;
                            // otherwise the language is kept as it is.
                            var language: String = wordList.language ?: "en"
                            val id: Long = wordList.id
                            val mapped = mappings.get(language) as String?
                            if (mapped != null) {
                                language = mapped
                            }
                            // Keys are list ids, so each list contributes one entry, and a
                            // repeated id keeps the language of the last list seen.
                            languages.put(id, language)
                        }
                        // Speech is prepared once per distinct language, since the values pass
                        // through a set first.
                        speech.prepareLanguages(languages.values.toSet())
                        // The initialized flag makes this branch apply the mute setting only on
                        // the first run for a view model. Later runs leave speech as it is,
                        // whereas kind 1 checks the setting on every run.
                        if (!viewModel.initialized) {
                            viewModel.initialized = true
                            if (!settings.audioEnabled) {
                                speech.mute()
                            }
                        }
                        // "starred" queries starred pairs (label 3), "hard" queries hard pairs
                        // (label 4), and any other value, including "all", queries all pairs
                        // (label 5). Before each query the spill fields are cleared except savedO,
                        // because only the language map is needed after resuming.
                        if (focus != "starred") {
                            if (focus == "hard") {
                                savedValue = null
                                savedM = null
                                savedN = null
                                savedO = languages
                                this.label = 4
                                val hardResult = repository.getHardPairs(ids, this)
                                if (hardResult === suspended) {
                                    return suspended
                                }
                                pairs = hardResult as List<*>
                            } else {
                                savedValue = null
                                savedM = null
                                savedN = null
                                savedO = languages
                                this.label = 5
                                val allResult = repository.getAllPairs(ids, this)
                                if (allResult === suspended) {
                                    return suspended
                                }
                                pairs = allResult as List<*>
                            }
                        } else {
                            savedValue = null
                            savedM = null
                            savedN = null
                            savedO = languages
                            this.label = 3
                            val starredResult = repository.getStarredPairs(ids, this)
                            if (starredResult === suspended) {
                                return suspended
                            }
                            pairs = starredResult as List<*>
                        }
                    }
                }
                // With no pairs, the state is copied once with nothing loaded. The compare-and-set
                // is retried against a fresh read until no concurrent writer has changed it in
                // between.
                if (pairs.isEmpty()) {
                    while (true) {
                        val value = uiState.value
                        if (uiState.compareAndSet(
                                value,
                                ConnectPracticeUiState.copy(
                                    value as ConnectPracticeUiState, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, false, 0, 0, 0, false, null, 1966079
                                )
                            )
                        ) {
                            break
                        }
                    }
                } else {
                    val columns = board.columns
                    val rows = board.rows
                    val stack: ArrayList<Any?>
                    if (pairs.isEmpty()) {
                        stack = ArrayList()
                    } else {
                        // Builds the card stack from a shuffled copy of the pairs. Each pair gives
                        // a first card (flag true), which goes on the stack at once, and a second
                        // card (flag false), which is either added right after it or held back by
                        // a random delay.
                        val shuffled = pairs.toMutableList()
                        Collections.shuffle(shuffled)
                        stack = ArrayList()
                        // second cards that are held back for a few rounds before joining the stack
                        val delayed = ArrayList<ValuePair>()
                        // One counter is shared by all createCard calls for this board.
                        val counter = CardIdCounter()
                        val cells = rows * columns
                        // Caps the cell count at 14, halves it with integer division, doubles it,
                        // divides by 3, and keeps the result at least 1. For example, a 3x4 board
                        // gives 12, 6, 12, 4; a 2x2 board gives 4, 2, 4, 1; a 4x5 board is capped
                        // at 14 and gives 4.
                        val maxDelay = ((if (cells > 14) 14 else cells) / 2 * 2 / 3).coerceAtLeast(1)
                        // Cards are created with positions bounded by the board's width minus 140
                        // and height minus 80.
                        val maxX = board.width - 140.0f
                        val maxY = board.height - 80.0f
                        val shuffledList = shuffled as ArrayList<*>
                        val size = shuffledList.size
                        var index = 0
                        while (index < size) {
                            val item = shuffledList.get(index)
                            index++
                            val pair = item as WordPair
                            stack.add(ConnectBoard.createCard(counter, pair, maxX, maxY, true))
                            val delay = RandomSource.DEFAULT.nextInt(maxDelay)
                            if (delay == 0) {
                                stack.add(ConnectBoard.createCard(counter, pair, maxX, maxY, false))
                            } else {
                                val card = ConnectBoard.createCard(counter, pair, maxX, maxY, false)
                                delayed.add(ValuePair(card, delay))
                            }
                            // After each pair, held-back cards whose delay has reached 1 are
                            // appended, then removed. The others count down by one. For example,
                            // if A's second card is held with delay 2, it drops to 1 after A and
                            // is appended after the next pair's cards, giving A1, B1, B2, A2. A
                            // delay of 1 is appended straight after A's first card.
                            val due = ArrayList<ValuePair>()
                            val delayedSize = delayed.size
                            var delayedIndex = 0
                            while (delayedIndex < delayedSize) {
                                val entry = delayed.get(delayedIndex)
                                delayedIndex++
                                if ((entry.second as Number).toInt() == 1) {
                                    due.add(entry)
                                }
                            }
                            val dueSize = due.size
                            var dueIndex = 0
                            while (dueIndex < dueSize) {
                                val entry = due.get(dueIndex)
                                dueIndex++
                                stack.add(entry.first)
                            }
                            // The due cards are removed in a separate step after the loop, so the
                            // list is never changed while it is being read.
                            delayed.removeAll(due)
                            val remainingSize = delayed.size
                            for (i in 0 until remainingSize) {
                                val card = delayed.get(i).first
                                val remainingDelay = (delayed.get(i).second as Number).toInt() - 1
                                delayed.set(i, ValuePair(card, remainingDelay))
                            }
                        }
                        // Second cards still held back when the pairs run out are appended in the
                        // order given by KeyComparator.
                        val iterator = delayed.sortedWith(KeyComparator(9.toByte())).iterator()
                        while (iterator.hasNext()) {
                            stack.add((iterator.next() as ValuePair).first)
                        }
                    }
                    // fillPlayground receives this copy of the stack and the shuffled free
                    // positions. The same two lists are then stored in the ui state, so the state
                    // holds them as fillPlayground leaves them.
                    val remaining = ArrayList<Any?>(stack)
                    // Collects one CardKey for every row and column, row by row. A 2x3 board gives
                    // six keys, which are then shuffled.
                    val rowRange = RangeOps.until(0, rows)
                    val positions = ArrayList<Any?>()
                    val rowIterator = rowRange.iterator()
                    while ((rowIterator as RangeIterator).hasNextValue) {
                        val row = (rowIterator as IntStepper).nextInt()
                        val columnRange = RangeOps.until(0, columns)
                        val capacity = CollectionHelpers.sizeOrDefault(columnRange, 10)
                        val rowPositions = ArrayList<Any?>(capacity)
                        val columnIterator = columnRange.iterator()
                        while ((columnIterator as RangeIterator).hasNextValue) {
                            val column = (columnIterator as IntStepper).nextInt()
                            rowPositions.add(CardKey(row, column))
                        }
                        positions.addAll(rowPositions)
                    }
                    val shuffledPositions = positions.toMutableList()
                    Collections.shuffle(shuffledPositions)
                    val freePositions = ArrayList<Any?>(shuffledPositions)
                    val playground = ConnectBoard.fillPlayground(remaining, freePositions, board)
                    val cards = playground.cards
                    val cells = rows * columns
                    // The logged maximum uses the same cap of 14 cells as the delay calculation.
                    Log.d("ConnectPractice", "Max cards on screen: " + (if (cells <= 14) cells else 14))
                    Log.d("ConnectPractice", "Total pairs: " + pairs.size)
                    Log.d("ConnectPractice", "Total remaining cards in stack: " + remaining.size)
                    Log.d("ConnectPractice", "Initial visible cards: " + cards.size)
                    Log.d("ConnectPractice", "Initial playground:\n" + cards)
                    Log.d("ConnectPractice", "===================")
                    val layout = arg2 as CardLayout
                    // Publishes the layout, the remaining stack, the free positions, the
                    // playground, the total pair count and the language map in one copy. The loop
                    // retries from a fresh read whenever another writer has changed the state.
                    do {
                        val value = uiState.value
                        val current = value
                        val state = value as ConnectPracticeUiState
                        val total = pairs.size
                    } while (!uiState.compareAndSet(
                            current,
                            ConnectPracticeUiState.copy(
                                state, layout, null, remaining, freePositions, playground, null, null, null, null,
                                null, null, null, null, false, 0, 0, total, false, languages, 589794
                            )
                        )
                    )
                }
                return unit
            }
            1 -> {
                // Follows the same load sequence as kind 0, with the same label meanings. Here the
                // saved state handle is passed in directly, and the filter falls back to "all"
                // only when the entry is absent.
                val stateHandle = arg1 as SavedStateHandle
                val viewModel = arg2 as FlashcardViewModel
                val speech = viewModel.speech
                val repository = viewModel.repository
                val label = this.label
                val pairs: List<*>
                val languages: LinkedHashMap<Long, String>
                when (label.toInt()) {
                    3, 4, 5 -> {
                        languages = savedO as LinkedHashMap<Long, String>
                        ResultKt.throwOnFailure(result)
                        pairs = result as List<*>
                    }
                    else -> {
                        val settings: AppSettings
                        val listsResult: Any?
                        if (label.toInt() == 2) {
                            settings = savedN as AppSettings
                            filter = savedM as String
                            ids = savedValue as List<*>
                            ResultKt.throwOnFailure(result)
                            listsResult = result
                        } else {
                            val settingsResult: Any?
                            if (label.toInt() == 1) {
                                filter = savedM as String
                                ids = savedValue as List<*>
                                ResultKt.throwOnFailure(result)
                                settingsResult = result
                            } else if (label.toInt() == 0) {
                                ResultKt.throwOnFailure(result)
                                val idsText = stateHandle.get("selectedListIds") as String?
                                if (idsText != null) {
                                    val parts = idsText.split(",")
                                    val parsedIds = ArrayList<Long>()
                                    ids = parsedIds
                                    for (part in parts as Iterable<String>) {
                                        val id = part.toLongOrNull()
                                        if (id != null) {
                                            parsedIds.add(id)
                                        }
                                    }
                                }
                                // Unlike kind 0, a missing entry leaves filter at its initial
                                // "all", and a stored value replaces it.
                                val storedFilter = stateHandle.get("focusFilter") as String?
                                if (storedFilter != null) {
                                    filter = storedFilter
                                }
                                val settingsFlow = repository.settingsStore.observe()
                                val filtered = FilteredFlow(settingsFlow, 0.toByte())
                                savedValue = ids
                                savedM = filter
                                this.label = 1
                                settingsResult = FlowOps.first(filtered, this)
                                if (settingsResult === suspended) {
                                    return suspended
                                }
                            } else {
                                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                                return null
                            }
                            settings = settingsResult as AppSettings
                            savedValue = ids
                            savedM = filter
                            savedN = settings
                            this.label = 2
                            listsResult = repository.getWordLists(ids, this)
                            if (listsResult === suspended) {
                                return suspended
                            }
                        }
                        val wordLists = listsResult as List<*>
                        val mappings = settings.languageMappings
                        val capacity = MapSizing.capacityFor(CollectionHelpers.sizeOrDefault(wordLists, 10))
                        val initialCapacity = if (capacity < 16) 16 else capacity
                        languages = LinkedHashMap(initialCapacity)
                        for (wordList in wordLists as Iterable<WordList>) {
                            var language: String = wordList.language ?: "en"
                            val id: Long = wordList.id
                            val mapped = mappings.get(language) as String?
                            if (mapped != null) {
                                language = mapped
                            }
                            languages.put(id, language)
                        }
                        speech.prepareLanguages(languages.values.toSet())
                        // Applied on every run of this branch, since there is no initialized flag
                        // here.
                        if (!settings.audioEnabled) {
                            speech.mute()
                        }
                        if (filter != "starred") {
                            if (filter == "hard") {
                                savedValue = null
                                savedM = null
                                savedN = null
                                savedO = languages
                                this.label = 4
                                val hardResult = repository.getHardPairs(ids, this)
                                if (hardResult === suspended) {
                                    return suspended
                                }
                                pairs = hardResult as List<*>
                            } else {
                                savedValue = null
                                savedM = null
                                savedN = null
                                savedO = languages
                                this.label = 5
                                val allResult = repository.getAllPairs(ids, this)
                                if (allResult === suspended) {
                                    return suspended
                                }
                                pairs = allResult as List<*>
                            }
                        } else {
                            savedValue = null
                            savedM = null
                            savedN = null
                            savedO = languages
                            this.label = 3
                            val starredResult = repository.getStarredPairs(ids, this)
                            if (starredResult === suspended) {
                                return suspended
                            }
                            pairs = starredResult as List<*>
                        }
                    }
                }
                // The loaded pairs are put into a new shuffled list, then published with the
                // language map through a compare-and-set loop that retries against a fresh read.
                val arranged = pairs.shuffled()
                val uiState = viewModel.uiState
                do {
                    val value = uiState.value
                    val current = value
                    val updated = FlashcardState.copy(value as FlashcardState, 0, arranged, false, false, 0, 0, languages, 53)
                } while (!uiState.compareAndSet(current, updated))
                return unit
            }
            2 -> {
                // Registers this coroutine's job as the guard's current mutation and cancels the
                // job it replaces. It then takes the guard's mutex, runs the block, clears the
                // registration if it is still this one, and unlocks.
                var guard = arg1 as MutationGuard
                val label = this.label
                val mutation: ActiveMutation
                lateinit var lock: LockHandle
                lateinit var block: SuspendBlock
                if (label.toInt() == 0) {
                    ResultKt.throwOnFailure(result)
                    // The scope was kept in savedO by create. Its Job identifies this mutation and
                    // can be cancelled by a later one.
                    val job = (savedO as CoroutineScope).coroutineContext.get(Job) as Job
                    mutation = ActiveMutation(job)
                    val current = guard.currentMutation
                    acquire@ while (true) {
                        val previous = current.get() as ActiveMutation?
                        if (previous != null) {
                            val priority = MutationPriority.Default
                            if (priority.compareTo(priority) < 0) {
                                throw CancellationException("Current mutation had a higher priority")
                            }
                        }
                        // If the swap succeeds, the replaced job is cancelled with
                        // InterruptedMutationException. If it fails while the slot still holds the
                        // same value, the swap is tried again. If another writer has changed the
                        // slot, the outer loop reads it again.
                        do {
                            if (current.compareAndSet(previous, mutation)) {
                                if (previous != null) {
                                    // The earlier job is cancelled before this one waits for the
                                    // mutex.
                                    previous.job.cancel(InterruptedMutationException("Mutation interrupted"))
                                }
                                val mutex = guard.mutex
                                val task = arg2 as SuspendBlock
                                // Mutation, mutex, block and guard are stored before lock so that
                                // label 1 can restore them once the mutex is acquired.
                                savedO = mutation
                                savedValue = mutex
                                savedM = task
                                savedN = guard
                                this.label = 1
                                if (mutex.lock(this) === suspended) {
                                    return suspended
                                }
                                lock = mutex
                                block = task
                                break@acquire
                            }
                        } while (current.get() === previous)
                    }
                } else if (label.toInt() == 1) {
                    // Label 1 resumes with the mutex held. The block has not yet run.
                    guard = savedN as MutationGuard
                    block = savedM as SuspendBlock
                    lock = savedValue as LockHandle
                    mutation = savedO as ActiveMutation
                    ResultKt.throwOnFailure(result)
                } else if (label.toInt() == 2) {
                    // Label 2 resumes after the block. Here the guard was stored in savedM, not
                    // savedN, and the block itself is no longer needed.
                    guard = savedM as MutationGuard
                    lock = savedValue as LockHandle
                    mutation = savedO as ActiveMutation
                } else {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // The block runs with the mutex held. When resuming at label 2, its result is only
                // checked for failure and returned.
                val blockResult: Any? = try {
                    if (label.toInt() == 2) {
                        ResultKt.throwOnFailure(result)
                        result
                    } else {
                        savedO = mutation
                        savedValue = lock
                        savedM = guard
                        savedN = null
                        this.label = 2
                        val invoked = block.invoke(this)
                        if (invoked === suspended) {
                            return suspended
                        }
                        invoked
                    }
                } catch (e: Throwable) {
                    // On failure, the registration is cleared only while it still points to this
                    // mutation, so a newer mutation that replaced it stays registered. The inner
                    // catch unlocks the mutex and rethrows the original error.
                    try {
                        val current = guard.currentMutation
                        while (!current.compareAndSet(mutation, null) && current.get() === mutation) {}
                        throw e
                    } catch (e2: Throwable) {
                        lock.unlock(null)
                        throw e2
                    }
                }
                // On success the registration is cleared in the same way. The mutex is unlocked
                // whether or not clearing throws, and the block's result is returned.
                try {
                    val current = guard.currentMutation
                    while (!current.compareAndSet(mutation, null) && current.get() === mutation) {}
                } catch (e: Throwable) {
                    lock.unlock(null)
                    throw e
                }
                lock.unlock(null)
                return blockResult
            }
            else -> {
                // Shows the processing step, parses the file into rows, turns the selected columns
                // into word pairs, merges them with the existing pairs, and then returns to file
                // selection with the change flag recomputed. Errors other than cancellation show
                // an invalid-file message at the column-mapping step.
                val context = arg1 as Context
                val state = arg2 as ImportState
                val viewModel = savedM as WordScanViewModel
                val label = this.label
                // The processing step is published only on a fresh start, so resuming after the
                // parse or the delay does not publish it again.
                if (label.toInt() == 0) {
                    ResultKt.throwOnFailure(result)
                    val uiState = viewModel.uiState
                    while (true) {
                        val value = uiState.value
                        if (uiState.compareAndSet(
                                value,
                                ImportState.copy(
                                    value as ImportState, null, null, null, null, false, false, false,
                                    null, null, false, false, null, null, null, null, false,
                                    ImportStep.PROCESSING, null, null, null, null, 0, null, null, null,
                                    false, true, 66781183
                                )
                            )
                        ) {
                            break
                        }
                    }
                } else if (label.toInt() != 1 && label.toInt() != 2) {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    try {
                        val pairs: List<*>
                        if (label.toInt() == 2) {
                            pairs = savedValue as List<*>
                            ResultKt.throwOnFailure(result)
                        } else {
                            val parsed: Any?
                            if (label.toInt() == 1) {
                                ResultKt.throwOnFailure(result)
                                parsed = result
                            } else {
                                // The parser is chosen by the format's ordinal. The first two
                                // constants each get their own FileParser, and any other ordinal
                                // throws NoWhenBranchMatchedException, which the handler below
                                // turns into the invalid-file state.
                                val format = savedN as FileFormat
                                val ordinal = format.ordinal
                                val parser: FileParser
                                if (ordinal != 0) {
                                    if (ordinal != 1) {
                                        throw NoWhenBranchMatchedException()
                                    }
                                    parser = FileParser(24.toByte())
                                } else {
                                    parser = FileParser(5.toByte())
                                }
                                val uri = savedO as Uri
                                this.label = 1
                                // Label 1 is set before parse, so a suspended parse resumes with
                                // its rows as the result.
                                parsed = parser.parse(uri, context, this)
                                if (parsed === suspended) {
                                    return suspended
                                }
                            }
                            val rows = parsed as List<*>
                            // With a header row, the first row is skipped, so 5 parsed rows give 4
                            // candidates. An empty result stays empty.
                            val selectedRows = if (state.hasHeaderRow && !rows.isEmpty()) rows.drop(1) else rows
                            val imported = ArrayList<WordPair>()
                            for (row in selectedRows as List<List<*>>) {
                                // Both column indexes must be set. A null throws inside the try
                                // and ends in the invalid-file state.
                                val firstColumn: Int = state.sourceColumn!!
                                val secondColumn: Int = state.targetColumn!!
                                val pair: WordPair?
                                if (row.size > firstColumn && row.size > secondColumn) {
                                    val first = (row.get(firstColumn) as String).trim()
                                    val second = (row.get(secondColumn) as String).trim()
                                    // A row is kept when at least one side is non-empty after
                                    // trimming. A row with both sides blank is dropped.
                                    if (first.length > 0 || second.length > 0) {
                                        // getAndAdd returns the value before the increment, so
                                        // each row's id is one lower than the last. A counter at 3
                                        // gives -3, then -4.
                                        val idCounter = viewModel.nextTempId
                                        // imported pairs get negative ids until they are saved
                                        val id = -idCounter.getAndAdd(1L)
                                        val listId = viewModel.listId
                                        pair = WordPair(id, listId, first, second)
                                    } else {
                                        pair = null
                                    }
                                } else {
                                    pair = null
                                }
                                if (pair != null) {
                                    imported.add(pair)
                                }
                            }
                            // The timer starts after parsing, so only the filtering and merge
                            // below count toward the five-second minimum.
                            val startTime = System.currentTimeMillis()
                            val existing: Iterable<*> = state.pairs
                            val kept = ArrayList<Any?>()
                            // Existing pairs whose source and target are both empty are dropped.
                            // The imported pairs are appended after the kept ones before
                            // mergePairs runs.
                            for (item in existing) {
                                val pair = item as WordPair
                                if (pair.source.length > 0 || pair.target.length > 0) {
                                    kept.add(item)
                                }
                            }
                            pairs = viewModel.mergePairs(kept + imported)
                            val elapsed = System.currentTimeMillis() - startTime
                            // keep the processing step visible for at least five seconds
                            if (elapsed < 5000L) {
                                // The merged pairs are stored so that label 2 can restore them
                                // after the delay.
                                savedValue = pairs
                                this.label = 2
                                if (Delays.delay(5000L - elapsed, this) === suspended) {
                                    return suspended
                                }
                            }
                        }
                        // First builds a copy with the merged pairs at the file-selection step. A
                        // second copy then sets the change flag, computed by computeHasChanges
                        // from that copy's list name, languages and pairs. The compare-and-set
                        // uses the value read at the start of the loop and retries from a fresh
                        // read.
                        val uiState = viewModel.uiState
                        do {
                            val value = uiState.value
                            val current = value
                            val updated = ImportState.copy(
                                value as ImportState, null, null, null, pairs, false, false, false, null,
                                null, false, false, null, null, null, null, false,
                                ImportStep.FILE_SELECTION, null, null, null, null, 0, null, null, null,
                                false, false, 67010551
                            )
                        } while (!uiState.compareAndSet(
                                current,
                                ImportState.copy(
                                    updated, null, null, null, null, false,
                                    viewModel.computeHasChanges(updated.listName, updated.sourceLanguage, updated.targetLanguage, updated.pairs),
                                    false, null, null, false, false, null, null, null, null, false, null, null,
                                    null, null, null, 0, null, null, null, false, false, 134217695
                                )
                            )
                        )
                    } catch (e: Exception) {
                        // A cancelled import stops here instead of showing an invalid file.
                        if (e is CancellationException) throw e
                        // The error is logged, the message is loaded from resources, and the step
                        // goes back to column mapping.
                        Log.e("Import", "Import failed", e)
                        val uiState = viewModel.uiState
                        do {
                            val value = uiState.value
                            val current = value
                            val currentState = value as ImportState
                            val message = context.getString(R.string.import_error_invalid_file)
                        } while (!uiState.compareAndSet(
                                current,
                                ImportState.copy(
                                    currentState, null, null, null, null, false, false, false, null, null, false,
                                    false, null, null, null, null, false, ImportStep.COLUMN_MAPPING, null, message,
                                    null, null, 0, null, null, null, false, false, 66781183
                                )
                            )
                        )
                    }
                } catch (e: Throwable) {
                    // Runs for any throwable that escapes, including cancellation. importJob is
                    // cleared only when it exists and is no longer active, and the throwable is
                    // rethrown.
                    val job = viewModel.importJob
                    if (job != null && !job.isActive) {
                        viewModel.importJob = null
                    }
                    throw e
                }
                // The same check runs on normal completion. Both paths return Unit, whether or not
                // the job was cleared.
                val job = viewModel.importJob
                if (job != null && !job.isActive) {
                    viewModel.importJob = null
                    return unit
                }
                return unit
            }
        }
    }
}
