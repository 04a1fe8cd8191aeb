/*
 * Holds one immutable snapshot of a fill-the-blanks letter practice screen: the word list and the
 * position in it, the current word and prompt, slot and draggable-letter layout, drag and hover
 * state, mistake and completion flags, session counters and screen metrics. The constructor stores
 * every argument, then points nine extra fields at the same objects, so readers using either set
 * of names see identical values. Changes are made by the static copy, which starts from an
 * existing state and takes each field either from that state or from an argument, chosen by a bit
 * mask. equals, hashCode and toString cover the 27 primary fields, giving value semantics.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.github.jallevo.voclet.data.database.WordPair;
import kotlin.jvm.internal.Intrinsics;

/**
 * UI state for the fill blanks practice screen
 */
public final class FillBlanksPracticeUiState {
    /**
     * Must be non-null, because hashCode calls its hashCode directly; equals compares it
     * null-safely.
     */
    public final List<WordPair> wordPairs;
    public final int currentWordIndex;
    /**
     * currentWord and currentPrompt must be non-null: equals calls equals on them directly, and
     * hashCode hands them to HashCombiner.addString.
     */
    public final String currentWord;
    public final String currentPrompt;
    /**
     * letterSlots and letterSlotStates are separate lists; only letterSlotStates is typed as
     * LetterSlot and has an alias (slots).
     */
    public final List letterSlots;
    public final List<LetterSlot> letterSlotStates;
    public final List draggableLetters;
    /**
     * Must be non-null, since hashCode calls slotCentersPx.hashCode() directly.
     */
    public final Map slotCentersPx;
    /**
     * Nullable: hashCode counts null as 0 and equals compares it null-safely. The same holds for
     * selectedLetterId, dragPosition, hoveredSlotIndex, wrongAnimationSlotIndex and
     * screenDimensions.
     */
    public final WordListWithPairs lettersAreaSize;
    public final Integer selectedLetterId;
    /**
     * Hashed through its long value field rather than its own hashCode, while equals compares the
     * whole object.
     */
    public final LongValue2 dragPosition;
    public final Integer hoveredSlotIndex;
    /**
     * mistakeCount and hasAnyMistake are stored independently; nothing in this class derives one
     * from the other.
     */
    public final int mistakeCount;
    public final boolean hasAnyMistake;
    public final Integer wrongAnimationSlotIndex;
    public final boolean isUserBlocked;
    public final boolean wordComplete;
    public final boolean showingSolution;
    public final boolean wordCompletedSuccessfully;
    public final int correctWordsCount;
    public final int incorrectWordsCount;
    public final boolean isLoading;
    /**
     * The only field copy cannot take from an argument; a false value survives a copy only while
     * the mask keeps bit 4194304.
     */
    public final boolean sessionInitialized;
    public final boolean practiceComplete;
    public final WordListWithPairs screenDimensions;
    /**
     * equals compares this with Float.compare, so NaN equals NaN and 0.0 differs from -0.0.
     */
    public final float density;
    /**
     * Must be non-null: hashCode adds languageMap.hashCode() as its final step.
     */
    public final Map languageMap;
    /** The same values under the names FillBlanksDragHandler reads. */
    public final Integer draggedLetterId;
    public final Integer hoveredSlot;
    public final boolean locked;
    public final List letters;
    public final List<LetterSlot> slots;
    public final boolean hadMistakes;
    public final int currentIndex;
    public final Map languageCodes;
    public final boolean revealed;

