/*
 * Defines the letters, slots and tiles of the fill-in-the-blanks practice, and the Kotlin copy
 * functions and aliases through which the practice view model reads and rebuilds
 * FillBlanksPracticeUiState. String.layout centres tile i at (2i+1)/(2n) of the width and halfway
 * down. For example, three letters on 300 dp sit at 50, 150 and 250 dp. Two coroutine bodies run
 * after an answer: CompletionTask hands over to advance, and WrongPlacementTask waits, restores a
 * slot and unblocks input. prepareSpeech works out each list's speech language and readies the
 * speech player for that set.
 */
package unnamed

import androidx.compose.ui.unit.Dp
import com.github.jallevo.voclet.data.database.AppSettings
import com.github.jallevo.voclet.data.database.WordPair
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// The fill-in-the-blanks practice's own pieces (letters, slots, tiles) and the Kotlin shapes in which
// PracticeViewModel uses the Java FillBlanksPracticeUiState.

/** One letter of the practised word and its position in it. */
class WordLetter(@JvmField val character: Char, @JvmField val index: Int)

/**
 * A slot of the word: its expected letter, the letter placed in it (null while blank) and whether a dropped
 * letter was right (null for a letter shown from the start or revealed).
 */
class LetterSlot(@JvmField val expected: WordLetter, @JvmField val placed: Char?, @JvmField val correct: Boolean?) {
    companion object {
        /**
         * Keeps the expected letter and replaces only the placed letter and its verdict; for
         * example, passing null and null empties a slot.
         */
        @JvmStatic fun copy(slot: LetterSlot, placed: Char?, correct: Boolean?) = LetterSlot(slot.expected, placed, correct)
    }
}

val LetterSlot.letter get() = placed

/** A letter tile that can be dragged into a blank: its id, letter, and centre in the letter area. */
class DraggableLetter(@JvmField val id: Int, @JvmField val letter: Char, @JvmField val x: Dp, @JvmField val y: Dp)

/** One tile a letter, spread evenly along the middle of an area of the given width and height. */
fun String.layout(width: Dp, height: Dp): List<DraggableLetter> = mapIndexed { i, letter ->
    DraggableLetter(i, letter, Dp(width.value * (2 * i + 1) / (2 * length)), Dp(height.value / 2))
}

val FillBlanksPracticeUiState.correctAnswers get() = correctWordsCount
val FillBlanksPracticeUiState.wrongAnswers get() = incorrectWordsCount
/**
 * A null dimensions pair gives a null size rather than a zero size. The halves are cast to Dp, so
 * a pair holding anything else throws.
 */
val FillBlanksPracticeUiState.containerSize get() = screenDimensions?.sizes()
val FillBlanksPracticeUiState.letterAreaSize get() = lettersAreaSize?.sizes()

private fun WordListWithPairs.sizes() = kotlin.Pair(first as Dp, second as Dp)

/**
 * Several parameter names differ from the fields they default to. translation is currentPrompt,
 * letters is letterSlots, letterSlots is letterSlotStates, availableTiles is draggableLetters,
 * placedTiles is slotCentersPx, selectedSlot is hoveredSlotIndex, feedback is
 * wrongAnimationSlotIndex, isChecking is isUserBlocked and showHint is wordComplete. In the
 * constructor call, selectedSlot goes after draggedTile, in hoveredSlotIndex's place.
 */
fun FillBlanksPracticeUiState.copy(
    currentWordIndex: Int = this.currentWordIndex,
    currentWord: String = this.currentWord,
    translation: String = this.currentPrompt,
    letters: List<Any?> = this.letterSlots,
    letterSlots: List<LetterSlot> = this.letterSlotStates,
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
    wordPairs, currentWordIndex, currentWord, translation, letters, letterSlots, availableTiles, placedTiles,
    lettersAreaSize, selectedTile, draggedTile, selectedSlot, mistakeCount, isAnswerWrong, feedback, isChecking,
    showHint, showSolution, isAnswerCorrect, correctAnswers, wrongAnswers, isLoading, sessionInitialized,
    practiceComplete, screenDimensions, density, languageMap,
)

