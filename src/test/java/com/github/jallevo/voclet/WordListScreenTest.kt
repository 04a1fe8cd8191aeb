/*
 * Exercises the word list editor and the home screen's import flows through MainActivity's views,
 * and checks the results in the app database. start() stores an en–de list named Animals with the
 * given pairs before launch, and the list opens when its language label is tapped. Editable fields
 * are found by their text among the visible EditTexts. File picks are answered through the shadow
 * activity's pending document request. The shared database instance is closed after each test.
 */
package com.github.jallevo.voclet

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The word list screen and the home screen's imports, used as a user would. */
@RunWith(RobolectricTestRunner::class)
class WordListScreenTest {
    private val database = VocletDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = closeAppDatabase()

    /** Stores a list with [pairs] (word1 to word2) and starts the app. */
    private fun start(vararg pairs: Pair<String, String>): Long {
        // The insert returns the new list's id, which the pairs must reference, so the pairs are
        // inserted inside also, once that id is known.
        val id = runBlocking {
            database.wordListDao().insert(WordList(0, "Animals", "en", "de")).also { id ->
                database.wordPairDao().insertWordPairs(pairs.map { WordPair(0, id, it.first, it.second, false, 0) })
            }
        }
        activity = launchApp().get() as MainActivity
        return id
    }

    /**
     * Only shown EditTexts count, so fields of screens left in the tree are skipped; every field
     * count awaited below counts visible fields only.
     */
    private fun fields() = views(activity.window.decorView).filterIsInstance<EditText>().filter { it.isShown }

    /**
     * Throws NoSuchElementException if no visible field shows exactly [text].
     */
    private fun fieldShowing(text: String) = fields().first { it.text.toString() == text }

    /** The row (star, remove) of the pair whose first word shows [word1]. */
    private fun rowOf(word1: String) = fieldShowing(word1).parent as View

    private fun pairs(listId: Long) = runBlocking { database.wordPairDao().getWordPairsForList(listId).first() }

    /** Answers the app's request for a document with [file]. */
    private fun pick(file: File) {
        // Takes the last activity started for a result, checks that it asked to open a document,
        // and answers with the file's Uri as a successful result.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun aStoredListOpensWithItsTitleLanguagesPairsAndABlankRow() {
        start("dog" to "Hund", "cat" to "Katze")
        activity.tap("en – de")
        // Seven fields: the title, two words for each of the two pairs, and one trailing blank
        // pair.
        settle { fields().size == 7 }
        assertEquals(listOf("Animals", "dog", "Hund", "cat", "Katze", "", ""), fields().map { it.text.toString() })
        assertNotNull(activity.shown("Front: English"))
        assertNotNull(activity.shown("Back: German"))
    }

    @Test
    fun savingStoresTheRenameStarEditAndRemoval() {
        val id = start("dog" to "Hund", "cat" to "Katze", "bird" to "Vogel")
        val stored = pairs(id)
        activity.tap("en – de")
        settle { fields().size == 9 }
        fieldShowing("Animals").setText("Pets")
        // Within a row, the first clickable view is the star and the last is the remove button.
        views(rowOf("dog")).first { it.hasOnClickListeners() }.performClick()
        settle { activity.shown("★") != null }
        fieldShowing("Katze").setText("Kätzchen")
        views(rowOf("bird")).last { it.hasOnClickListeners() }.performClick()
        settle { fields().none { it.text.toString() == "bird" } }
        activity.tap(activity.getString(R.string.wordlist_save))
        // Saving leaves the editor, so the test waits for the new name on home and for no visible
        // fields.
        settle { activity.shown("Pets") != null && fields().isEmpty() }
        assertEquals("Pets", runBlocking { database.wordListDao().getWordList(id) }!!.name)
        // The bird pair is gone, dog is starred and cat has its edited second word, while the kept
        // pairs keep their ids.
        assertEquals(
            listOf(WordPair(stored[0].id, id, "dog", "Hund", true, 0), WordPair(stored[1].id, id, "cat", "Kätzchen", false, 0)),
            pairs(id),
        )
    }

