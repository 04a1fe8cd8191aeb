/*
 * ConnectBoard and the cards extension only pass through to ComposeHelpers and CardPositions.
 * FlashcardViewModel keeps a FlashcardState flow and launches the loading of its pairs when it is
 * constructed. It moves index and flipped through copies of that state.
 * ConnectPracticeUiState.with rebuilds the state, letting only the drag, board and score fields be
 * replaced. cardAt maps a touch in px to a card; drop settles a drag in one state update and
 * speaks a matched pair afterwards.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.jallevo.voclet.data.database.WordPair
import kotlinx.coroutines.flow.update

// The names under which CoroutineTask's practice setups (kinds 0 and 1) reach the connect board and the
// flashcards, the flashcards' view model, and the connect practice's drop.

object ConnectBoard {
    @JvmStatic fun createCard(counter: CardIdCounter, pair: WordPair, maxX: Float, maxY: Float, first: Boolean) =
        ComposeHelpers.createWordParticle(counter, pair, maxX, maxY, first)

    @JvmStatic fun fillPlayground(stack: ArrayList<*>, freePositions: ArrayList<*>, layout: CardLayout) =
        ComposeHelpers.zipIntoMap(stack, freePositions, layout)
}

/** The cards on the board, by cell. */
val CardPositions.cards get() = entries

/**
 * The flashcards (and spell it) of the selected lists: its start loads the pairs (CoroutineTask kind 1); the
 * card shows word1, flipping it shows and speaks word2, next moves on.
 */
class FlashcardViewModel(
    @JvmField val repository: WordRepository,
    ttsManager: TtsManager,
    @JvmField val stateHandle: SavedStateHandle,
) : ViewModel() {
    @JvmField val speech = TtsPlayer(ttsManager, viewModelScope)
    /**
     * Starts at index 0 with no items, neither flipped nor finished, until the load fills it in.
     */
    @JvmField val uiState = MutableStateFlow(FlashcardState(0, emptyList<Any?>(), false, false, 0, 0, emptyMap<Any?, Any?>()))

    init {
        // The load is launched in init, once per view model, as soon as the entry's view model is
        // created.
        CoroutineLauncher.launch(viewModelScope, null, null, CoroutineTask(stateHandle, this, null, 1), 3)
    }

    val state get() = uiState.value as FlashcardState

    /** The pair of the card shown, if any. */
    val pair get() = state.let { if (it.finished) null else it.items.getOrNull(it.index) as WordPair? }

    fun flip() {
        uiState.update { (it as FlashcardState).let { s -> FlashcardState.copy(s, 0, null, !s.flipped, false, 0, 0, null, 0x7B) } }
        // flipped is read back after the update: turning to the back speaks word2, turning to the
        // front is silent.
        if (state.flipped) speakAnswer()
    }

    /** Says word2 of the card in its list's language. */
    fun speakAnswer() {
        val pair = pair ?: return
        // The language is looked up by the pair's list id; a list with no entry is spoken as "en".
        speech.speak(pair.word2, state.languages[pair.wordListId] as String? ?: "en")
    }

    fun next() = uiState.update {
        val s = it as FlashcardState
        // Before the last card, index goes up by one and the card shows its front again. After the
        // last card (index 9 of 10, say), index returns to 0 and finished is set.
        if (s.index + 1 < s.items.size) FlashcardState.copy(s, s.index + 1, null, false, false, 0, 0, null, 0x72)
        else FlashcardState.copy(s, 0, null, false, true, 0, 0, null, 0x77)
    }
}

/** A copy of the connect state with the given values. */
fun ConnectPracticeUiState.with(
    density: ConnectPracticeUiState.ScreenDensity? = this.density, stack: List<*> = this.stack,
    freePositions: List<*> = this.freePositions, cardPositions: CardPositions = this.cardPositions,
    draggedCardId: Int? = this.draggedCardId, dragStart: LongValue2? = this.dragStart,
    dragPosition: LongValue2? = this.dragPosition, targetCardId: Int? = this.targetCardId,
    matchedCardIds: Set<*> = this.matchedCardIds, wrongCardIds: Set<*> = this.wrongCardIds,
    isFinished: Boolean = this.isFinished, matchedPairs: Int = this.matchedPairs, wrongAttempts: Int = this.wrongAttempts,
) = ConnectPracticeUiState(
    layout, density, stack, freePositions, cardPositions, draggedCardId, dragStart, dragPosition, targetCardId,
    selectedCardId, matchedCardIds, wrongCardIds, message, isFinished, matchedPairs, wrongAttempts, totalPairs, isLoading,
    languages,
)

