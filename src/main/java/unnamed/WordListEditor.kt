/*
 * Links the word list screen to WordScanViewModel. viewModel creates or reuses the entry's model
 * from the activity's services, and action and suggestionAction wrap the model's methods by kind.
 * save runs the save in the model's scope and reports success. LanguageChoice and
 * ConnectivitySettings are small helpers that the screen and the model take.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.viewModelScope
import com.github.jallevo.voclet.MainActivity
import kotlinx.coroutines.launch

// The word-list screen's hold on its view model: made with its back-stack entry (where the list's id is),
// started by loading the list, and its actions bound to it as the screen's controls call them.

object WordListEditor {
    /** The entry's editor; a new one starts by loading its list (CameraImportCoroutine.loadWordList). */
    @JvmStatic fun viewModel(entry: NavEntry, activity: MainActivity): WordScanViewModel =
        entry.viewModel(WordScanViewModel::class.java) { handle ->
            val context = activity.applicationContext
            // The factory runs only when the entry has no model yet, so the list loads once per
            // entry; the load runs in viewModelScope and stops if the model is cleared.
            WordScanViewModel(
                activity.wordRepository, activity.cloudClient, activity.llamaModelManager, activity.pairExtractor,
                ConnectivitySettings(context), context, handle,
            ).also { viewModel -> viewModel.viewModelScope.launch { CameraImportCoroutine.loadWordList(viewModel) } }
        }

    /** The editor's method of [kind] as ImportActions binds it. */
    @JvmStatic fun action(viewModel: WordScanViewModel, kind: Int) =
        ImportActions(1, viewModel, WordScanViewModel::class.java, "action$kind", "", 0, kind.toByte())

    /** The editor's method of [kind] as SuggestionActions binds it. */
    @JvmStatic fun suggestionAction(viewModel: WordScanViewModel, kind: Int) =
        SuggestionActions(2, viewModel, WordScanViewModel::class.java, "suggestion$kind", "", 0, kind.toByte())

    /** Saves the list; [onSaved] runs once it is stored. */
    @JvmStatic fun save(viewModel: WordScanViewModel, onSaved: Runnable) {
        viewModel.viewModelScope.launch {
            viewModel.saveWordListChanges()
            // The state is read after the save returns; if saveSuccess is false, onSaved is
            // skipped and the screen stays open.
            if (viewModel.state.value.saveSuccess) onSaved.run()
        }
    }
}

/** A picked option, by its name. */
class NamedValue(@JvmField val name: String) {
    override fun toString() = name
}

/** A language menu's choice: picking a language hands it to the editor's front or back language action. */
class LanguageChoice(private val choose: SingleArgFunction) : MutableValue {
    private var value: Any? = null

    override fun getValue(): Any? = value

    override fun setValue(value: Any?) {
        // The value is stored before choose runs, so getValue already shows the pick; it must be a
        // NamedValue, and its name is read as a language code.
        this.value = value
        choose.invoke(Languages.fromCode((value as NamedValue).name))
    }
}

/** Whether the device has a network that reaches the internet. */
class ConnectivitySettings(private val context: Context) : Settings {
    override fun isOnline(): Boolean {
        // A missing ConnectivityManager or no active network counts as offline.
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // The INTERNET capability says the network should reach the internet, not that this has
        // been validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
