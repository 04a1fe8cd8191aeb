/*
 * Sets up the first-list AI hint in the composition: builds a ScrollToAiAction from two localized
 * strings, the home view model and the navigator, then collects the word repository's updates into
 * it inside a launched effect keyed on the navigator.
 */
package unnamed

import com.github.jallevo.voclet.MainActivity
import com.github.jallevo.voclet.R

/**
 * The hint to set up AI after the first list is stored: the repository's signal is collected at the root of
 * the screens, so it is not lost while the list screen is on top; ScrollToAiAction shows it as a snackbar.
 */
object AiHint {
    @JvmStatic fun collect(composer: Composer, activity: MainActivity, snackbars: ApiClient, navigator: Navigator) {
        val action = ScrollToAiAction(
            snackbars, activity.getString(R.string.ai_hint_message), activity.getString(R.string.ai_hint_action),
            activity.homeViewModel, navigator,
        )
        Remember.launchedEffect(composer, navigator) { activity.wordRepository.updates.collect(action) }
    }
}