    /**
     * Stores the references exactly as given, with no copying or validation, so any list or map
     * passed in stays shared with the caller.
     */
    public FillBlanksPracticeUiState(List<WordPair> wordPairs, int currentWordIndex, String currentWord, String currentPrompt, List<Object> letterSlots, List<LetterSlot> letterSlotStates, List<Object> draggableLetters, Map<Object, Object> slotCentersPx, WordListWithPairs lettersAreaSize, Integer selectedLetterId, LongValue2 dragPosition, Integer hoveredSlotIndex, int mistakeCount, boolean hasAnyMistake, Integer wrongAnimationSlotIndex, boolean isUserBlocked, boolean wordComplete, boolean showingSolution, boolean wordCompletedSuccessfully, int correctWordsCount, int incorrectWordsCount, boolean isLoading, boolean sessionInitialized, boolean practiceComplete, WordListWithPairs screenDimensions, float density, Map<Object, Object> languageMap) {
        this.wordPairs = wordPairs;
        this.currentWordIndex = currentWordIndex;
        this.currentWord = currentWord;
        this.currentPrompt = currentPrompt;
        this.letterSlots = letterSlots;
        this.letterSlotStates = letterSlotStates;
        this.draggableLetters = draggableLetters;
        this.slotCentersPx = slotCentersPx;
        this.lettersAreaSize = lettersAreaSize;
        this.selectedLetterId = selectedLetterId;
        this.dragPosition = dragPosition;
        this.hoveredSlotIndex = hoveredSlotIndex;
        this.mistakeCount = mistakeCount;
        this.hasAnyMistake = hasAnyMistake;
        this.wrongAnimationSlotIndex = wrongAnimationSlotIndex;
        this.isUserBlocked = isUserBlocked;
        this.wordComplete = wordComplete;
        this.showingSolution = showingSolution;
        this.wordCompletedSuccessfully = wordCompletedSuccessfully;
        this.correctWordsCount = correctWordsCount;
        this.incorrectWordsCount = incorrectWordsCount;
        this.isLoading = isLoading;
        this.sessionInitialized = sessionInitialized;
        this.practiceComplete = practiceComplete;
        this.screenDimensions = screenDimensions;
        this.density = density;
        this.languageMap = languageMap;
        // These nine assignments reuse the primary arguments, so each alias holds the same
        // reference or value as its source field. Because every field is final, the two names can
        // never drift apart.
        this.draggedLetterId = selectedLetterId;
        this.hoveredSlot = hoveredSlotIndex;
        this.locked = isUserBlocked;
        this.letters = draggableLetters;
        this.slots = letterSlotStates;
        this.hadMistakes = hasAnyMistake;
        this.currentIndex = currentWordIndex;
        this.languageCodes = languageMap;
        this.revealed = showingSolution;
    }

