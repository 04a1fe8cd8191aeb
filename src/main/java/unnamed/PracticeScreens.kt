/*
 * show picks a screen by route kind and builds it from the MainActivity behind the composer. The
 * activity supplies the word repository and the TTS manager to view models scoped to the
 * back-stack entry. Each screen collects its view model's state flow and redraws from it, while
 * gestures and buttons call back into the view model or update the flow directly. The connect and
 * fill-in-the-blanks boards wait for their first measured size before dealing cards or loading
 * letters. They convert between gesture px and state dp with the display density.
 */
package unnamed

import android.graphics.Color
import androidx.lifecycle.viewModelScope
import com.github.jallevo.voclet.MainActivity
import com.github.jallevo.voclet.R
import com.github.jallevo.voclet.data.database.AppSettings
import com.github.jallevo.voclet.data.database.WordPair
import kotlinx.coroutines.flow.update

// The practice screens (RouteScreen kinds 7 to 10, `<mode>/{selectedListIds}/{focusFilter}`): flashcards,
// connect, fill in the blanks and spell it, each with the view model of its back-stack entry; and the home
// screen's choice of the words to practise.

object PracticeScreens {
    /** The focus options: the words practised, as the route's focusFilter names them, with their labels. */
    private val FOCUS = listOf("all" to R.string.focus_all, "hard" to R.string.focus_hard, "starred" to R.string.focus_starred)

    /** The practice screen of RouteScreen [kind]. */
    @JvmStatic fun show(kind: Int, entry: NavEntry, composer: Composer) {
        // The composer's context must be the MainActivity; any other context fails this cast.
        val activity = composer.context as MainActivity
        // Kinds outside 7 to 10 draw nothing here.
        when (kind) {
            // Flashcards and spell it use the same view model class, each instance taken from its
            // own back-stack entry.
            7 -> flashcards(flashcardViewModel(entry, activity), composer)
            8 -> connect(entry, activity, composer)
            9 -> fillBlanks(entry, activity, composer)
            10 -> spellIt(flashcardViewModel(entry, activity), composer)
        }
    }

    /**
     * Home's focus menu: a button showing the option chosen; its menu lists the options, the chosen one with
     * its icon (DifficultyIcon), and picking one stores its name in [focus] and closes the menu (SetValueAction).
     */
    @JvmStatic fun focusMenu(focus: MutableValue, composer: Composer) {
        // Whether the menu is open survives recomposition through remember; it starts closed.
        val expanded = Remember.remember(composer) { Remember.mutableStateOf(false) } as MutableValueState
        val open = expanded.getValue() as Boolean
        // Home starts the focus at "all", which is index 0.
        val chosen = FOCUS.indexOfFirst { it.first == (focus.getValue() as NamedValue).name }
        LayoutComposables.Column(ModifierCompanion.Default, composer, 20) {
            // The button toggles from the open flag read at composition time.
            RouteScreen.button(composer.context.getString(FOCUS[chosen].second) + " ▾", { expanded.setValue(!open) }, composer, 21)
            Menus.DropdownMenu(open, composer, 22) {
                FOCUS.forEachIndexed { i, (name, label) ->
                    LayoutComposables.Row(ModifierCompanion.Default, composer, 23) {
                        DifficultyIcon(i, chosen, WordListWithPairs(name, label)).invoke(composer, 0)
                        Menus.DropdownMenuItem(composer.context.getString(label), {
                            SetValueAction(focus, name, callback { expanded.setValue(it) }, open).run()
                        }, composer, 24)
                    }
                }
            }
        }
    }

    private fun flashcardViewModel(entry: NavEntry, activity: MainActivity) =
        entry.viewModel(FlashcardViewModel::class.java) { handle -> FlashcardViewModel(activity.wordRepository, activity.ttsManager, handle) }

