/*
 * Tests the rules of the practices through their view models and handlers directly, against the
 * real database and repository of a launched MainActivity. Helpers store settings and lists
 * through the DAOs, build a view model, and settle until its asynchronous load has landed. The
 * fill-in-the-blanks tests write _uiState directly and invoke handlers by their numeric kind,
 * checking blank counts, tiles, mistakes, hovering, reveal timing and streaks. The connect test
 * injects speech, state handle and repository by hand before launching its load. tearDown closes
 * the database so each test starts from an empty one.
 */
package com.github.jallevo.voclet

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.github.jallevo.voclet.data.database.AppSettings
import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AiProvider
import unnamed.CardInfo
import unnamed.CardLayout
import unnamed.ConnectPracticeUiState
import unnamed.ConnectPracticeViewModel
import unnamed.CoroutineLauncher
import unnamed.CoroutineTask
import unnamed.DispatchFunction
import unnamed.DraggableLetter
import unnamed.FillBlanksDragHandler
import unnamed.FlashcardViewModel
import unnamed.LetterSlot
import unnamed.LongValue2
import unnamed.PracticeViewModel
import unnamed.ThemeMode
import unnamed.TtsPlayer
import unnamed.copy
import java.util.concurrent.TimeUnit

/** The rules the practices rest on, through their view models and handlers. */
@RunWith(RobolectricTestRunner::class)
class PracticeRulesTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        activity = launchApp().get() as MainActivity
    }

    @After
    fun tearDown() = closeAppDatabase()

    private fun pair(word1: String, word2: String, starred: Boolean = false, streak: Int = 0) = WordPair(0, 0, word1, word2, starred, streak)

    private fun settings(overrides: Map<String, String> = emptyMap()) = runBlocking {
        // The overrides map is what anOverrideReplacesTheLanguage uses to turn de into de-CH.
        activity.database.appSettingsDao().save(AppSettings(1, ThemeMode.SYSTEM, true, overrides, true, AiProvider.GEMINI, "", ""))
    }

    /** Stores a list (en to de) with [pairs]; its id and its stored pairs. */
    private fun store(vararg pairs: WordPair): Pair<Long, List<WordPair>> = runBlocking {
        val database = activity.database
        val id = database.wordListDao().insert(WordList(0, "List", "en", "de"))
        // Each pair is copied onto the new list's id before inserting. Reading them back returns
        // them with the ids the database assigned, which later calls such as setWordListState
        // need.
        database.wordPairDao().insertWordPairs(pairs.map { WordPair.copy(it, id, null, null, false, 0, 60) })
        // first() takes the current emission of the list's pair flow.
        id to database.wordPairDao().getWordPairsForList(id).first()
    }

    /** The flashcards of the route's arguments, once loaded (CoroutineTask kind 1). */
    private fun flashcards(vararg arguments: Pair<String, String>): FlashcardViewModel {
        val viewModel = FlashcardViewModel(activity.wordRepository, activity.ttsManager, SavedStateHandle(mapOf(*arguments)))
        // Loading is asynchronous; a non-empty languages map is taken as the sign that the state
        // has been filled in.
        settle { viewModel.state.languages.isNotEmpty() }
        return viewModel
    }

    /** Fill in the blanks of [pairs], the first word prepared in a 300 dp area. */
    private fun fillBlanks(pairs: List<WordPair>): PracticeViewModel {
        val viewModel = PracticeViewModel(activity.wordRepository, activity.ttsManager, AppSettings())
        // The items are put straight into the state, with no loading, so prepareBlanks works on
        // exactly these pairs.
        viewModel._uiState.update { it.copy(items = pairs) }
        viewModel.prepareBlanks(0, unnamed.Dp(300f))
        return viewModel
    }

    /**
     * Packs two floats into one Long: the raw bits of x go in the high 32 bits and those of y in
     * the low 32. The mask keeps a negative y's sign bits out of x's half.
     */
    private fun offset(x: Float, y: Float) = LongValue2((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL))

    @Test
    fun hardAndStarredSelectTheirPairsOfTheListsNamed() {
        settings()
        val (first, firstPairs) = store(pair("dog", "Hund", starred = true), pair("cat", "Katze"))
        val (second, _) = store(pair("owl", "Eule", starred = true))
        store(pair("bee", "Biene", starred = true))
        // A pair answered before is a hard one.
        runBlocking { activity.wordRepository.setWordListState(firstPairs[1].id, false, unnamed.SessionKind.FILL_BLANKS) }
        // The entry x between the two ids is expected to be ignored. The third list is not named,
        // so its starred bee never appears.
        fun words(focus: String) = flashcards("selectedListIds" to "$first,x,$second", "focusFilter" to focus)
            .state.items.map { (it as WordPair).word1 }.toSet()
        assertEquals(setOf("dog", "owl"), words("starred"))
        assertEquals(setOf("cat"), words("hard"))
        assertEquals(setOf("dog", "cat", "owl"), words("all"))
    }

    @Test
    fun anOverrideReplacesTheLanguage() {
        settings(mapOf("de" to "de-CH"))
        val (id, _) = store(pair("dog", "Hund"))
        assertEquals("de-CH", flashcards("selectedListIds" to "$id").state.languages[id])
    }

    @Test
    fun oneThreeAndEightLettersGiveZeroTwoAndFiveBlanks() {
        // The blanks are counted on the second word: lengths 1, 3 and 8 are expected to give 0, 2
        // and 5 blanks.
        val viewModel = fillBlanks(listOf(pair("a", "a"), pair("b", "abc"), pair("c", "abcdefgh")))
        for ((index, blanks) in listOf(0, 2, 5).withIndex()) {
            viewModel.prepareBlanks(index, unnamed.Dp(300f))
            val state = viewModel._uiState.value
            // Blanks are the slots with nothing placed, and exactly one draggable tile is expected
            // for each.
            assertEquals(blanks, state.letterSlotStates.count { it.placed == null })
            assertEquals(blanks, state.draggableLetters.size)
        }
    }

    @Test
    fun theTilesHoldOneLetterForEachEmptySlotWhenALetterRepeats() {
        val state = fillBlanks(listOf(pair("apple", "apple")))._uiState.value
        // Every slot is filled with its expected letter except the one expecting 'a', so apple
        // leaves a single empty slot. Only an a tile is wanted for it, although p repeats.
        val filled = state.copy(letterSlots = state.letterSlotStates.map { LetterSlot(it.expected, it.expected.character.takeIf { c -> c != 'a' }, null) })
        assertEquals(listOf('a'), PracticeViewModel.buildLetterTiles(filled, unnamed.Dp(300f), unnamed.Dp(8f)).map { it.letter })
    }

    @Test
    fun aWrongLetterCountsAMistakeAndItsSlotIsRestoredAndAReleaseOffAnySlotCountsNothing() {
        val viewModel = fillBlanks(listOf(pair("dog", "Hund")))
        val state = viewModel._uiState.value
        // The first blank, and a tile whose letter differs from what that blank expects, together
        // set up a wrong drop.
        val blank = state.letterSlotStates.indexOfFirst { it.placed == null }
        val wrong = state.draggableLetters.map { it as DraggableLetter }.first { it.letter != state.letterSlotStates[blank].expected.character }
        // Selecting a tile and a slot in the state stands for a drag that ends over that slot;
        // handler kind 1 then handles the release.
        viewModel._uiState.update { it.copy(selectedTile = wrong.id, selectedSlot = blank) }
        FillBlanksDragHandler(viewModel, 1).invoke()
        assertEquals(1, viewModel._uiState.value.mistakeCount)
        assertEquals(false, viewModel._uiState.value.letterSlotStates[blank].correct)
        // The wrong letter stays placed while the user is blocked. Once unblocked, the slot is
        // expected to be empty again.
        settle { !viewModel._uiState.value.isUserBlocked }
        assertNull(viewModel._uiState.value.letterSlotStates[blank].placed)

        // With no slot selected the release lands off every slot. The mistake count stays at 1,
        // the selection clears, and all 3 tiles remain.
        viewModel._uiState.update { it.copy(selectedTile = wrong.id, selectedSlot = null) }
        FillBlanksDragHandler(viewModel, 1).invoke()
        assertEquals(1, viewModel._uiState.value.mistakeCount)
        assertNull(viewModel._uiState.value.selectedLetterId)
        assertEquals(3, viewModel._uiState.value.draggableLetters.size)
    }

    @Test
    fun aMoveHoversOnlyAnEmptySlotInReach() {
        val viewModel = fillBlanks(listOf(pair("dog", "Hund")))
        // Slot i is centred at (100 i, 0) px; the density is 1, so the reach is 84 px.
        viewModel._uiState.update { it.copy(placedTiles = (0 until 4).associate { i -> i to offset(100f * i, 0f) }) }
        val slots = viewModel._uiState.value.letterSlotStates
        val filled = slots.indexOfFirst { it.placed != null }
        val empty = slots.indexOfFirst { it.placed == null }
        fun hover(x: Float): Int? {
            // Kind 23 receives the packed pointer position and is expected to set
            // hoveredSlotIndex.
            DispatchFunction(viewModel, 23).invoke(offset(x, 0f))
            return viewModel._uiState.value.hoveredSlotIndex
        }
        // At the filled slot's centre nothing hovers. 40 px from the empty slot's centre is within
        // the 84 px reach, and x = 1000 is out of reach of every slot.
        assertNull(hover(100f * filled))
        assertEquals(empty, hover(100f * empty + 40f))
        assertNull(hover(1000f))
    }

    @Test
    fun aRevealRecordsTheWordWrongAfterThreeSecondsAndTheLastWordCompletesThePractice() {
        val (listId, pairs) = store(pair("dog", "Hund", streak = 2))
        val viewModel = fillBlanks(pairs)
        // Kind 3 places every letter, revealing the word. The next two idles of 2900 ms and 100 ms
        // fall on either side of the 3 s mark at which the reveal counts the word as wrong.
        FillBlanksDragHandler(viewModel, 3).invoke()
        assertTrue(viewModel._uiState.value.letterSlotStates.all { it.placed != null })
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS)
        assertEquals(0, viewModel._uiState.value.incorrectWordsCount)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // The only word is now done, so the practice completes and the stored streak of 2 drops to
        // 0.
        settle { viewModel._uiState.value.practiceComplete }
        assertEquals(1, viewModel._uiState.value.incorrectWordsCount)
        assertTrue(viewModel._uiState.value.practiceComplete)
        assertEquals(0, runBlocking { activity.database.wordPairDao().getWordPairsForList(listId).first().single().correctInARow })
    }

    @Test
    fun theStackHoldsBothCardsOfEveryPairAndNoPairsGiveNoneOfNone() {
        settings()
        val (id, _) = store(pair("dog", "Hund"), pair("cat", "Katze"), pair("owl", "Eule"))
        val (empty, _) = store()
        fun deal(listId: Long): ConnectPracticeUiState {
            val viewModel = ConnectPracticeViewModel()
            viewModel.speech = TtsPlayer(activity.ttsManager, viewModel.viewModelScope)
            viewModel.stateHandle = SavedStateHandle(mapOf("selectedListIds" to "$listId"))
            viewModel.repository = activity.wordRepository
            // The load is started by hand through CoroutineLauncher with kind 3; settle then waits
            // for isLoading to clear.
            CoroutineLauncher.launch(viewModel.viewModelScope, null, null, CoroutineTask(viewModel, CardLayout(16f, 16f, 160f, 100f, 2, 2), null, 0), 3)
            settle { !(viewModel.uiState.value as ConnectPracticeUiState).isLoading }
            return viewModel.uiState.value as ConnectPracticeUiState
        }
        val dealt = deal(id)
        // The cards placed on the board plus those in the stack must hold, for each of the three
        // pairs, exactly one term card and one other card.
        val cards = dealt.stack.map { it as CardInfo } + dealt.cardPositions.entries.values
        assertEquals(4, dealt.cardPositions.entries.size)
        assertEquals(3, dealt.totalPairs)
        assertEquals(setOf("dog", "cat", "owl"), cards.map { it.pair.word1 }.toSet())
        assertTrue(cards.groupBy { it.pair.id }.values.all { sides -> sides.map { it.isTerm }.sorted() == listOf(false, true) })
        val none = deal(empty)
        // A list without pairs is expected to read 0/0 here.
        assertEquals("0/0", none.host + "/" + none.path)
    }
}