    // Each bit of mask keeps the matching value of state instead of the given argument;
    // sessionInitialized has no argument and becomes true unless kept.
    public static FillBlanksPracticeUiState copy(FillBlanksPracticeUiState state, List wordPairs, int currentWordIndex, String currentWord, String currentPrompt, ArrayList letterSlots, ArrayList letterSlotStates, List draggableLetters, Map slotCentersPx, WordListWithPairs lettersAreaSize, Integer selectedLetterId, LongValue2 dragPosition, Integer hoveredSlotIndex, int mistakeCount, boolean hasAnyMistake, Integer wrongAnimationSlotIndex, boolean isUserBlocked, boolean wordComplete, boolean showingSolution, boolean wordCompletedSuccessfully, int correctWordsCount, int incorrectWordsCount, boolean isLoading, boolean practiceComplete, WordListWithPairs screenDimensions, float density, Map languageMap, int mask) {
        List newWordPairs;
        // An argument whose bit is set is ignored, so the caller may pass any placeholder there,
        // such as null or 0.
        if ((mask & 1) != 0) {
            newWordPairs = state.wordPairs;
        } else {
            newWordPairs = wordPairs;
        }

        int newCurrentWordIndex;
        if ((mask & 2) != 0) {
            newCurrentWordIndex = state.currentWordIndex;
        } else {
            newCurrentWordIndex = currentWordIndex;
        }

        String newCurrentWord;
        if ((mask & 4) != 0) {
            newCurrentWord = state.currentWord;
        } else {
            newCurrentWord = currentWord;
        }

        String newCurrentPrompt;
        if ((mask & 8) != 0) {
            newCurrentPrompt = state.currentPrompt;
        } else {
            newCurrentPrompt = currentPrompt;
        }

        List newLetterSlots;
        if ((mask & 16) != 0) {
            newLetterSlots = state.letterSlots;
        } else {
            // letterSlots and letterSlotStates arrive declared as ArrayList but are stored as
            // plain List references.
            newLetterSlots = (List) letterSlots;
        }

        List newLetterSlotStates;
        if ((mask & 32) != 0) {
            newLetterSlotStates = state.letterSlotStates;
        } else {
            newLetterSlotStates = (List) letterSlotStates;
        }

        List newDraggableLetters;
        if ((mask & 64) != 0) {
            newDraggableLetters = state.draggableLetters;
        } else {
            newDraggableLetters = draggableLetters;
        }

        Map newSlotCentersPx;
        if ((mask & 128) != 0) {
            newSlotCentersPx = state.slotCentersPx;
        } else {
            newSlotCentersPx = slotCentersPx;
        }

        WordListWithPairs newLettersAreaSize;
        if ((mask & 256) != 0) {
            newLettersAreaSize = state.lettersAreaSize;
        } else {
            newLettersAreaSize = lettersAreaSize;
        }

        Integer newSelectedLetterId;
        if ((mask & 512) != 0) {
            newSelectedLetterId = state.selectedLetterId;
        } else {
            newSelectedLetterId = selectedLetterId;
        }

        LongValue2 newDragPosition;
        if ((mask & 1024) != 0) {
            newDragPosition = state.dragPosition;
        } else {
            newDragPosition = dragPosition;
        }

        Integer newHoveredSlotIndex;
        if ((mask & 2048) != 0) {
            newHoveredSlotIndex = state.hoveredSlotIndex;
        } else {
            newHoveredSlotIndex = hoveredSlotIndex;
        }

        int newMistakeCount;
        if ((mask & 4096) != 0) {
            newMistakeCount = state.mistakeCount;
        } else {
            newMistakeCount = mistakeCount;
        }

        boolean newHasAnyMistake;
        if ((mask & 8192) != 0) {
            newHasAnyMistake = state.hasAnyMistake;
        } else {
            newHasAnyMistake = hasAnyMistake;
        }

        Integer newWrongAnimationSlotIndex;
        if ((mask & 16384) != 0) {
            newWrongAnimationSlotIndex = state.wrongAnimationSlotIndex;
        } else {
            newWrongAnimationSlotIndex = wrongAnimationSlotIndex;
        }

        boolean newIsUserBlocked;
        if ((mask & 32768) != 0) {
            newIsUserBlocked = state.isUserBlocked;
        } else {
            newIsUserBlocked = isUserBlocked;
        }

        boolean newWordComplete;
        if ((mask & 65536) != 0) {
            newWordComplete = state.wordComplete;
        } else {
            newWordComplete = wordComplete;
        }

        boolean newShowingSolution;
        if ((mask & 131072) != 0) {
            newShowingSolution = state.showingSolution;
        } else {
            newShowingSolution = showingSolution;
        }

        boolean newWordCompletedSuccessfully;
        if ((mask & 262144) != 0) {
            newWordCompletedSuccessfully = state.wordCompletedSuccessfully;
        } else {
            newWordCompletedSuccessfully = wordCompletedSuccessfully;
        }

        int newCorrectWordsCount;
        if ((mask & 524288) != 0) {
            newCorrectWordsCount = state.correctWordsCount;
        } else {
            newCorrectWordsCount = correctWordsCount;
        }

        int newIncorrectWordsCount;
        if ((mask & 1048576) != 0) {
            newIncorrectWordsCount = state.incorrectWordsCount;
        } else {
            newIncorrectWordsCount = incorrectWordsCount;
        }

        boolean newIsLoading;
        if ((mask & 2097152) != 0) {
            newIsLoading = state.isLoading;
        } else {
            newIsLoading = isLoading;
        }

        boolean newSessionInitialized;
        if ((mask & 4194304) != 0) {
            newSessionInitialized = state.sessionInitialized;
        } else {
            // With the bit clear the result is forced to true, so copy can never turn
            // sessionInitialized from true back to false.
            newSessionInitialized = true;
        }

        boolean newPracticeComplete;
        if ((mask & 8388608) != 0) {
            newPracticeComplete = state.practiceComplete;
        } else {
            newPracticeComplete = practiceComplete;
        }

        WordListWithPairs newScreenDimensions;
        if ((mask & 16777216) != 0) {
            newScreenDimensions = state.screenDimensions;
        } else {
            newScreenDimensions = screenDimensions;
        }

        float newDensity;
        if ((mask & 33554432) != 0) {
            newDensity = state.density;
        } else {
            newDensity = density;
        }

        Map newLanguageMap;
        if ((mask & 67108864) != 0) {
            newLanguageMap = state.languageMap;
        } else {
            newLanguageMap = languageMap;
        }

        // Builds the result through the constructor, so the alias fields of the new state are
        // rebuilt from the chosen values.
        return new FillBlanksPracticeUiState(newWordPairs, newCurrentWordIndex, newCurrentWord, newCurrentPrompt, newLetterSlots, newLetterSlotStates, newDraggableLetters, newSlotCentersPx, newLettersAreaSize, newSelectedLetterId, newDragPosition, newHoveredSlotIndex, newMistakeCount, newHasAnyMistake, newWrongAnimationSlotIndex, newIsUserBlocked, newWordComplete, newShowingSolution, newWordCompletedSuccessfully, newCorrectWordsCount, newIncorrectWordsCount, newIsLoading, newSessionInitialized, newPracticeComplete, newScreenDimensions, newDensity, newLanguageMap);
    }