    private fun flashcards(viewModel: FlashcardViewModel, composer: Composer) {
        // collectAsState starts from the view model's current state, so the first frame shows it
        // without waiting for an emission.
        val state = Remember.collectAsState(composer, viewModel.uiState, viewModel.state).getValue() as FlashcardState
        val colors = composer.consume(ColorLocals.LocalColors) as ColorScheme
        LayoutComposables.Column(PaddingModifiers.paddingAll(fill, 16f), composer, 1) {
            FunctionDispatcher(state, 15.toByte()).invoke(composer, 0)
            // pair is null once the practice is finished, or while items has no entry at index
            // (for example before the pairs load), so neither the card nor the next button is
            // drawn then.
            val pair = viewModel.pair
            if (state.finished) {
                RouteScreen.text(composer.context.getString(R.string.practice_done), composer)
            } else if (pair != null) {
                // A tap on the card calls flip, which speaks word2 only when the card turns to its
                // back.
                ToggleComposables.Surface({ viewModel.flip() }, colors.surface, PaddingModifiers.paddingAll(fill, 8f), composer, 2) {
                    RouteScreen.text(if (state.flipped) pair.word2 else pair.word1, composer)
                }
                RouteScreen.button(composer.context.getString(R.string.practice_next), { viewModel.next() }, composer, 3)
            }
        }
    }

    /** The typed answer of WordPairDialogContent variant 0, checked against word2 (trimmed). */
    private fun spellIt(viewModel: FlashcardViewModel, composer: Composer) {
        val state = Remember.collectAsState(composer, viewModel.uiState, viewModel.state).getValue() as FlashcardState
        // The typed answer and the feedback live across recompositions; next clears them for the
        // new card.
        val card = Remember.remember(composer) { ColumnSelectState() } as ColumnSelectState
        val focus = Remember.remember(composer) { FocusHandle() } as FocusHandle
        val context = composer.context
        LayoutComposables.Column(PaddingModifiers.paddingAll(fill, 16f), composer, 1) {
            // The counter is 1-based: index 0 of 12 items shows "1 / 12".
            RouteScreen.text("${state.index + 1} / ${state.items.size} " + context.getString(R.string.home_spell_it), composer)
            val pair = viewModel.pair
            if (state.finished) {
                RouteScreen.text(context.getString(R.string.practice_done), composer)
            } else if (pair != null) {
                // Only a width above 600 dp counts as wide, so 601 dp is wide and 600 dp is not.
                val wide = context.resources.configuration.screenWidthDp > 600
                val check = action {
                    // The typed answer is trimmed but compared case-sensitively: " cat " matches
                    // "cat", "Cat" does not.
                    val right = (card.answer.getValue() as String).trim() == pair.word2
                    card.feedback.setValue(context.getString(if (right) R.string.practice_correct else R.string.practice_wrong))
                    // Only a right answer is spoken; a wrong one just shows the wrong-answer text.
                    if (right) viewModel.speakAnswer()
                }
                val showAnswer = action {
                    card.feedback.setValue(pair.word2)
                    viewModel.speakAnswer()
                }
                // The card is cleared before moving on, so old feedback never shows on the new
                // pair; focus then returns to the handle given to the dialog content.
                val next = action {
                    card.clear()
                    viewModel.next()
                    focus.requestFocus()
                }
                BoxWithConstraintsLayout.BoxWithConstraints(fill, composer, 2,
                    WordPairDialogContent(wide, pair, card, focus, callback { card.answer.setValue(it) }, check, showAnswer, next))
            }
        }
    }

