/*
 * Drives the settings screens of a launched MainActivity through its real view tree under
 * Robolectric, and checks both what the screen shows and what the app settings table holds. Every
 * test starts with a stored list called Words, so home has a label to wait on before anything is
 * tapped. Views are found by walking the window's decor view, and a tap climbs from the matching
 * label to its nearest clickable ancestor. stored() reads the first value the settings DAO's flow
 * emits. The database is closed after each test.
 */
package com.github.jallevo.voclet

import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.github.jallevo.voclet.data.database.VocletDatabase
import com.github.jallevo.voclet.data.database.WordList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import unnamed.AiProvider
import unnamed.ComposableBlock
import unnamed.ComposeContent
import unnamed.Composer
import unnamed.DispatchFunction
import unnamed.ApiKeyStore
import unnamed.NavHosts
import unnamed.ThemeMode
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // The list is inserted before launch, so home already shows the Words label that setUp
        // waits for; every test then begins on a drawn home screen.
        val dao = VocletDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).wordListDao()
        runBlocking { dao.insert(WordList(0, "Words", "en", null)) }
        activity = launchApp().get() as MainActivity
        settle { text("Words") != null }
    }

    @After
    fun tearDown() = closeAppDatabase()

    private fun views(): List<View> = views(activity.window.decorView)

    /**
     * Only non-editable text that equals [text] exactly is matched, so an input field holding the
     * same words is never returned; the result is null when nothing matches.
     */
    private fun text(text: String) = views().firstOrNull { it is TextView && it !is EditText && it.text.toString() == text }

    /**
     * Fields are found by their hint; first() throws NoSuchElementException when no field carries
     * that hint.
     */
    private fun field(label: String) = views().first { it is EditText && it.hint == label } as EditText

    /** Taps the clickable view that shows [text], once it shows. */
    private fun tap(text: String) {
        settle { text(text) != null }
        // The label itself is often not clickable, so the walk goes up parent by parent to the
        // first view with a click listener; if none exists up to the root, first() throws.
        generateSequence(text(text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /**
     * The first emission can be null while no settings row exists, which is why several waits
     * below test stored() against null.
     */
    private fun stored() = runBlocking { activity.database.appSettingsDao().getSettings().first() }

    @Test
    fun darkIsStoredAndShown() {
        tap("Settings")
        tap("Dark")
        // The theme change reaches darkThemeState after the tap returns, so the test waits on it
        // before reading both the stored mode and the state.
        settle { activity.darkThemeState.getValue() == true }
        assertEquals(ThemeMode.DARK, stored()!!.themeMode)
        assertEquals(true, activity.darkThemeState.getValue())
    }

    @Test
    fun speechOffIsStoredAndKeepsTheAiHint() {
        tap("Settings")
        tap("Speak by default")
        settle { stored() != null }
        // One tap on the switch must store ttsEnabledByDefault as false, and it must also leave
        // aiHintShown false rather than marking the AI hint as seen.
        assertFalse(stored()!!.ttsEnabledByDefault)
        assertFalse(stored()!!.aiHintShown)
    }

    @Test
    @Config(qualifiers = "h200dp")
    fun scrollToAiOpensTheSettingsAtTheAiSection() {
        // The content is replaced by a nav host that starts at the settings route with
        // scrollToAi=true. On the 200dp-tall screen set by @Config, the AI section lies below the
        // fold, so a positive scrollY shows the request was acted on.
        ComposeContent.setContent(activity, ComposableBlock(1, true, { composer: Any?, _: Any? ->
            val navigator = NavHosts.rememberNavigator(composer as Composer)
            NavHosts.NavHost(navigator, "settings?scrollToAi=true", DispatchFunction(navigator, 10.toByte()), composer)
        }))
        val list = { views().firstOrNull { it is ScrollView } }
        settle { (list()?.scrollY ?: 0) > 0 }
        // The AI heading's parent is its section; the list has scrolled the section to the top of
        // the viewport when its top equals scrollY.
        val section = text("AI")!!.parent as View
        assertTrue(section.top > 0)
        assertEquals(section.top, list()!!.scrollY)
    }

    @Test
    fun cloudAiStoresUrlAndKeyAndShowsTheClient() {
        tap("Settings")
        tap("Cloud AI")
        settle { text("Save") != null }
        // The base URL is typed without a trailing slash, and the client line expected below shows
        // it with one appended. The model name shown there is used even though the stored model
        // stays empty.
        field("Base URL").setText("http://127.0.0.1:8080/v1")
        field("API key").setText("secret")
        tap("Save")
        val shown = "Requests go to http://127.0.0.1:8080/v1/ with model gemini-2.0-flash"
        settle { text(shown) != null }
        assertNotNull(text(shown))
        assertEquals("http://127.0.0.1:8080/v1", stored()!!.aiCloudBaseUrl)
        assertEquals("", stored()!!.aiCloudModel)
        // The key may live only in ApiKeyStore: the settings row, even in its string form, must
        // not contain it.
        assertFalse(stored().toString().contains("secret"))
        assertEquals("secret", ApiKeyStore(activity).apiKey())
    }

    @Test
    fun aBlankKeyIsMissingAndAProviderChangeClearsTheKey() {
        ApiKeyStore(activity).save("secret")
        // Changing the provider through the repository must clear the saved key, which is checked
        // before the UI is touched.
        runBlocking { activity.wordRepository.changeSettings(AiProvider.GEMINI) }
        assertEquals("", ApiKeyStore(activity).apiKey())
        tap("Settings")
        tap("Cloud AI")
        // Saving while the key field is empty shows the missing-key message instead of saving.
        tap("Save")
        settle { text("Enter an API key") != null }
        assertNotNull(text("Enter an API key"))
    }

    @Test
    fun aVoiceIsStoredForItsLanguageAndDefaultRemovesIt() {
        // Robolectric's TextToSpeech offers only the languages and voices registered on the
        // shadow, so two English variants are added before the Voices screen creates its engine.
        for (tag in listOf("en-US", "en-GB")) {
            ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag(tag))
            ShadowTextToSpeech.addVoice(Voice(tag, Locale.forLanguageTag(tag), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, emptySet()))
        }
        tap("Settings")
        tap("Voices")
        settle { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        // The shadow engine never calls back on its own, so the test fires onInit with SUCCESS to
        // let the voice list load.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        tap("en-GB")
        settle { stored()?.ttsLanguageOverrides?.isNotEmpty() == true }
        // Choosing en-GB stores it under the bare language code en, and Default removes that entry
        // instead of storing a value.
        assertEquals(mapOf("en" to "en-GB"), stored()!!.ttsLanguageOverrides)
        tap("Default")
        settle { stored()!!.ttsLanguageOverrides.isEmpty() }
        assertEquals(emptyMap<String, String>(), stored()!!.ttsLanguageOverrides)
    }

    @Test
    fun backGoesBackOneScreenAndLeavesFromHome() {
        tap("Settings")
        tap("Voices")
        // Theme is a label on the settings screen, so its absence shows that Voices replaced
        // settings, and its return shows a single step back.
        settle { text("Theme") == null }
        pressBack(activity)
        settle { text("Theme") != null }
        assertNotNull(text("Theme"))
        pressBack(activity)
        settle { text("Words") != null }
        assertNotNull(text("Words"))
        // The back presses pop voices and then settings; only the third press, made from home,
        // finishes the activity.
        assertFalse(activity.isFinishing)
        pressBack(activity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theAboutItemOpensAbout() {
        tap("Settings")
        // The item labelled Voclet opens the about screen, which shows the version line in place
        // of the settings labels.
        tap("Voclet")
        settle { text("Theme") == null }
        assertEquals(null, text("Theme"))
        assertNotNull(text("Version 1.0"))
    }
}
