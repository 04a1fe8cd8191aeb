package com.github.jallevo.voclet

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import com.github.jallevo.voclet.data.database.VocletDatabase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.ComposableBlock
import unnamed.ComposeContent
import unnamed.FunctionDispatcher
import unnamed.MessageDispatcher
import unnamed.MutableValueState
import unnamed.ThemeMode
import unnamed.TtsEngine
import unnamed.TtsManager
import unnamed.WordRepository

/** The app's start: creates the app's objects and sets them going. */
class MainActivity : Activity() {
    lateinit var database: VocletDatabase
    lateinit var wordRepository: WordRepository
    lateinit var ttsManager: TtsManager

    /** Whether the app shows its dark theme: the theme setting, or the system's when it says to follow it. */
    @JvmField
    val darkThemeState = MutableValueState(false)

    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        database = VocletDatabase.Companion.getInstance(this)
        // Opening creates the schema, or migrates and validates a stored one.
        database.openHelper.writableDatabase
        wordRepository = WordRepository(
            database, database.wordListDao(), database.wordPairDao(), database.practiceResultDao(),
            database.appSettingsDao(), MessageDispatcher(this)
        )
        // The app's speech, for the practice screens and the voices setting.
        ttsManager = TtsManager(TtsEngine(applicationContext), scope)
        val systemDark = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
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
        private const val CONTENT_KEY = 1
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