/** The card whose 140 x 80 dp area holds [position] (px on the board), as DispatchFunction kind 18 finds it. */
fun ConnectPracticeUiState.cardAt(position: Long): CardInfo? {
    // Without a density, that is before the board's first measure, no touch hits a card.
    val density = density ?: return null
    val x = density.toDp(unpackX(position))
    val y = density.toDp(unpackY(position))
    // Cards are tested in board order and the first whose box holds the point wins; the edges
    // count as inside.
    return cardPositions.entries.entries.firstOrNull { (key, card) ->
        val offset = ComposeHelpers.computeItemOffset(card, key, layout)
        x >= offset.x && x <= offset.x + 140f && y >= offset.y && y <= offset.y + 80f
    }?.value
}

/**
 * The dragged card is let go. On its partner (the other side of its pair) both cards leave the board, the
 * stack refills the free cells and word2 is spoken; the practice ends when every pair is matched. On any
 * other card it is a wrong attempt. A [cancelled] drag only ends.
 */
fun ConnectPracticeViewModel.drop(cancelled: Boolean) {
    var matched: WordPair? = null
    // update may run this lambda again if the state changed in the meantime, so matched is reset
    // on every run and keeps only the last run's pair.
    uiState.update { value ->
        val state = value as ConnectPracticeUiState
        // Every outcome builds on this base, which clears the drag and the target.
        val ended = state.with(draggedCardId = null, dragStart = null, dragPosition = null, targetCardId = null)
        val cells = state.cardPositions.entries
        val from = cells.entries.firstOrNull { it.value.id == state.draggedCardId }
        val onto = cells.entries.firstOrNull { it.value.id == state.targetCardId }
        matched = null
        // A cancelled drag, a finished practice, or a dragged or target card missing from the
        // board ends the drag without scoring.
        if (cancelled || state.isFinished || from == null || onto == null) {
            ended
        } else if (from.value.pair.id == onto.value.pair.id && from.value.isTerm != onto.value.isTerm) {
            val board = LinkedHashMap(cells)
            board.remove(from.key)
            board.remove(onto.key)
            // The freed cells go to the end of the free list, after cells that were already free.
            val free = ArrayList<Any?>(state.freePositions).apply { add(from.key); add(onto.key) }
            val stack = ArrayList<Any?>(state.stack)
            // The board refills up to its cell count but never beyond 14 cards: a 3 x 4 layout
            // takes 12, a 4 x 4 layout takes 14. It stops early when the stack or the free cells
            // run out.
            val room = minOf(state.layout.rows * state.layout.columns, 14)
            while (board.size < room && stack.isNotEmpty() && free.isNotEmpty()) {
                // Cells and cards are both taken from the front of their lists, so the earliest
                // free cells fill first.
                board[free.removeAt(0) as CardKey] = stack.removeAt(0) as CardInfo
            }
            matched = from.value.pair
            ended.with(
                stack = stack, freePositions = free, cardPositions = CardPositions(board),
                matchedCardIds = state.matchedCardIds.plus(listOf(from.value.id, onto.value.id)), wrongCardIds = emptySet<Int>(),
                matchedPairs = state.matchedPairs + 1, isFinished = state.matchedPairs + 1 >= state.totalPairs,
            )
        } else {
            // A mismatch marks both cards wrong and counts one attempt; no card leaves the board.
            ended.with(wrongCardIds = setOf(from.value.id, onto.value.id), wrongAttempts = state.wrongAttempts + 1)
        }
    }
    // Speaking happens after the update, outside the lambda, so a retried update cannot speak
    // twice.
    val pair = matched ?: return
    val language = (uiState.value as ConnectPracticeUiState).languages[pair.wordListId] as String?
    speech.speak(pair.word2, language ?: "en")
}
