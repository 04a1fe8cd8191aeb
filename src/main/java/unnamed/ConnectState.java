/*
 * Exposes a connect-practice state's finished flag and its matched and total pair counts, the
 * counts kept as text. The static copy passes every field and the defaults mask straight on to
 * ConnectPracticeUiState's own copy.
 */
package unnamed;

/**
 * The connect-practice state under the name FunctionDispatcher uses: every value is a
 * {@link ConnectPracticeUiState}. {@code connecting} is its {@code isFinished} flag, {@code host}
 * and {@code path} its matched and total pair counts as text, for the title "matched/total".
 */
public abstract class ConnectState {

    public final boolean connecting;

    public final String host;

    public final String path;

    protected ConnectState(boolean finished, int matched, int total) {
        this.connecting = finished;
        // The counts become decimal strings, so 3 matched of 10 gives host "3" and path "10".
        this.host = String.valueOf(matched);
        this.path = String.valueOf(total);
    }

    public static ConnectPracticeUiState copy(ConnectState state, Object layout, Object density, Object stack, Object freePositions,
            Object cardPositions, Object draggedCardId, Object dragStart, Object dragPosition, Object targetCardId,
            Object selectedCardId, Object matchedCardIds, Object wrongCardIds, Object message, boolean isFinished,
            int matchedPairs, int wrongAttempts, int totalPairs, boolean isLoading, Object languages, int defaults) {
        // The cast requires that every ConnectState passed in is a ConnectPracticeUiState; any
        // other subclass throws ClassCastException here.
        return ConnectPracticeUiState.copy((ConnectPracticeUiState) state, layout, density, stack, freePositions, cardPositions,
                draggedCardId, dragStart, dragPosition, targetCardId, selectedCardId, matchedCardIds, wrongCardIds, message,
                isFinished, matchedPairs, wrongAttempts, totalPairs, isLoading, languages, defaults);
    }
}