    @Test
    fun aNewListSavedShowsOnHome() {
        activity = launchApp().get() as MainActivity
        activity.tap(activity.getString(R.string.home_new_list))
        // A new list shows a title and one blank pair; typing a first word adds another blank
        // pair, which makes five fields.
        settle { fields().size == 3 }
        fields()[0].setText("Travel")
        fields()[1].setText("hello")
        settle { fields().size == 5 }
        fields()[2].setText("hallo")
        activity.tap(activity.getString(R.string.wordlist_save))
        settle { activity.shown("Travel") != null && fields().isEmpty() }
        val list = runBlocking { database.wordListDao().getAllWordLists().first() }.single()
        assertEquals("Travel", list.name)
        assertEquals(listOf("hello" to "hallo"), pairs(list.id).map { it.word1 to it.word2 })
    }

    @Test
    fun aCsvWithAHeaderImportsItsPairsBeforeTheBlankRow() {
        start("cow" to "Kuh")
        // Of the data rows, only dog,Hund and house,Haus have both words; the empty row and the
        // row holding cat alone are not imported. The imported pairs follow cow and come before
        // the editor's blank row.
        val csv = File(activity.cacheDir, "animals.csv").apply { writeText("English,German\ndog,Hund\n,\ncat\nhouse,Haus\n") }
        activity.tap("en – de")
        activity.tap(activity.getString(R.string.wordlist_import_file))
        pick(csv)
        activity.tap(activity.getString(R.string.first_row_is_header))
        // Each column starts unassigned with a "– ▾" picker; once English is chosen for the first
        // column, one picker is left.
        settle { activity.tappable("– ▾").size == 2 }
        activity.tappable("– ▾").first().performClick()
        activity.tap("English")
        settle { activity.tappable("– ▾").size == 1 }
        activity.tap("– ▾")
        activity.tap("German")
        activity.tap(activity.getString(R.string.wordlist_import))
        // The main looper is advanced six seconds so that delayed work after the import runs
        // before the fields are counted.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        settle { fields().size == 9 }
        assertEquals(listOf("Animals", "cow", "Kuh", "dog", "Hund", "house", "Haus", "", ""), fields().map { it.text.toString() })
    }

    @Test
    fun anExportFilesTickedListIsStoredOnConfirm() {
        activity = launchApp().get() as MainActivity
        val export = File(activity.cacheDir, "lists.json").apply {
            writeText(
                """{"version":1,"lists":[{"name":"Colours","language1":"en","language2":"fr","pairs":[{"word1":"red","word2":"rouge"}]},
                {"name":"Fruit","language1":"en","language2":"de","pairs":[{"word1":"apple","word2":"Apfel","starred":true}]}]}"""
            )
        }
        activity.tap(activity.getString(R.string.home_import))
        pick(export)
        activity.tap("Fruit")
        // The OK label carries the count of ticked lists, which is one after Fruit is ticked.
        activity.tap(activity.getString(android.R.string.ok) + " (1)")
        // The list is stored before its pairs, so the wait is for both.
        settle { runBlocking { database.wordListDao().getAllWordLists().first() }.singleOrNull()?.let { pairs(it.id).isNotEmpty() } == true }
        val list = runBlocking { database.wordListDao().getAllWordLists().first() }.single()
        assertEquals("Fruit", list.name)
        // Only the ticked list is stored, and its pair keeps the starred flag from the file.
        assertEquals(listOf(WordPair(pairs(list.id).single().id, list.id, "apple", "Apfel", true, 0)), pairs(list.id))
    }

    @Test
    fun theFirstStoredListShowsTheHintWhoseActionOpensTheAiSettings() {
        activity = launchApp().get() as MainActivity
        // The list is inserted through the repository only after the navigator exists, and the
        // first stored list makes the hint appear on home.
        settle { activity.navigator != null }
        runBlocking { activity.wordRepository.insertWordList(WordList(0, "Travel", "en", "de")) }
        activity.tap(activity.getString(R.string.ai_hint_action))
        settle { activity.navigator!!.currentEntry!!.route.pattern.startsWith("settings") }
        val entry = activity.navigator!!.currentEntry!!
        // The route pattern and its argument show that the hint's action asks the settings screen
        // to scroll to its AI section.
        assertEquals("settings?scrollToAi={scrollToAi}", entry.route.pattern)
        assertEquals(true, entry.arguments.getBoolean("scrollToAi"))
    }
}