    private fun connect(entry: NavEntry, activity: MainActivity, composer: Composer) {
        // The fields are set inside the factory, so speech, state handle and repository are in
        // place before the screen reads the view model.
        val viewModel = entry.viewModel(ConnectPracticeViewModel::class.java) { handle ->
            ConnectPracticeViewModel().apply {
                speech = TtsPlayer(activity.ttsManager, viewModelScope)
                stateHandle = handle
                repository = activity.wordRepository
            }
        }
        val uiState = viewModel.uiState
        val state = Remember.collectAsState(composer, uiState, uiState.value).getValue() as ConnectPracticeUiState
        // The display density converts px (measured sizes, drag positions) into the dp the layout
        // uses.
        val density = activity.resources.displayMetrics.density
        LayoutComposables.Column(PaddingModifiers.paddingAll(SizeModifiers.fillMaxSize(ModifierCompanion.Default, 1f), 16f), composer, 1) {
            FunctionDispatcher(state, 8.toByte()).invoke(composer, 0)
            if (state.isFinished) {
                RouteScreen.text(activity.getString(R.string.practice_done), composer)
                // A finished practice shows only the done text; the board is not built.
                return@Column
            }
            // The board, once measured, is laid out in cells and dealt (CoroutineTask kind 0).
            var board = LayoutModifiers.onSizeChanged(SizeModifiers.fillMaxSize(ModifierCompanion.Default, 1f)) { width, height ->
                uiState.update { (it as ConnectPracticeUiState).with(density = ConnectPracticeUiState.ScreenDensity(density)) }
                // Sizes arrive in px: 1080 px at density 3 gives a 360 dp wide grid.
                val layout = ComposeHelpers.computeGridLayout(width / density, height / density)
                // Every size change launches the deal again with the new layout.
                CoroutineLauncher.launch(viewModel.viewModelScope, null, null, CoroutineTask(viewModel, layout, null, 0), 3)
            }
            board = DragGestures.detectDragGestures(board, { start ->
                val card = (uiState.value as ConnectPracticeUiState).cardAt(start)
                if (card != null) FunctionDispatcher(viewModel, 9.toByte()).invoke(card.id, LongValue2(start))
            }, { viewModel.drop(false) }, { viewModel.drop(true) }, { change, _ ->
                if ((uiState.value as ConnectPracticeUiState).draggedCardId != null) DispatchFunction(viewModel, 18.toByte()).invoke(LongValue2(change.position))
            })
            LayoutComposables.Box(board, composer, 2) {
                for ((key, card) in state.cardPositions.entries) {
                    // The group is keyed by card id, which keeps each card's composition tied to
                    // the card as it changes cells.
                    composer.startGroup(card.id)
                    val offset = ComposeHelpers.computeItemOffset(card, key, state.layout)
                    var x = offset.x
                    var y = offset.y
                    val dragged = card.id == state.draggedCardId
                    // The dragged card follows the finger: the px moved since the drag start,
                    // divided by density, is added to its cell offset. For example, 90 px to the
                    // right at density 3 moves it 30 dp.
                    if (dragged && state.dragPosition != null && state.dragStart != null) {
                        x += (unpackX(state.dragPosition.value) - unpackX(state.dragStart.value)) / density
                        y += (unpackY(state.dragPosition.value) - unpackY(state.dragStart.value)) / density
                    }
                    // Wrong comes before target, and target before dragged, so a card marked wrong
                    // keeps that colour even while it is dragged.
                    val color = when {
                        state.wrongCardIds.contains(card.id as Any?) -> WRONG
                        card.id == state.targetCardId -> TARGET
                        dragged -> CHOSEN
                        else -> PLAIN
                    }
                    // Every card is 140 x 80 dp, the same area that cardAt tests for hits.
                    val modifier = ClickModifiers.background(LayoutModifiers.offset(LayoutModifiers.size(ModifierCompanion.Default, 140f, 80f), x, y, offset.rotation), color)
                    plainText(if (card.isTerm) card.pair.word1 else card.pair.word2, modifier, composer)
                    composer.endGroup(false)
                }
            }
        }
    }

    /** The practice area's layout in dp: the slots' row at the top, the letters' area below it. */
    private const val SLOT_TOP = 16f
    private const val SLOT_SIZE = 40f
    private const val SLOT_GAP = 8f
    private const val LETTERS_TOP = 100f
    private const val LETTERS_HEIGHT = 150f
    private const val TILE_SIZE = 44f

