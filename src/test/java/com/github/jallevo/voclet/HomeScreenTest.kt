/*
 * Checks the home screen against two lists stored before launch. Both must be shown, ticking one
 * offers practice, tapping its languages line leaves home, and the dark-theme setting changes the
 * background. Views are found by their shown text, and cards by walking up to the first clickable
 * ancestor.
 */
package com.github.jallevo.voclet

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.github.jallevo.voclet.data.database.VocletDatabase
import com.github.jallevo.voclet.data.database.WordList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ThemeMode
import unnamed.copy

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // The lists are stored before launch; the start waits for the second one, Colours, to be
        // shown.
        val dao = VocletDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).wordListDao()
        runBlocking {
            dao.insert(WordList(0, "Animals", "en", "de"))
            dao.insert(WordList(0, "Colours", "en", "fr"))
        }
        activity = launchApp().get() as MainActivity
        settle { text("Colours") != null }
    }

    @After
    fun tearDown() = closeAppDatabase()

    private fun views(): List<View> = views(activity.window.decorView)

    private fun text(text: String) = views().firstOrNull { it is TextView && it.text.toString() == text }

    /** The clickable card that holds [text]. */
    private fun cardOf(text: String): View {
        var view: View? = text(text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view!!
    }

    @Test
    fun theHomeScreenListsTheStoredLists() {
        assertNotNull(text("Animals"))
        assertNotNull(text("Colours"))
    }

    @Test
    fun tickingAListSelectsItForPractice() {
        // The practice choice is absent until a list is ticked; the box is the CheckBox inside
        // Animals' card.
        assertNull(text(activity.getString(R.string.fill_blanks)))
        val box = (cardOf("Animals") as ViewGroup).let { card -> views(card).first { it is CheckBox } as CheckBox }
        box.performClick()
        settle { text(activity.getString(R.string.fill_blanks)) != null }
        assertNotNull(text(activity.getString(R.string.fill_blanks)))
    }

    @Test
    fun tappingAListOpensItsRoute() {
        // "en – fr" is the languages line of Colours' card; once Animals is gone, home has been
        // left.
        cardOf("en – fr").performClick()
        settle { text("Animals") == null }
        assertNull(text("Animals"))
    }

    @Test
    fun theThemeFollowsTheDarkThemeSetting() {
        // The first ColorDrawable colour under the content view stands for the theme's background.
        fun background() = views(activity.findViewById<View>(android.R.id.content)!!).mapNotNull { (it.background as? ColorDrawable)?.color }.first()
        val light = background()
        // The setting goes through the repository, as the app stores it; the state and the
        // background must then follow it.
        runBlocking { activity.wordRepository.updateSettings { it.copy(themeMode = ThemeMode.DARK) } }
        settle { background() != light }
        assertEquals(true, activity.darkThemeState.getValue())
        assertNotEquals(light, background())
    }
}
