/*
 * Immutable snapshot of the card-matching practice screen: board geometry, the cards waiting and
 * placed, the current drag or selection, the matched and wrong cards, and the score. A snapshot is
 * never changed. initial gives the loading state, and copy builds the next snapshot from an
 * earlier one. The constructor also hands isFinished, matchedPairs and totalPairs to ConnectState,
 * so the superclass and this class hold the same three values, and copy keeps them together by
 * always going through the constructor.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What the connect-practice screen shows: the board, the cards, the drag in progress and the score. */
public final class ConnectPracticeUiState extends ConnectState {

    /** Pixels per dp of the screen the board is laid out on. */
    public static final class ScreenDensity {

        public final float density;

        public ScreenDensity(float density) {
            this.density = density;
        }

        /**
         * Example: density 2.5 turns 100 pixels into 40 dp. A density of 0 gives infinity or NaN
         * rather than an exception, as float division does.
         */
        public float toDp(float pixels) {
            return pixels / density;
        }
    }

    /**
     * Null in initial, before the board has been measured; density is null there too.
     */
    public final CardLayout layout;

    public final ScreenDensity density;

    /** Cards waiting to come onto the board. */
    public final List<?> stack;

    /** Cells with no card. */
    public final List<?> freePositions;

    public final CardPositions cardPositions;

    /**
     * Null in initial, as are dragStart, dragPosition, targetCardId and selectedCardId.
     */
    public final Integer draggedCardId;

    public final LongValue2 dragStart;

    public final LongValue2 dragPosition;

    /** The card under the dragged one. */
    public final Integer targetCardId;

    public final Integer selectedCardId;

    public final Set<?> matchedCardIds;

    public final Set<?> wrongCardIds;

    public final String message;

    public final boolean isFinished;

    public final int matchedPairs;

    /**
     * Kept only here; unlike matchedPairs, it is not passed to ConnectState.
     */
    public final int wrongAttempts;

    public final int totalPairs;

    /**
     * True in initial, before the pairs have loaded.
     */
    public final boolean isLoading;

    /** The speech language of each word list, by list id. */
    public final Map<?, ?> languages;

    public ConnectPracticeUiState(CardLayout layout, ScreenDensity density, List<?> stack, List<?> freePositions,
            CardPositions cardPositions, Integer draggedCardId, LongValue2 dragStart, LongValue2 dragPosition,
            Integer targetCardId, Integer selectedCardId, Set<?> matchedCardIds, Set<?> wrongCardIds, String message,
            boolean isFinished, int matchedPairs, int wrongAttempts, int totalPairs, boolean isLoading, Map<?, ?> languages) {
        super(isFinished, matchedPairs, totalPairs);
        this.layout = layout;
        this.density = density;
        this.stack = stack;
        this.freePositions = freePositions;
        this.cardPositions = cardPositions;
        this.draggedCardId = draggedCardId;
        this.dragStart = dragStart;
        this.dragPosition = dragPosition;
        this.targetCardId = targetCardId;
        this.selectedCardId = selectedCardId;
        this.matchedCardIds = matchedCardIds;
        this.wrongCardIds = wrongCardIds;
        this.message = message;
        this.isFinished = isFinished;
        this.matchedPairs = matchedPairs;
        this.wrongAttempts = wrongAttempts;
        this.totalPairs = totalPairs;
        this.isLoading = isLoading;
        this.languages = languages;
    }

    /** The state before the board is measured and the pairs are loaded. */
    public static ConnectPracticeUiState initial() {
        // Every collection is empty and every nullable field is null; the counters are 0,
        // isFinished is false and isLoading is true.
        return new ConnectPracticeUiState(null, null, Collections.emptyList(), Collections.emptyList(),
                new CardPositions(Collections.emptyMap()), null, null, null, null, null, Collections.emptySet(),
                Collections.emptySet(), null, false, 0, 0, 0, true, Collections.emptyMap());
    }

    /**
     * A copy with the given values; a value whose bit (1 << position) is set in defaults keeps the
     * state's own value instead.
     */
    public static ConnectPracticeUiState copy(ConnectPracticeUiState state, Object layout, Object density, Object stack,
            Object freePositions, Object cardPositions, Object draggedCardId, Object dragStart, Object dragPosition,
            Object targetCardId, Object selectedCardId, Object matchedCardIds, Object wrongCardIds, Object message,
            boolean isFinished, int matchedPairs, int wrongAttempts, int totalPairs, boolean isLoading, Object languages,
            int defaults) {
        // Bits follow parameter order, from 1 for layout to 0x40000 for languages. Example:
        // defaults 0x7EFFF sets every bit except 0x1000, so the result equals state except that
        // message becomes the one passed. A parameter whose bit is set is ignored and may be null.
        // For a clear bit the value is cast, so a wrong type throws ClassCastException. The
        // primitive parameters must be passed even when their bit keeps the old value.
        return new ConnectPracticeUiState(
                (defaults & 1) != 0 ? state.layout : (CardLayout) layout,
                (defaults & 2) != 0 ? state.density : (ScreenDensity) density,
                (defaults & 4) != 0 ? state.stack : (List<?>) stack,
                (defaults & 8) != 0 ? state.freePositions : (List<?>) freePositions,
                (defaults & 0x10) != 0 ? state.cardPositions : (CardPositions) cardPositions,
                (defaults & 0x20) != 0 ? state.draggedCardId : (Integer) draggedCardId,
                (defaults & 0x40) != 0 ? state.dragStart : (LongValue2) dragStart,
                (defaults & 0x80) != 0 ? state.dragPosition : (LongValue2) dragPosition,
                (defaults & 0x100) != 0 ? state.targetCardId : (Integer) targetCardId,
                (defaults & 0x200) != 0 ? state.selectedCardId : (Integer) selectedCardId,
                (defaults & 0x400) != 0 ? state.matchedCardIds : (Set<?>) matchedCardIds,
                (defaults & 0x800) != 0 ? state.wrongCardIds : (Set<?>) wrongCardIds,
                (defaults & 0x1000) != 0 ? state.message : (String) message,
                (defaults & 0x2000) != 0 ? state.isFinished : isFinished,
                (defaults & 0x4000) != 0 ? state.matchedPairs : matchedPairs,
                (defaults & 0x8000) != 0 ? state.wrongAttempts : wrongAttempts,
                (defaults & 0x10000) != 0 ? state.totalPairs : totalPairs,
                (defaults & 0x20000) != 0 ? state.isLoading : isLoading,
                (defaults & 0x40000) != 0 ? state.languages : (Map<?, ?>) languages);
    }
}