    private fun fillBlanks(entry: NavEntry, activity: MainActivity, composer: Composer) {
        val viewModel = entry.viewModel(PracticeViewModel::class.java) { handle ->
            PracticeViewModel(activity.wordRepository, activity.ttsManager, AppSettings()).apply { savedStateHandle = handle }
        }
        // Leaving stops the speech (FillBlanksDragHandler kind 0), then releases it (the default kind).
        Remember.remember(composer) {
            object : RememberObserver {
                override fun onRemembered() {}
                override fun onForgotten() {
                    FillBlanksDragHandler(viewModel, 0).invoke()
                    FillBlanksDragHandler(viewModel, -1).invoke()
                }
            }
        }
        val uiState = viewModel._uiState
        val state = Remember.collectAsState(composer, uiState, uiState.value).getValue() as FillBlanksPracticeUiState
        val density = activity.resources.displayMetrics.density
        LayoutComposables.Column(PaddingModifiers.paddingAll(fill, 16f), composer, 1) {
            FunctionDispatcher(state, 14.toByte()).invoke(composer, 0)
            if (state.practiceComplete) {
                RouteScreen.text(activity.getString(R.string.practice_done), composer)
                RouteScreen.text(activity.getString(R.string.practice_score, state.correctWordsCount, state.incorrectWordsCount), composer)
            } else {
                RouteScreen.text(state.currentPrompt, composer)
            }
            // Once measured, the area's size and the density are set, then the practice loads (kind 2).
            var area = LayoutModifiers.onSizeChanged(LayoutModifiers.size(fill, 0f, LETTERS_TOP + LETTERS_HEIGHT)) { width, height ->
                uiState.update {
                    FillBlanksPracticeUiState.copy(it, null, 0, null, null, null, null, null, null, null, null, null, null, 0, false, null,
                        false, false, false, false, 0, 0, false, false, WordListWithPairs(Dp(width / density), Dp(height / density)),
                        density, null, 0x4FFFFFF)
                }
                // The initialized flag makes only the first measure load the practice; later size
                // changes only update the dimensions.
                if (!viewModel.initialized) {
                    viewModel.initialized = true
                    FillBlanksDragHandler(viewModel, 2).invoke()
                }
            }
            // A drag starts on a letter: the slots' centres are recorded and the letter chosen; each move finds
            // the slot it is over (DispatchFunction kind 23) and the release places the letter (kind 1).
            area = DragGestures.detectDragGestures(area, { start ->
                val current = uiState.value
                // Tiles are hit-tested in list order, and the first whose 44 dp box holds the
                // touch wins.
                val tile = current.draggableLetters.firstOrNull { tileBox(it as DraggableLetter, start, density) } as DraggableLetter?
                if (!current.isUserBlocked && tile != null) {
                    // Slot centres are recomputed at every drag start from the current width and
                    // slot count, so each new word's slots are used.
                    uiState.update { it.copy(selectedTile = tile.id, draggedTile = LongValue2(start), placedTiles = slotCenters(it, density)) }
                }
            }, { FillBlanksDragHandler(viewModel, 1).invoke() }, { FillBlanksDragHandler(viewModel, 1).invoke() }, { change, _ ->
                if (uiState.value.selectedLetterId != null) DispatchFunction(viewModel, 23.toByte()).invoke(LongValue2(change.position))
            })
            LayoutComposables.Box(area, composer, 2) {
                // Width in dp of the measured area; 0 before the first measure.
                val width = (state.screenDimensions?.first as Dp?)?.value ?: 0f
                state.letterSlotStates.forEachIndexed { i, slot ->
                    composer.startGroup(i)
                    // A checked slot shows right or wrong first; the hover colour shows only on
                    // unchecked slots, and a grey blank only on empty ones.
                    val color = when {
                        slot.correct == true -> RIGHT
                        slot.correct == false -> WRONG
                        i == state.hoveredSlotIndex -> TARGET
                        slot.placed == null -> BLANK
                        else -> PLAIN
                    }
                    val x = slotLeft(state.letterSlotStates.size, width, i)
                    val modifier = LayoutModifiers.offset(LayoutModifiers.size(ModifierCompanion.Default, slotSize(state.letterSlotStates.size, width), SLOT_SIZE), x, SLOT_TOP, 0f)
                    plainText(slot.placed?.toString() ?: "", ClickModifiers.background(modifier, color), composer)
                    composer.endGroup(false)
                }
                for (tile in state.draggableLetters) {
                    tile as DraggableLetter
                    // Tile groups are keyed from 1000 up, apart from the slot groups, which are
                    // keyed by index.
                    composer.startGroup(1000 + tile.id)
                    var x = tile.x.value
                    // Tile y is stored relative to the letters' area, so LETTERS_TOP is added to
                    // place it in the whole area.
                    var y = LETTERS_TOP + tile.y.value
                    val drag = state.dragPosition
                    if (tile.id == state.selectedLetterId && drag != null) {
                        // A dragged tile is centred on the finger. The drag position in px is
                        // divided by density, so (300, 450) px at density 3 gives (100, 150) dp.
                        x = unpackX(drag.value) / density
                        y = unpackY(drag.value) / density
                    }
                    // The offset moves the tile's top-left corner, so (x, y) ends up as its
                    // centre, 22 dp back on each axis.
                    val modifier = LayoutModifiers.offset(LayoutModifiers.size(ModifierCompanion.Default, TILE_SIZE, TILE_SIZE), x - TILE_SIZE / 2, y - TILE_SIZE / 2, 0f)
                    plainText(tile.letter.toString(), ClickModifiers.background(modifier, CHOSEN), composer)
                    composer.endGroup(false)
                }
            }
            // Show answer appears only while a practice that has words is running and not loading.
            if (!state.practiceComplete && !state.isLoading && state.wordPairs.isNotEmpty()) {
                RouteScreen.button(activity.getString(R.string.practice_show_answer), { FillBlanksDragHandler(viewModel, 3).invoke() }, composer, 3)
            }
        }
    }

