package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.github.jallevo.voclet.data.database.WordPair

// The names under which CoroutineTask's practice setups (kinds 0 and 1) reach the connect board and the
// flashcards.

typealias StateHandle = SavedStateHandle
typealias BoardLayout = CardLayout
typealias GridPosition = CardKey
typealias Counter = CardIdCounter
typealias ConnectPracticeState = ConnectPracticeUiState
typealias PracticeState = FlashcardState

object ConnectBoard {
    @JvmStatic fun createCard(counter: CardIdCounter, pair: WordPair, maxX: Float, maxY: Float, first: Boolean) =
        ComposeHelpers.createWordParticle(counter, pair, maxX, maxY, first)

    @JvmStatic fun fillPlayground(stack: ArrayList<*>, freePositions: ArrayList<*>, layout: CardLayout) =
        ComposeHelpers.zipIntoMap(stack, freePositions, layout)
}

/** The cards on the board, by cell. */
val CardPositions.cards get() = entries

/** The flashcard practice of the selected lists: its speech, its pairs' source and the cards' state. */
class FlashcardViewModel(
    @JvmField val repository: WordRepository,
    @JvmField val speech: TtsPlayer,
    @JvmField val stateHandle: SavedStateHandle,
) : ViewModel() {
    @JvmField val uiState = MutableFlow(FlashcardState(0, emptyList<Any?>(), false, false, 0, 0, emptyMap<Any?, Any?>()))
}
