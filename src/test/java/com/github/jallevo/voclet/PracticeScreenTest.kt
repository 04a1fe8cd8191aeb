/*
 * Runs each practice end to end through the real UI. start stores settings and a list through the
 * shared database, launches the app and ticks the list. The tests then tap the focus and mode
 * controls by their string resources and settle until the composed views appear. Drags are
 * replayed as MotionEvents on the box that holds the views, and results are checked both on screen
 * and in the stored word pairs. The speech test drives Robolectric's shadow TextToSpeech, so the
 * engine's start and the text spoken can be observed.
 */
package com.github.jallevo.voclet

import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.github.jallevo.voclet.data.database.AppSettings
import com.github.jallevo.voclet.data.database.VocletDatabase
import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

/** The four practices, started from home as a user would: tick a list, choose a focus, tap a mode. */
@RunWith(RobolectricTestRunner::class)
class PracticeScreenTest {
    /**
     * Opened when the test object is built, before any launch, so start can store rows first;
     * tearDown closes it.
     */
    private val database = VocletDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = closeAppDatabase()

    /** Stores the list Animals (en to de) with [pairs], and the settings, then starts the app and ticks the list. */
    private fun start(vararg pairs: WordPair): Long {
        val id = runBlocking {
            // A settings row is saved before launch so the screens find one when they load.
            database.appSettingsDao().save(AppSettings())
            database.wordListDao().insert(WordList(0, "Animals", "en", "de")).also { id ->
                database.wordPairDao().insertWordPairs(pairs.map { WordPair.copy(it, id, null, null, false, 0, 60) })
            }
        }
        activity = launchApp().get() as MainActivity
        // The list has to be ticked before a mode can start a practice with it.
        activity.tap("Animals")
        return id
    }

    private fun pair(word1: String, word2: String, starred: Boolean = false) = WordPair(0, 0, word1, word2, starred, 0)

