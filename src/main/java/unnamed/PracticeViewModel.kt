/*
 * Runs a fill-in-the-blanks practice held in one MutableStateFlow. prepareBlanks loads the word at
 * an index, hides some of its letters and turns them into tiles; advance scores the current word
 * from its mistake count, pauses, then loads the next index or marks the practice complete.
 * advance needs currentWordIndex to point into wordPairs. buildLetterTiles works out the tiles
 * still free from a state without changing it.
 */
package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.jallevo.voclet.data.database.AppSettings
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.Pair

class PracticeViewModel(
    private val wordRepository: WordRepository,
    ttsManager: TtsManager,
    private val preferences: AppSettings,
) : ViewModel() {

    var initialized = false

    val repository: WordRepository get() = wordRepository
    @JvmField var savedStateHandle = androidx.lifecycle.SavedStateHandle()

    /**
     * The private property shadows the constructor parameter, so speech goes through a TtsPlayer
     * built over the given TtsManager and viewModelScope.
     */
    private val ttsManager = TtsPlayer(ttsManager, viewModelScope)

    /** The practice's speech, as FillBlanksDragHandler reaches it. */
    @JvmField val speechPlayer = this.ttsManager

    /**
     * Starts with empty collections and strings and mostly zero, null or false values;
     * prepareBlanks fills in the per-word fields.
     */
    @JvmField
    val _uiState = MutableStateFlow(
        FillBlanksPracticeUiState(
            emptyList(), 0, "", "", emptyList(), emptyList(), emptyList(), emptyMap(),
            null, null, null, null, 0, false, null, false, false, false, false,
            0, 0, false, false, false, null, 1.0f, emptyMap(),
        )
    )

    val uiState: StateFlow<FillBlanksPracticeUiState> = _uiState.asStateFlow()

    companion object {
        // Each letter already shown in a slot removes one matching character from currentWord;
        // whatever remains, in word order, is laid out as tiles.
        fun buildLetterTiles(state: FillBlanksPracticeUiState, tileSize: Dp, spacing: Dp): List<DraggableLetter> {
            // Example: "apple" with both 'p' slots filled takes both 'p's off the tiles, leaving
            // "ale".
            val filledLetters = state.letterSlotStates.mapNotNull { it.letter }
            val remainingLetters = state.currentWord.toCharArray().toMutableList()

            // Take one occurrence off the tiles for every slot that already shows a letter
            for (letter in filledLetters) {
                // remove drops only the first match and ignores a letter that is not in the word.
                remainingLetters.remove(letter)
            }

            if (remainingLetters.isEmpty()) {
                return emptyList()
            }

            return remainingLetters.joinToString(separator = "") { it.toString() }.layout(tileSize, spacing)
        }
    }

    /**
     * The state is read once at entry, so the next index comes from that snapshot even after the
     * 500 ms pause. A word counts as correct only with zero mistakes.
     */
    suspend fun advance() {
        val currentState = _uiState.value
        val wordPair = currentState.wordPairs[currentState.currentWordIndex]

        val correct = currentState.mistakeCount == 0
        wordRepository.setWordListState(wordPair.id, correct, SessionKind.FILL_BLANKS)

        _uiState.update {
            it.copy(
                correctAnswers = if (correct) it.correctAnswers + 1 else it.correctAnswers,
                wrongAnswers = if (!correct) it.wrongAnswers + 1 else it.wrongAnswers,
            )
        }
        delay(500L)

        val index = currentState.currentWordIndex + 1
        val containerSize = currentState.containerSize
        if (index >= currentState.wordPairs.size) {
            _uiState.update { it.copy(practiceComplete = true) }
        } else if (containerSize != null) {
            prepareBlanks(index, tileSize = containerSize.first)
        }
    }

    fun prepareBlanks(index: Int, tileSize: Dp) {

        val state = _uiState.value
        if (index >= state.wordPairs.size) {
            _uiState.update { it.copy(practiceComplete = true) }
            return
        }

        val pair = state.wordPairs[index]
        val word = pair.word2
        val letters = word.mapIndexed { i, char -> WordLetter(char, i) }

        // At most five blanks; a short word keeps at least one letter visible
        val length = word.length
        // Example: "cat" gives maxBlanks 3 and 2 blanks; "banana" gives maxBlanks 5 and 5 blanks,
        // leaving one letter shown; an empty word gives 0.
        val maxBlanks = minOf(5, length)
        val blankCount = if (length <= maxBlanks) length - minOf(1, length) else maxBlanks
        // toSet keeps the shuffled order, so the tiles built from these positions come out in
        // random order, not word order.
        val blankPositions = (0 until length).shuffled().take(blankCount).toSet()

        val letterSlots = letters.mapIndexed { i, letter ->
            if (i in blankPositions) {
                LetterSlot(letter, null, null)
            } else {
                LetterSlot(letter, letter.character, null)
            }
        }

        // A stored letter area size wins; otherwise tileSize is the width and 150 dp the height.
        val (width, height) = state.letterAreaSize ?: Pair(tileSize, 150.dp)
        val blankLetters = blankPositions.map { word[it] }
        val tiles = blankLetters.joinToString(separator = "").layout(width, height)

        // Per-word fields are reset so nothing carries over from the previous word; wordPairs and
        // the answer counters are left as they are.
        _uiState.update {
            it.copy(
                currentWordIndex = index,
                currentWord = pair.word2,
                translation = pair.word1,
                letters = letters,
                letterSlots = letterSlots,
                availableTiles = tiles,
                placedTiles = emptyMap(),
                selectedSlot = null,
                selectedTile = null,
                draggedTile = null,
                mistakeCount = 0,
                showHint = false,
                feedback = null,
                isChecking = false,
                isAnswerCorrect = false,
                isAnswerWrong = false,
                showSolution = false,
            )
        }
    }

}
