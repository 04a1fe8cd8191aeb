package unnamed;

/** The connect-practice view model under the name FunctionDispatcher uses; {@code state} is its {@code uiState}. */
public abstract class ConnectPracticeHolder {

    public final MutableFlow state = new MutableFlow(ConnectPracticeUiState.initial());
}
