/*
 * Runs one of five view-model actions chosen by kind: stop speech (0), finish a letter drag (1),
 * launch a CameraImportCoroutine (2), reveal the word (3), or release the speech player (any other
 * value). The drag and reveal paths read FillBlanksPracticeUiState from the view model's _uiState
 * flow. They write back through compareAndSet retry loops, each building the new state from the
 * value just read, so a concurrent change is not overwritten. A completed word triggers speech and
 * a CompletionTask; a wrong drop launches a WrongPlacementTask and counts a mistake.
 */
package unnamed;

import androidx.lifecycle.ViewModelKt;
import android.util.Log;

import com.github.jallevo.voclet.data.database.WordPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

public final class FillBlanksDragHandler implements Function0 {
    /**
     * Selects the action in invoke, so one class serves five callbacks on the same view model.
     */
    public final byte kind;
    public final PracticeViewModel viewModel;

    public FillBlanksDragHandler(PracticeViewModel viewModel, byte kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        PracticeViewModel practiceViewModel = this.viewModel;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                practiceViewModel.speechPlayer.stop();
                return unit;
            case 1: {
                // state is a snapshot taken when the drag ends; each write below rereads the flow
                // rather than reusing it.
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = practiceViewModel._uiState;
                FillBlanksPracticeUiState state = (FillBlanksPracticeUiState) stateFlow.getValue();
                Integer letterId = state.draggedLetterId;
                Integer hoveredSlot = state.hoveredSlot;
                Log.d("FillBlanks", ">>> DRAG END: letterId=" + letterId + ", hoveredSlot=" + hoveredSlot);
                // A locked state or a missing dragged id falls through to the final reset, so the
                // drag is cleared in both cases.
                if (!state.locked) {
                    Integer draggedId = state.draggedLetterId;
                    if (draggedId != null) {
                        // Linear search for the letter with the dragged id. found stays null when
                        // no letter matches, for example once that letter has already left the
                        // pool.
                        Iterator iterator = state.letters.iterator();
                        Object found;
                        do {
                            if (!iterator.hasNext()) {
                                found = null;
                                break;
                            }
                            found = iterator.next();
                        } while (((DraggableLetter) found).id != draggedId.intValue());
                        DraggableLetter letter = (DraggableLetter) found;
                        Character character;
                        if (letter != null) {
                            character = letter.letter;
                        } else {
                            character = null;
                        }
                        Log.d("FillBlanks", ">>> DRAG END: letter=" + character + ", slotIndex=" + hoveredSlot);
                        // The placement needs both a known letter and a hovered slot; otherwise
                        // control falls to the no-target reset below.
                        if (character != null && hoveredSlot != null) {
                            Log.d("FillBlanks", ">>> DRAG END: Validating placement");
                            int letterIdValue = draggedId;
                            char charValue = character;
                            int slotIndex = hoveredSlot;
                            // Rereads the state so the slot lookup uses the latest slots list.
                            FillBlanksPracticeUiState current = (FillBlanksPracticeUiState) stateFlow.getValue();
                            // getOrNull gives null for an index outside slots, such as slot 5 in a
                            // four-slot word. The handler then returns without resetting the drag
                            // state.
                            LetterSlot slot = (LetterSlot) CollectionsKt.getOrNull(current.slots, slotIndex);
                            if (slot == null) {
                                return unit;
                            }
                            char expected = slot.expected.character;
                            List slots = current.slots;
                            // The char comparison is exact, so 'a' dropped on an 'A' slot counts
                            // as wrong.
                            if (charValue == expected) {
                                // Copies the list so the previous state's slots stay unmodified;
                                // the chosen slot gets the dropped letter and a TRUE flag.
                                ArrayList updatedSlots = new ArrayList(slots);
                                updatedSlots.set(slotIndex, LetterSlot.copy(slot, character, Boolean.TRUE));
                                Iterable letters = current.letters;
                                // Keeps every letter except the one dropped, so that letter leaves
                                // the pool.
                                ArrayList remaining = new ArrayList<>();
                                for (Object item : letters) {
                                    if (((DraggableLetter) item).id != letterIdValue) {
                                        remaining.add(item);
                                    }
                                }
                                Object expectedValue;
                                FillBlanksPracticeUiState previous;
                                // compareAndSet fails if another writer changed the value after
                                // getValue, and the loop then retries from the new value.
                                // updatedSlots and remaining were computed once from current and
                                // are reused on each retry.
                                do {
                                    expectedValue = stateFlow.getValue();
                                    previous = (FillBlanksPracticeUiState) expectedValue;
                                } while (!stateFlow.compareAndSet(expectedValue,
                                        FillBlanksPracticeUiState.copy(previous, null, 0, null, null, null, updatedSlots, remaining, null, null, null, null,
                                        null, 0, false, null, false, false, false, false, 0, 0, false, false, null,
                                        0.0f, null, 134214047)));
                                // Checks for completion against the state just written.
                                FillBlanksPracticeUiState updated = (FillBlanksPracticeUiState) stateFlow.getValue();
                                List updatedList = updated.slots;
                                // An empty slots list skips the loop and counts as complete.
                                if (updatedList == null || !updatedList.isEmpty()) {
                                    // Returns at the first slot that is empty or holds a different
                                    // letter. For example, with slots A, B, C and C still empty,
                                    // it returns here and the word stays open.
                                    for (LetterSlot each : (List<LetterSlot>) updatedList) {
                                        Character placed = each.placed;
                                        if (placed != null) {
                                            char wanted = each.expected.character;
                                            if (placed.charValue() == wanted) {
                                                continue;
                                            }
                                        }
                                        return unit;
                                    }
                                }
                                // Every slot holds its expected letter: the word is complete.
                                boolean firstTry = !updated.hadMistakes;
                                // firstTry is true only when the word was finished with no
                                // recorded mistakes. The pair is read at currentIndex, and get
                                // throws if currentIndex is outside wordPairs.
                                WordPair pair = (WordPair) updated.wordPairs.get(updated.currentIndex);
                                Object nextValue;
                                FillBlanksPracticeUiState next;
                                do {
                                    nextValue = stateFlow.getValue();
                                    next = FillBlanksPracticeUiState.copy((FillBlanksPracticeUiState) nextValue, null, 0, null, null, null, null, null, null, null,
                                            null, null, null, 0, false, null, true, true, false, firstTry, 0, 0, false,
                                            false, null, 0.0f, null, 133857279);
                                } while (!stateFlow.compareAndSet(nextValue, next));
                                // The language code is looked up by the pair's listId; a missing
                                // entry falls back to "en".
                                String language = (String) updated.languageCodes.get(pair.listId);
                                String languageCode = language == null ? "en" : language;
                                practiceViewModel.speechPlayer.speak(pair.targetWord, languageCode);
                                // The completion work runs in the view-model scope and receives
                                // firstTry; invoke does not wait for it.
                                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(practiceViewModel), null, null, new CompletionTask((byte) 0, null, practiceViewModel, firstTry), 3);
                                return unit;
                            }
                            // Wrong letter: the slot shows the letter with a FALSE flag, and
                            // hoveredSlot is passed into the new state.
                            ArrayList updatedSlots = new ArrayList(slots);
                            updatedSlots.set(slotIndex, LetterSlot.copy(slot, character, Boolean.FALSE));
                            Object expectedValue;
                            FillBlanksPracticeUiState previous;
                            do {
                                expectedValue = stateFlow.getValue();
                                previous = (FillBlanksPracticeUiState) expectedValue;
                            } while (!stateFlow.compareAndSet(expectedValue,
                                    FillBlanksPracticeUiState.copy(previous, null, 0, null, null, null, updatedSlots, null, null, null, null, null, null,
                                    0, true, hoveredSlot, true, false, false, false, 0, 0, false, false, null, 0.0f, null,
                                    134156767)));
                            // WrongPlacementTask receives the slot index and the slot as it was
                            // before the wrong letter was set.
                            CoroutineLauncher.launch(ViewModelKt.getViewModelScope(practiceViewModel), null, null, new WrongPlacementTask(practiceViewModel, slotIndex, slot, null, (byte) 0), 3);
                            Object latestValue;
                            FillBlanksPracticeUiState latest;
                            // A separate loop increments mistakeCount from the value read inside
                            // it, so 2 becomes 3 even if another update landed in between.
                            do {
                                latestValue = stateFlow.getValue();
                                latest = (FillBlanksPracticeUiState) latestValue;
                            } while (!stateFlow.compareAndSet(latestValue,
                                    FillBlanksPracticeUiState.copy(latest, null, 0, null, null, null, null, null, null, null, null, null, null,
                                    latest.mistakeCount + 1, false, null, false, false, false, false, 0, 0, false, false, null,
                                    0.0f, null, 134213631)));
                            return unit;
                        }
                        // Reached when the letter id matched nothing or no slot was hovered; the
                        // drag state is reset.
                        Log.d("FillBlanks", ">>> DRAG END: No valid target - resetting");
                        Object resetValue;
                        do {
                            resetValue = stateFlow.getValue();
                        } while (!stateFlow.compareAndSet(resetValue,
                                FillBlanksPracticeUiState.copy((FillBlanksPracticeUiState) resetValue, null, 0, null, null, null, null, null, null, null, null, null,
                                null, 0, false, null, false, false, false, false, 0, 0, false, false, null, 0.0f,
                                null, 134214143)));
                        return unit;
                    }
                }
                // Reached when the state is locked or no letter is being dragged; it uses the same
                // copy call as the no-target reset.
                Log.d("FillBlanks", ">>> DRAG END: Blocked or no selection - resetting");
                Object resetValue;
                do {
                    resetValue = stateFlow.getValue();
                } while (!stateFlow.compareAndSet(resetValue,
                        FillBlanksPracticeUiState.copy((FillBlanksPracticeUiState) resetValue, null, 0, null, null, null, null, null, null, null, null, null, null, 0,
                        false, null, false, false, false, false, 0, 0, false, false, null, 0.0f, null, 134214143)));
                return unit;
            }
            case 2:
                // The coroutine starts in the view-model scope, and invoke returns Unit without
                // waiting for it.
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(practiceViewModel), null, null, new CameraImportCoroutine(practiceViewModel, null, (byte) 2), 3);
                return unit;
            case 3: {
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = practiceViewModel._uiState;
                FillBlanksPracticeUiState state = (FillBlanksPracticeUiState) stateFlow.getValue();
                // Reveal does nothing once the state is locked or already revealed, so repeated
                // calls have no effect.
                if (!state.locked && !state.revealed) {
                    Iterable slots = state.slots;
                    // The list is sized to the slot count, with collectionSizeOrDefault falling
                    // back to 10 when slots is not a Collection.
                    ArrayList revealedSlots = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(slots, 10));
                    for (LetterSlot slot : (Iterable<LetterSlot>) slots) {
                        // Only empty slots are filled, using the expected character and a null
                        // flag; placed letters, right or wrong, are kept as they are.
                        if (slot.placed == null) {
                            slot = LetterSlot.copy(slot, slot.expected.character, null);
                        }
                        revealedSlots.add(slot);
                    }
                    Object value;
                    // Writes the revealed slots and an empty letter pool in one compareAndSet
                    // loop.
                    do {
                        value = stateFlow.getValue();
                    } while (!stateFlow.compareAndSet(value,
                            FillBlanksPracticeUiState.copy((FillBlanksPracticeUiState) value, null, 0, null, null, null, revealedSlots, EmptyItems.INSTANCE, null, null, null, null,
                            null, 0, true, null, true, false, true, false, 0, 0, false, false, null, 0.0f, null,
                            134042015)));
                    // The coroutine receives state, which is the snapshot read before the reveal
                    // was written.
                    CoroutineLauncher.launch(ViewModelKt.getViewModelScope(practiceViewModel), null, null, new CameraImportCoroutine(state, practiceViewModel, null, (byte) 3), 3);
                }
                return unit;
            }
            default:
                // Any kind outside 0 to 3 releases the speech player.
                practiceViewModel.speechPlayer.release();
                return unit;
        }
    }
}
