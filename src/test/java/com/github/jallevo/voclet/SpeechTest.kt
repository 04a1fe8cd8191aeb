/*
 * Tests the TtsManager owned by a launched MainActivity against Robolectric's shadow TextToSpeech,
 * with only English registered as available. The test simulates the engine's start by calling the
 * shadow's OnInitListener, then idles the main looper so work the manager posts runs before the
 * assertions. ready() and notice() cast the manager's flows to MutableStateFlow and read their
 * current values without collecting them.
 */
package com.github.jallevo.voclet

import android.speech.tts.TextToSpeech
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import unnamed.MutableStateFlow
import unnamed.TtsEngine
import unnamed.TtsManager
import java.util.Locale

/** The app's speech: MainActivity's TtsManager over Robolectric's TextToSpeech, which knows English only. */
@RunWith(RobolectricTestRunner::class)
class SpeechTest {
    private lateinit var manager: TtsManager

    @Before
    fun setUp() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        manager = (launchApp().get() as MainActivity).ttsManager
    }

    @After
    fun tearDown() = closeAppDatabase()

    private fun engine() = ShadowTextToSpeech.getLastTextToSpeechInstance()

    /** The engine reports its start, as a phone's would. */
    private fun answer(status: Int = TextToSpeech.SUCCESS) {
        // initialize only creates the engine; nothing happens until this callback fires, so each
        // test chooses when the start completes and with which status.
        shadowOf(engine()).onInitListener.onInit(status)
        ShadowLooper.idleMainLooper()
    }

    /**
     * The casts assume isReady and the utterance flow are MutableStateFlow instances; if they are
     * not, these helpers throw ClassCastException.
     */
    private fun ready() = (manager.isReady as MutableStateFlow).value as Boolean

    /** The notice published to the user. */
    private fun notice() = (manager._currentUtterance as MutableStateFlow).value?.toString()

    private fun speak(text: String, language: String) {
        manager.speak(text, language)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aTextIsSpokenInTheLanguageOfItsLabel() {
        manager.initialize(setOf("en"))
        answer()
        speak("cat", "en")
        assertEquals("cat", shadowOf(engine()).lastSpokenText)
        assertEquals("en", shadowOf(engine()).currentLanguage.language)
    }

    @Test
    fun speakIsIgnoredWhileToggledOff() {
        manager.initialize(setOf("en"))
        answer()
        // A toggle after a ready start turns speech off, so the engine must receive no text.
        manager.toggle()
        speak("cat", "en")
        assertNull(shadowOf(engine()).lastSpokenText)
    }

    @Test
    fun aLanguageTheEngineLacksTurnsSpeechOffWithANoticeThatToggleShows() {
        // sw is not registered on the shadow, so this one missing language keeps the whole manager
        // not ready. The notice stays null until toggle asks for it.
        manager.initialize(setOf("en", "sw"))
        answer()
        assertFalse(ready())
        assertNull(notice())
        manager.toggle()
        assertEquals("Text-to-speech cannot speak: sw", notice())
        assertFalse(ready())
    }

    @Test
    fun afterResetToggleStartsANewEngineAndShutsTheOldDown() {
        manager.initialize(setOf("en"))
        answer()
        val old = engine()
        manager.toggle()
        // A reset followed by a toggle builds a new engine and shuts down the old one. The test
        // asserts ready is true without a second onInit call.
        manager.reset()
        manager.toggle()
        assertTrue(ready())
        assertNotSame(old, engine())
        assertTrue(shadowOf(old).isShutdown)
    }

    @Test
    fun aFailedStartHoldsItsNotice() {
        manager.initialize(setOf("en"))
        answer(TextToSpeech.ERROR)
        assertFalse(ready())
        manager.toggle()
        assertEquals(TtsEngine.failureMessage(), notice())
    }

    @Test
    fun aReadyEngineAnswersAtOnceAndAStartingOneTellsOnlyTheLastCaller() {
        // The first engine is still starting when the second call arrives, so only the en request
        // is answered when it finishes. A later sw request reuses the same ready engine and turns
        // ready false.
        manager.initialize(setOf("sw"))
        manager.initialize(setOf("en"))
        val first = engine()
        answer()
        assertTrue(ready())
        manager.initialize(setOf("sw"))
        assertSame(first, engine())
        assertFalse(ready())
    }

    @Test
    fun aStartAndACleanEndChangeNothingAndAFailedEndHoldsANotice() {
        manager.initialize(setOf("en"))
        answer()
        speak("cat", "en")
        ShadowLooper.idleMainLooper()
        assertTrue(ready())
        // Only the error callback changes state: after the utterance is spoken, ready is still
        // true until onError arrives.
        shadowOf(engine()).utteranceProgressListener.onError("cat")
        ShadowLooper.idleMainLooper()
        assertFalse(ready())
        manager.toggle()
        assertEquals("Text-to-speech failed to speak", notice())
    }
}
