/*
 * Sets up the app's objects when the activity is created and hands its content to the composed
 * screens. onCreate opens the database and builds the repository over its DAOs, then the home view
 * model and the speech manager, and then sets the content. The AI clients are built lazily on
 * first use. The dark-theme state starts from the system's night mode and then follows the stored
 * theme setting, through a collector on a main-thread scope that onDestroy cancels. Document
 * picking stores a one-shot callback that onActivityResult calls with the chosen document.
 */
package com.github.jallevo.voclet

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.github.jallevo.voclet.data.ai.cloud.CloudAiClient
import com.github.jallevo.voclet.data.database.VocletDatabase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.ComposableBlock
import unnamed.ComposeContent
import unnamed.HomeViewModel
import unnamed.FunctionDispatcher
import unnamed.ImageRecognizer
import unnamed.LlamaModelManager
import unnamed.ModelPaths
import unnamed.OcrPairExtractor
import unnamed.PairExtractor
import unnamed.ApiKeyStore
import unnamed.MutableValueState
import unnamed.ThemeMode
import unnamed.TtsEngine
import unnamed.TtsManager
import unnamed.WordRepository

/** The app's start: creates the app's objects and sets them going. */
class MainActivity : ComponentActivity() {
    /**
     * These are set in onCreate; reading them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: VocletDatabase
    lateinit var wordRepository: WordRepository
    lateinit var ttsManager: TtsManager

    /** Whether the app shows its dark theme: the theme setting, or the system's when it says to follow it. */
    @JvmField
    val darkThemeState = MutableValueState(false)

    private val scope = MainScope()

    /** The screens' navigation, once they are composed. */
    @JvmField var navigator: unnamed.Navigator? = null

    /** The home screen's import of an export file. */
    lateinit var homeViewModel: HomeViewModel

    /** The AI the word list editor reaches: the cloud client, the on-device model and the photo reader. */
    val cloudClient: ImageRecognizer by lazy { CloudAiClient(database.appSettingsDao(), ApiKeyStore(this)) }
    /**
     * These are built on first access, like cloudClient. cloudClient reads database, so it must
     * not be touched before onCreate has set it. Model files live in a models folder under the
     * app's files folder.
     */
    val llamaModelManager by lazy { LlamaModelManager(applicationContext, ModelPaths(java.io.File(filesDir, "models"))) }
    val pairExtractor: PairExtractor by lazy { OcrPairExtractor(applicationContext) }

    /** Told the document the user picks; set while a screen waits for one. */
    private var onDocumentPicked: ((Uri) -> Unit)? = null

    /** Asks the user for a document to open; [onPicked] gets it. */
    fun pickDocument(onPicked: (Uri) -> Unit) {
        // A new request replaces any callback still waiting, so only the latest caller hears the
        // result.
        onDocumentPicked = onPicked
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        @Suppress("DEPRECATION")
        startActivityForResult(intent, PICK_DOCUMENT)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        val onPicked = onDocumentPicked
        // A cancelled or unrelated result leaves the callback in place until the next pickDocument
        // replaces it.
        if (requestCode == PICK_DOCUMENT && resultCode == RESULT_OK && uri != null && onPicked != null) {
            // The callback is cleared before the call, so it may start another pick without losing
            // its own new callback.
            onDocumentPicked = null
            onPicked(uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        database = VocletDatabase.Companion.getInstance(this)
        // Opening creates the schema, or migrates and validates a stored one.
        database.openHelper.writableDatabase
        wordRepository = WordRepository(
            database, database.wordListDao(), database.wordPairDao(), database.practiceResultDao(),
            database.appSettingsDao(), ApiKeyStore(this)
        )
        homeViewModel = HomeViewModel(wordRepository, applicationContext)
        // The app's speech, for the practice screens and the voices setting.
        ttsManager = TtsManager(TtsEngine(applicationContext), scope)
        // For example, night bits equal to UI_MODE_NIGHT_YES give true, while NIGHT_NO or
        // undefined give false.
        val systemDark = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        // The state is set before the collector runs, so the first frame already matches the
        // system until the stored setting arrives.
        darkThemeState.setValue(systemDark)
        scope.launch {
            database.appSettingsDao().getSettings().collect { settings ->
                darkThemeState.setValue(
                    when (settings?.themeMode ?: ThemeMode.SYSTEM) {
                        ThemeMode.DARK -> true
                        ThemeMode.LIGHT -> false
                        ThemeMode.SYSTEM -> systemDark
                    }
                )
            }
        }
        // The app's theme, following the dark-theme state, around the navigation host of its screens.
        ComposeContent.setContent(this, ComposableBlock(CONTENT_KEY, true, FunctionDispatcher(this, 23.toByte())))
    }

    companion object {
        /**
         * The two constants share the value 1 but are never compared with each other.
         */
        private const val CONTENT_KEY = 1
        private const val PICK_DOCUMENT = 1
    }

    override fun onDestroy() {
        // Cancelling stops the settings collection before the activity is torn down.
        scope.cancel()
        super.onDestroy()
    }
}