// The names under which CameraImportCoroutine's practice kinds (2, 3) reach the fill-blanks view model and state.

val FillBlanksPracticeUiState.items: List<WordPair> get() = wordPairs
val FillBlanksPracticeUiState.correctCount get() = correctWordsCount
val FillBlanksPracticeUiState.wrongCount get() = incorrectWordsCount
val FillBlanksPracticeUiState.isFinished get() = practiceComplete
val FillBlanksPracticeUiState.cardSize get() = containerSize

/**
 * Replaces only the pair list, position, counts, loading flag and finished flag and carries every
 * other field over. Setting items therefore does not rebuild the current word or its slots.
 */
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

/** After a word is completed: records it and moves on (PracticeViewModel.advance). */
class CompletionTask(
    private val kind: Byte, completion: Continuation<Any?>?, private val viewModel: PracticeViewModel, private val firstTry: Boolean,
) : (kotlinx.coroutines.CoroutineScope, Continuation<Any?>) -> Any? {
    // Starts advance on the caller's continuation without dispatching. It returns either advance's
    // result or the suspension marker.
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: Continuation<Any?>): Any? =
        (suspend { viewModel.advance() }).startCoroutineUninterceptedOrReturn(completion)
}

/** After a wrong letter: shows it a moment, then gives the slot back as it was and lets the user go on. */
class WrongPlacementTask(
    private val viewModel: PracticeViewModel, private val slotIndex: Int, private val slot: LetterSlot,
    completion: Continuation<Any?>?, private val kind: Byte,
) : (kotlinx.coroutines.CoroutineScope, Continuation<Any?>) -> Any? {
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: Continuation<Any?>): Any? =
        (suspend {
            // The wrong letter stays visible for 800 ms before the slot is restored.
            delay(WRONG_LETTER_SHOWN_MS)
            // update reruns the lambda whenever the state changed in the meantime, so each attempt
            // copies the slot list afresh.
            viewModel._uiState.update { state ->
                val slots = state.letterSlotStates.toMutableList()
                // Skips the restore when the slot list has shrunk below slotIndex during the
                // delay, which would otherwise throw IndexOutOfBoundsException.
                if (slotIndex < slots.size) slots[slotIndex] = slot
                // Clearing isChecking and feedback unblocks input and ends the wrong-slot
                // animation.
                state.copy(letterSlots = slots, isChecking = false, feedback = null)
            }
        }).startCoroutineUninterceptedOrReturn(completion)

    companion object {
        const val WRONG_LETTER_SHOWN_MS = 800L
    }
}

/**
 * Each list's speech language (its second language, else "en", replaced by the settings' override for it),
 * as the practice setups work it out; the speech is made ready for them.
 */
suspend fun PracticeViewModel.prepareSpeech(listIds: List<Long>) {
    // When no settings are stored yet, the first emission is null and default AppSettings are
    // used.
    val settings = repository.settingsDao.getSettings().first() ?: AppSettings()
    val languages = LinkedHashMap<Long, String>()
    for (list in repository.loadWordLists(listIds)) {
        // A list without a language gets "en". An override keyed by that code replaces it, so
        // mapping "de" to "de-AT" makes a German list speak "de-AT".
        val language = list.language ?: "en"
        languages[list.id] = settings.languageMappings[language] as String? ?: language
    }
    // The set passes each language once, however many lists share it.
    speechPlayer.prepareLanguages(languages.values.toSet())
    _uiState.update {
        @Suppress("UNCHECKED_CAST")
        FillBlanksPracticeUiState.copy(it, null, 0, null, null, null, null, null, null, null, null, null, null, 0, false,
            null, false, false, false, false, 0, 0, false, false, null, 0f, languages as Map<Any?, Any?>, 0x3FFFFFF)
    }
}
