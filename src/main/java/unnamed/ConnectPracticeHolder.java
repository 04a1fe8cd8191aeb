/*
 * Abstract ViewModel base that owns the practice screen's state flow; each instance starts from
 * ConnectPracticeUiState.initial().
 */
package unnamed;

/** The connect-practice view model (an androidx ViewModel) under the name FunctionDispatcher uses; {@code state} is its {@code uiState}. */
public abstract class ConnectPracticeHolder extends androidx.lifecycle.ViewModel {

    public final MutableStateFlow state = new MutableStateFlow(ConnectPracticeUiState.initial());
}
