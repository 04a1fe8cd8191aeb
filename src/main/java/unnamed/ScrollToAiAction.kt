package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Shows a long message with an action; when the action is taken, opens the settings
 * scrolled to the AI section.
 */
internal class ScrollToAiAction(
    private val api: ApiClient,
    private val conversationId: String,
    private val messageText: String,
    private val viewModel: HomeViewModel,
    private val navigator: Navigator,
) : SuspendAction<Unit> {
    override suspend fun execute(value: Unit) {
        val position = api.send(conversationId, messageText, duration = DisplayDuration.Long)
        // The hint is recorded as shown whether or not the action was taken, in viewModelScope
        // without delaying navigation.
        viewModel.viewModelScope.launch { recordAiHintShown(viewModel) }
        if (position == SendStatus.ActionPerformed) {
            navigator.navigate("settings?scrollToAi=true")
        }
    }
}