    @Override
    public final boolean equals(Object other) {
        // Returns true at once for the same instance. Otherwise it compares the primary fields in
        // declaration order and stops at the first difference. The alias fields are not compared,
        // because they always mirror primary ones.
        boolean result = true;
        if (this != other) {
            if (!(other instanceof FillBlanksPracticeUiState)) {
                result = false;
            } else {
                FillBlanksPracticeUiState state = (FillBlanksPracticeUiState) other;
                if (!Intrinsics.areEqual(this.wordPairs, state.wordPairs)) {
                    return false;
                } else if (this.currentWordIndex != state.currentWordIndex) {
                    return false;
                } else if (!this.currentWord.equals(state.currentWord)) {
                    return false;
                } else if (!this.currentPrompt.equals(state.currentPrompt)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.letterSlots, state.letterSlots)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.letterSlotStates, state.letterSlotStates)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.draggableLetters, state.draggableLetters)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.slotCentersPx, state.slotCentersPx)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.lettersAreaSize, state.lettersAreaSize)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.selectedLetterId, state.selectedLetterId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.dragPosition, state.dragPosition)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.hoveredSlotIndex, state.hoveredSlotIndex)) {
                    return false;
                } else if (this.mistakeCount != state.mistakeCount) {
                    return false;
                } else if (this.hasAnyMistake != state.hasAnyMistake) {
                    return false;
                } else if (!Intrinsics.areEqual(this.wrongAnimationSlotIndex, state.wrongAnimationSlotIndex)) {
                    return false;
                } else if (this.isUserBlocked != state.isUserBlocked) {
                    return false;
                } else if (this.wordComplete != state.wordComplete) {
                    return false;
                } else if (this.showingSolution != state.showingSolution) {
                    return false;
                } else if (this.wordCompletedSuccessfully != state.wordCompletedSuccessfully) {
                    return false;
                } else if (this.correctWordsCount != state.correctWordsCount) {
                    return false;
                } else if (this.incorrectWordsCount != state.incorrectWordsCount) {
                    return false;
                } else if (this.isLoading != state.isLoading) {
                    return false;
                } else if (this.sessionInitialized != state.sessionInitialized) {
                    return false;
                } else if (this.practiceComplete != state.practiceComplete) {
                    return false;
                } else if (!Intrinsics.areEqual(this.screenDimensions, state.screenDimensions)) {
                    return false;
                } else if (Float.compare(this.density, state.density) != 0) {
                    return false;
                } else if (!Intrinsics.areEqual(this.languageMap, state.languageMap)) {
                    return false;
                } else {
                    return result;
                }
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // Where the steps are written inline, each field's hash is added to the running result and
        // the sum is multiplied by 31. The HashCombiner calls receive the running result and 31
        // for the remaining fields.
        int result = this.wordPairs.hashCode() * 31;
        result = HashCombiner.addInt(this.currentWordIndex, result, 31);
        result = HashCombiner.addString(this.currentWord, result, 31);
        result = HashCombiner.addString(this.currentPrompt, result, 31);
        result = HashCombiner.addList(this.letterSlots, result, 31);
        result = HashCombiner.addList(this.letterSlotStates, result, 31);
        result = HashCombiner.addList(this.draggableLetters, result, 31);
        result = (this.slotCentersPx.hashCode() + result) * 31;
        WordListWithPairs areaSize = this.lettersAreaSize;
        // A null field contributes 0, so the hash stays defined when lettersAreaSize,
        // selectedLetterId, dragPosition, hoveredSlotIndex, wrongAnimationSlotIndex or
        // screenDimensions is absent.
        result = (result + (areaSize == null ? 0 : areaSize.hashCode())) * 31;
        Integer letterId = this.selectedLetterId;
        result = (result + (letterId == null ? 0 : letterId.hashCode())) * 31;
        LongValue2 position = this.dragPosition;
        // Uses Long.hashCode of the wrapped value, so two positions holding the same value hash
        // alike.
        result = (result + (position == null ? 0 : Long.hashCode(position.value))) * 31;
        Integer hoveredIndex = this.hoveredSlotIndex;
        result = (result + (hoveredIndex == null ? 0 : hoveredIndex.hashCode())) * 31;
        // The inner call folds in mistakeCount, and the outer call then folds hasAnyMistake into
        // that result.
        result = HashCombiner.addBoolean(HashCombiner.addInt(this.mistakeCount, result, 31), 31, this.hasAnyMistake);
        Integer wrongIndex = this.wrongAnimationSlotIndex;
        result = (result + (wrongIndex == null ? 0 : wrongIndex.hashCode())) * 31;
        result = HashCombiner.addBoolean(result, 31, this.isUserBlocked);
        result = HashCombiner.addBoolean(result, 31, this.wordComplete);
        result = HashCombiner.addBoolean(result, 31, this.showingSolution);
        result = HashCombiner.addBoolean(result, 31, this.wordCompletedSuccessfully);
        result = HashCombiner.addInt(this.correctWordsCount, result, 31);
        result = HashCombiner.addInt(this.incorrectWordsCount, result, 31);
        result = HashCombiner.addBoolean(result, 31, this.isLoading);
        result = HashCombiner.addBoolean(result, 31, this.sessionInitialized);
        result = HashCombiner.addBoolean(result, 31, this.practiceComplete);
        WordListWithPairs dimensions = this.screenDimensions;
        result = (result + (dimensions != null ? dimensions.hashCode() : 0)) * 31;
        result = HashCombiner.addFloat(this.density, result, 31);
        // languageMap is added last, without the trailing multiply by 31.
        return this.languageMap.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Prints only the primary fields; the alias fields are left out.
        return "FillBlanksPracticeUiState(wordPairs=" + this.wordPairs + ", currentWordIndex=" + this.currentWordIndex + ", currentWord=" + this.currentWord + ", currentPrompt=" + this.currentPrompt + ", letterSlots=" + this.letterSlots + ", letterSlotStates=" + this.letterSlotStates + ", draggableLetters=" + this.draggableLetters + ", slotCentersPx=" + this.slotCentersPx + ", lettersAreaSize=" + this.lettersAreaSize + ", selectedLetterId=" + this.selectedLetterId + ", dragPosition=" + this.dragPosition + ", hoveredSlotIndex=" + this.hoveredSlotIndex + ", mistakeCount=" + this.mistakeCount + ", hasAnyMistake=" + this.hasAnyMistake + ", wrongAnimationSlotIndex=" + this.wrongAnimationSlotIndex + ", isUserBlocked=" + this.isUserBlocked + ", wordComplete=" + this.wordComplete + ", showingSolution=" + this.showingSolution + ", wordCompletedSuccessfully=" + this.wordCompletedSuccessfully + ", correctWordsCount=" + this.correctWordsCount + ", incorrectWordsCount=" + this.incorrectWordsCount + ", isLoading=" + this.isLoading + ", sessionInitialized=" + this.sessionInitialized + ", practiceComplete=" + this.practiceComplete + ", screenDimensions=" + this.screenDimensions + ", density=" + this.density + ", languageMap=" + this.languageMap + ')';
    }
}