    /** A slot's width: 40 dp, less when the word's slots would not fit the area's [width]. */
    private fun slotSize(count: Int, width: Float) = minOf(SLOT_SIZE, (width - SLOT_GAP * (count - 1)) / count)

    /** The left edge of slot [i], the row of [count] slots centred in the area's [width]. */
    private fun slotLeft(count: Int, width: Float, i: Int): Float {
        // Five slots in 300 dp keep their 40 dp, since (300 - 32) / 5 = 53.6; ten slots shrink to
        // (300 - 72) / 10 = 22.8 dp.
        val size = slotSize(count, width)
        // Five slots in 300 dp start at (300 - 200 - 32) / 2 = 34 dp, and each following slot 48
        // dp further right, so slot 4 starts at 226 dp.
        return (width - count * size - (count - 1) * SLOT_GAP) / 2 + i * (size + SLOT_GAP)
    }

    /** The slots' centres in px in the practice area, by index, as kind 23 reads them. */
    private fun slotCenters(state: FillBlanksPracticeUiState, density: Float): Map<Any?, Any?> {
        val width = (state.screenDimensions?.first as Dp?)?.value ?: 0f
        val count = state.letterSlotStates.size
        // Keys are the slot indexes 0 until count. Each value packs the centre x and y in px; y is
        // the same (16 + 20) dp times density for every slot.
        return (0 until count).associate { i ->
            i to LongValue2(packFloats((slotLeft(count, width, i) + slotSize(count, width) / 2) * density, (SLOT_TOP + SLOT_SIZE / 2) * density))
        }
    }

    /** Whether [position] (px in the practice area) is on [tile]. */
    private fun tileBox(tile: DraggableLetter, position: Long, density: Float) =
        Math.abs(unpackX(position) / density - tile.x.value) <= TILE_SIZE / 2 &&
            Math.abs(unpackY(position) / density - LETTERS_TOP - tile.y.value) <= TILE_SIZE / 2

    /**
     * A getter, so each use builds a new full-width modifier.
     */
    private val fill get() = SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1f)

    /**
     * The background colours chosen by the when blocks for cards, slots and tiles.
     */
    private val PLAIN = Nodes.color(0xFFE8EAF6.toInt())
    private val BLANK = Nodes.color(0xFFE0E0E0.toInt())
    private val CHOSEN = Nodes.color(0xFFFFF59D.toInt())
    private val TARGET = Nodes.color(0xFFBBDEFB.toInt())
    private val RIGHT = Nodes.color(0xFFC8E6C9.toInt())
    private val WRONG = Nodes.color(0xFFFFCDD2.toInt())

    /** Dark text in the middle of a card, slot or letter of a light colour. */
    private fun plainText(text: String, modifier: ModifierChain, composer: Composer) = TextComposables.Text(
        text, LayoutModifiers.center(modifier), Nodes.color(Color.BLACK), 0L, null, null, 0L, null, 0L, 0, true, Int.MAX_VALUE, 1, null, composer, 0, 0, 0,
    )

    /**
     * Runs block and returns Unit as the Function0 result.
     */
    private fun action(block: () -> Unit) = object : Function0<Any?> {
        override fun invoke(): Any? = block().let { Unit }
    }

    /**
     * Passes the value to block and returns Unit as the Function1 result.
     */
    private fun callback(block: (Any?) -> Unit) = object : Function1<Any?, Any?> {
        override fun invoke(value: Any?): Any? = block(value).let { Unit }
    }
}