    /**
     * Titles start with a counter such as "1 / 2 ". Matching only the prefix ignores whatever
     * follows it.
     */
    private fun title(prefix: String) = views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.startsWith(prefix) }

    /** A drag on [area] from the middle of one of its children to the middle of another, as MotionEvents. */
    private fun drag(area: View, from: View, to: View) {
        val start = SystemClock.uptimeMillis()
        var time = start
        fun send(action: Int, view: View) {
            // x and y place the child within the area, so half its size is added to hit its
            // centre. Event times rise by 1 ms each, so the events stay in order.
            val event = MotionEvent.obtain(start, time++, action, view.x + view.width / 2f, view.y + view.height / 2f, 0)
            area.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, from)
        send(MotionEvent.ACTION_MOVE, to)
        send(MotionEvent.ACTION_MOVE, to)
        send(MotionEvent.ACTION_UP, to)
    }

    /** The board or practice area: the box of placed views that holds the view showing [text]. */
    private fun areaOf(text: String) = activity.shown(text)!!.parent as FrameLayout

    @Test
    fun starredWordsInFlashcardsShowOneCard() {
        start(pair("dog", "Hund", starred = true), pair("cat", "Katze"))
        // The focus control shows the current focus followed by ▾. Tapping it opens the menu, from
        // whose items tapTarget then picks.
        activity.tap(activity.getString(R.string.focus_all) + " ▾")
        activity.tap(activity.getString(R.string.focus_starred))
        activity.tap(activity.getString(R.string.home_flashcards))
        settle { activity.shown("dog") != null }
        // Only the starred dog is dealt, so the counter reads 1 of 1.
        assertNotNull(title("1 / 1 "))
    }

    @Test
    fun aFlashcardFlipsToItsTranslationAndNextShowsTheNextCard() {
        start(pair("dog", "Hund"), pair("cat", "Katze"))
        activity.tap(activity.getString(R.string.home_flashcards))
        settle { title("1 / 2 ") != null }
        // Card order is not fixed, so the test finds which word came first and expects the other
        // one after next.
        val first = listOf("dog", "cat").first { activity.shown(it) != null }
        activity.tap(first)
        settle { activity.shown(if (first == "dog") "Hund" else "Katze") != null }
        activity.tap(activity.getString(R.string.practice_next))
        settle { title("2 / 2 ") != null }
        assertNotNull(activity.shown(if (first == "dog") "cat" else "dog"))
    }

    @Test
    fun aWordCompletedByDraggingItsLettersIsStoredCorrectWithAStreakOfOne() {
        val listId = start(pair("dog", "Hund"))
        activity.tap(activity.getString(R.string.fill_blanks))
        settle { activity.shown("dog") != null && title("1 / 1 ") != null }
        // Under the word asked is the practice area: the slots, then the letters. A blank slot shows nothing;
        // each gets the letter tile the word has there.
        val prompt = activity.shown("dog")!!
        val column = prompt.parent as android.view.ViewGroup
        val area = column.getChildAt(column.indexOfChild(prompt) + 1) as FrameLayout
        // The area is ready once it holds the four slots and at least one tile, and the first slot
        // has a width. Before that, centres cannot be computed.
        settle { area.childCount > 4 && area.getChildAt(0).width > 0 }
        val slots = (0 until 4).map { area.getChildAt(it) as TextView }
        for ((i, slot) in slots.withIndex()) {
            // A slot already showing a letter is not a blank, so it is skipped.
            if (slot.text.isNotEmpty()) continue
            // Tiles follow the four slots among the children. The one carrying Hund's letter at
            // this slot's index is dragged onto it.
            val tile = (4 until area.childCount).map { area.getChildAt(it) as TextView }.first { it.text == "Hund"[i].toString() }
            drag(area, tile, slot)
            settle { slot.text == "Hund"[i].toString() }
        }
        // The result is written asynchronously, so the stored streak is polled before it is read.
        settle { runBlocking { database.wordPairDao().getWordPairsForList(listId).first().single().correctInARow == 1 } }
        val stored = runBlocking { database.wordPairDao().getWordPairsForList(listId).first().single() }
        assertEquals(1, stored.correctInARow)
        settle { activity.shown(activity.getString(R.string.practice_done)) != null }
        // The score is formatted with 1 and 0, the figures this single word answered without a
        // mistake is expected to give.
        assertNotNull(activity.shown(activity.getString(R.string.practice_score, 1, 0)))
    }

    /** On a phone's screen the board has room for all four cards. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun dogDroppedOnHundMatchesThePair() {
        start(pair("dog", "Hund"), pair("cat", "Katze"))
        activity.tap(activity.getString(R.string.connect))
        // A positive width means the cards are laid out, so their centres are real positions.
        settle { activity.shown("dog") != null && activity.shown("Hund") != null && activity.shown("dog")!!.width > 0 }
        drag(areaOf("dog"), activity.shown("dog")!!, activity.shown("Hund")!!)
        settle { title("1/2 ") != null }
        assertNotNull(title("1/2 "))
        // A matched pair leaves the board, so dog no longer shows and the counter reads 1/2.
        assertEquals(null, activity.shown("dog"))
    }

    @Test
    fun spellItAcceptsTheRightAnswerAndShowsAWrongOneAsWrong() {
        start(pair("dog", "Hund"))
        activity.tap(activity.getString(R.string.home_spell_it))
        settle { views(activity.window.decorView).any { it is EditText && it.isShown } }
        val field = views(activity.window.decorView).first { it is EditText && it.isShown } as EditText
        // The spaces around the answer are expected to be ignored when it is checked.
        field.setText(" Hund ")
        // The keyboard's Done action submits the answer; the second answer below goes through the
        // check button instead.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        settle { activity.shown(activity.getString(R.string.practice_correct)) != null }
        assertNotNull(activity.shown(activity.getString(R.string.practice_correct)))
        field.setText("Hand")
        activity.tap(activity.getString(R.string.practice_check))
        settle { activity.shown(activity.getString(R.string.practice_wrong)) != null }
        assertNotNull(activity.shown(activity.getString(R.string.practice_wrong)))
    }

    @Test
    fun aFlippedCardIsSpokenInItsListsLanguageOnceTheEngineHasStarted() {
        // German must be available in the shadow engine for the list's language de to be set.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN)
        start(pair("dog", "Hund"))
        activity.tap(activity.getString(R.string.home_flashcards))
        settle { ShadowTextToSpeech.getLastTextToSpeechInstance() != null && activity.shown("dog") != null }
        val engine = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // onInit is called by hand with SUCCESS, so the app sees the engine as started before the
        // card is flipped.
        shadowOf(engine).onInitListener.onInit(TextToSpeech.SUCCESS)
        activity.tap("dog")
        settle { shadowOf(engine).lastSpokenText != null }
        // Flipping dog shows Hund, and that side is spoken in the list's second language.
        assertEquals("Hund", shadowOf(engine).lastSpokenText)
        assertEquals("de", shadowOf(engine).currentLanguage.language)
    }
}
