package unnamed

import androidx.compose.ui.unit.Dp
import com.github.jallevo.voclet.data.database.AppSettings
import com.github.jallevo.voclet.data.database.WordPair

// The fill-in-the-blanks practice's own pieces (letters, slots, tiles) and the Kotlin shapes in which
// PracticeViewModel uses the Java FillBlanksPracticeUiState.

/** The user's settings, as the practice view model is handed them. */
typealias UserPreferences = AppSettings

/** One letter of the practised word and its position in it. */
class WordLetter(@JvmField val character: Char, @JvmField val index: Int)

/** A slot of the word: its expected letter, the letter it shows (null while blank) and the tile placed in it. */
class PracticeWordSlot(@JvmField val expected: WordLetter, @JvmField val letter: Char?, @JvmField val placed: Any?)

/** A letter tile that can be dragged into a blank: its id, letter, and centre in the letter area. */
class TileInfo(@JvmField val id: Int, @JvmField val letter: Char, @JvmField val x: Dp, @JvmField val y: Dp)

/** One tile a letter, spread evenly along the middle of an area of the given width and height. */
fun String.layout(width: Dp, height: Dp): List<TileInfo> = mapIndexed { i, letter ->
    TileInfo(i, letter, Dp(width.value * (2 * i + 1) / (2 * length)), Dp(height.value / 2))
}

val FillBlanksPracticeUiState.correctAnswers get() = correctWordsCount
val FillBlanksPracticeUiState.wrongAnswers get() = incorrectWordsCount
val FillBlanksPracticeUiState.containerSize get() = screenDimensions?.sizes()
val FillBlanksPracticeUiState.letterAreaSize get() = lettersAreaSize?.sizes()

private fun WordListWithPairs.sizes() = kotlin.Pair(first as Dp, second as Dp)

fun FillBlanksPracticeUiState.copy(
    currentWordIndex: Int = this.currentWordIndex,
    currentWord: String = this.currentWord,
    translation: String = this.currentPrompt,
    letters: List<Any?> = this.letterSlotStates,
    letterSlots: List<PracticeWordSlot> = this.letterSlots,
    availableTiles: List<Any?> = this.draggableLetters,
    placedTiles: Map<Any?, Any?> = this.slotCentersPx,
    selectedSlot: Int? = this.hoveredSlotIndex,
    selectedTile: Int? = this.selectedLetterId,
    draggedTile: LongValue2? = this.dragPosition,
    mistakeCount: Int = this.mistakeCount,
    isAnswerWrong: Boolean = this.hasAnyMistake,
    feedback: Int? = this.wrongAnimationSlotIndex,
    isChecking: Boolean = this.isUserBlocked,
    showHint: Boolean = this.wordComplete,
    showSolution: Boolean = this.showingSolution,
    isAnswerCorrect: Boolean = this.wordCompletedSuccessfully,
    correctAnswers: Int = this.correctWordsCount,
    wrongAnswers: Int = this.incorrectWordsCount,
    practiceComplete: Boolean = this.practiceComplete,
) = FillBlanksPracticeUiState(
    wordPairs, currentWordIndex, currentWord, translation, letterSlots, letters, availableTiles, placedTiles,
    lettersAreaSize, selectedTile, draggedTile, selectedSlot, mistakeCount, isAnswerWrong, feedback, isChecking,
    showHint, showSolution, isAnswerCorrect, correctAnswers, wrongAnswers, isLoading, sessionInitialized,
    practiceComplete, screenDimensions, density, languageMap,
)

// The names under which CameraImportCoroutine's practice kinds (2, 3) reach the fill-blanks view model and state.
typealias FillBlanksViewModel = PracticeViewModel
typealias FillBlanksUiState = FillBlanksPracticeUiState
typealias PracticeMode = SessionKind

val FillBlanksPracticeUiState.items: List<WordPair> get() = wordPairs
val FillBlanksPracticeUiState.currentIndex get() = currentWordIndex
val FillBlanksPracticeUiState.correctCount get() = correctWordsCount
val FillBlanksPracticeUiState.wrongCount get() = incorrectWordsCount
val FillBlanksPracticeUiState.isFinished get() = practiceComplete
val FillBlanksPracticeUiState.cardSize get() = containerSize

fun FillBlanksPracticeUiState.copy(
    items: List<WordPair> = wordPairs,
    currentIndex: Int = currentWordIndex,
    correctCount: Int = correctWordsCount,
    wrongCount: Int = incorrectWordsCount,
    isLoading: Boolean = this.isLoading,
    isFinished: Boolean = practiceComplete,
) = FillBlanksPracticeUiState(
    items, currentIndex, currentWord, currentPrompt, letterSlots, letterSlotStates, draggableLetters, slotCentersPx,
    lettersAreaSize, selectedLetterId, dragPosition, hoveredSlotIndex, mistakeCount, hasAnyMistake,
    wrongAnimationSlotIndex, isUserBlocked, wordComplete, showingSolution, wordCompletedSuccessfully, correctCount,
    wrongCount, isLoading, sessionInitialized, isFinished, screenDimensions, density, languageMap,
)

/** `showWord(index, width)`: the word at [index] with its blanks, for a card [width] dp wide. */
fun PracticeViewModel.showWord(index: Int, width: Float) = prepareBlanks(index, Dp(width))
