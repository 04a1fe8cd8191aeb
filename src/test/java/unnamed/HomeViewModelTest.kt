/*
 * Drives HomeViewModel's import of an exported JSON file against the app's real database under
 * Robolectric. Each test writes the JSON to the cache directory and loads it through loadExport.
 * It ticks lists through FunctionDispatcher kind 17 and runs importWordLists. It then reads
 * word_lists and word_pairs back with raw SQL. setUp launches the app for every test, and tearDown
 * closes its database afterwards.
 */
package unnamed

import android.net.Uri
import com.github.jallevo.voclet.MainActivity
import com.github.jallevo.voclet.closeAppDatabase
import com.github.jallevo.voclet.data.export.ExportWordList
import com.github.jallevo.voclet.data.export.ExportWordPair
import com.github.jallevo.voclet.launchApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private lateinit var activity: MainActivity
    private lateinit var viewModel: HomeViewModel

    @Before
    fun setUp() {
        activity = launchApp().get() as MainActivity
        viewModel = HomeViewModel(activity.wordRepository, activity.applicationContext)
    }

    @After
    fun tearDown() = closeAppDatabase()

    /**
     * Writes to one fixed cache file, so each call replaces the last. It blocks until loadExport
     * finishes and returns the state at that point.
     */
    private fun open(json: String): Any? {
        val file = File(activity.cacheDir, "export.json").apply { writeText(json) }
        runBlocking { viewModel.loadExport(Uri.fromFile(file)) }
        return viewModel.state.value
    }

    /** A list's checkbox changes, as FunctionDispatcher kind 17 handles it. */
    private fun tick(index: Int, selected: Boolean) {
        FunctionDispatcher(viewModel, 17.toByte()).invoke(index, selected)
    }

    /**
     * Joins each row's columns with |, writing SQL NULL as the text null. A whole row then
     * compares as one string, such as Animals|en|null.
     */
    private fun rows(sql: String) = activity.database.openHelper.readableDatabase.query(sql).use { c ->
        buildList { while (c.moveToNext()) add((0 until c.columnCount).joinToString("|") { c.getString(it) ?: "null" }) }
    }

    /**
     * Two lists in file order: index 0 is Colours with one pair, and index 1 is Animals with a
     * null second language and a starred flag on each pair.
     */
    private val twoLists = """{"version":1,"exportedAt":1700000000000,"lists":[
            {"name":"Colours","language1":"en","language2":"fr","pairs":[{"word1":"red","word2":"rouge"}]},
            {"name":"Animals","language1":"en","language2":null,"pairs":[
              {"word1":"dog","word2":"Hund","starred":true},{"word1":"cat","word2":"Katze","starred":false}]}]}"""

    @Test
    fun theTickedListOfAFileIsImportedWithItsPairs() {
        assertTrue(open(twoLists) is LoadedState)
        // Ticking 1, then ticking and unticking 0, leaves only Animals ticked; a later tick of the
        // same index overrides the earlier one.
        tick(1, true)
        tick(0, true)
        tick(0, false)

        runBlocking { importWordLists(viewModel) }

        // count is the number of lists imported. Pairs keep their starred flag as 1 or 0 and start
        // with correct_in_a_row 0, and a null language stays NULL.
        assertEquals(1, (viewModel.state.value as ImportedState).count)
        assertEquals(listOf("Animals|en|null"), rows("SELECT name, language_1, language_2 FROM word_lists"))
        assertEquals(listOf("dog|Hund|1|0", "cat|Katze|0|0"),
            rows("SELECT word1, word2, starred, correct_in_a_row FROM word_pairs p JOIN word_lists l ON l.id = p.word_list_id ORDER BY p.id"))
    }

    @Test
    fun importingWithNoListTickedGivesAnErrorAndStoresNothing() {
        open(twoLists)
        // Only an untick is recorded, so at import time no list is ticked.
        tick(0, false)
        runBlocking { importWordLists(viewModel) }

        // The error leaves word_lists empty: nothing is written before the selection check fails.
        assertEquals("No lists selected for import", (viewModel.state.value as ErrorState).message)
        assertEquals(emptyList<String>(), rows("SELECT name FROM word_lists"))
    }

    @Test
    fun aFileWithoutVersionExportedAtAndStarredReadsWithTheDefaults() {
        val before = System.currentTimeMillis()
        // version, exportedAt and starred are all absent; the reader fills in 1, the time of
        // loading and false.
        val loaded = open("""{"lists":[{"name":"Animals","language1":"en","language2":"de","pairs":[{"word1":"dog","word2":"Hund"}]}]}""")

        val export = (loaded as LoadedState).content.export
        assertEquals(1, export.version)
        assertTrue(export.exportedAt in before..System.currentTimeMillis())
        assertFalse(((export.lists[0] as ExportWordList).pairs[0] as ExportWordPair).starred)
        // checked starts empty, so loading a file ticks no list by itself.
        assertEquals(emptyMap<Int, Boolean>(), loaded.content.checked)
    }

    @Test
    fun malformedOrIncompleteFilesGiveAnError() {
        // Truncated JSON, a missing lists field (named in the message), a list whose pair has only
        // word1, and a list without language fields each end in ErrorState rather than a partial
        // load.
        assertTrue(open("""{"lists":[{"name":"Animals"""") is ErrorState)
        val missingLists = open("""{"version":1}""")
        assertTrue((missingLists as ErrorState).message.contains("lists"))
        assertTrue(open("""{"lists":[{"name":"A","language1":null,"language2":null,"pairs":[{"word1":"dog"}]}]}""") is ErrorState)
        assertTrue(open("""{"lists":[{"name":"A","pairs":[]}]}""") is ErrorState)
    }
}
