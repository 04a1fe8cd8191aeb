/*
 * Holds the connect practice's view-model fields: the shared UI state flow, plus the speech
 * player, saved route arguments and word repository, which are attached once before use.
 */
package unnamed;

/**
 * The connect practice: cards of the selected word lists lie on a grid, and the learner drags each
 * card onto its partner. The drag handlers are DispatchFunction kind 18 and FunctionDispatcher kind 9.
 */
public class ConnectPracticeViewModel extends ConnectPracticeHolder {

    /**
     * The same flow object as the inherited state, so updates through either name reach the same
     * collectors.
     */
    public final MutableStateFlow uiState = state;

    /** The practice's speech, route arguments and pairs' source; set up once ({@code initialized}). */
    public TtsPlayer speech;
    public androidx.lifecycle.SavedStateHandle stateHandle;
    public WordRepository repository;
    public boolean initialized;
}
