/*
 * Checks WordScanViewModel as the word list editor drives it, against the app's real database.
 * editor builds the view model for a list id and runs CameraImportCoroutine.loadWordList, as its
 * screen would. act sends numbered actions through WordListEditor.action. A file import runs
 * through preview first, then sets its options with act, then polls until processing ends. Lists
 * are seeded and read back straight through the DAOs, so saved results are checked in the tables
 * rather than in the view model.
 */
package unnamed

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.github.jallevo.voclet.MainActivity
import com.github.jallevo.voclet.R
import com.github.jallevo.voclet.closeAppDatabase
import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair
import com.github.jallevo.voclet.launchApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.Pair
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The rules the word list editor's jobs rest on: what counts as a change, what is saved, how a file is read. */
@RunWith(RobolectricTestRunner::class)
class WordListEditorTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        activity = launchApp().get() as MainActivity
    }

    @After
    fun tearDown() = closeAppDatabase()

    /** The editor of list [id], loaded as its screen starts it. */
    private fun editor(id: Long): WordScanViewModel {
        // The id goes in as a string under wordListId; the tests pass -1 for a list with nothing
        // stored.
        val viewModel = WordScanViewModel(
            activity.wordRepository, activity.cloudClient, activity.llamaModelManager, activity.pairExtractor,
            ConnectivitySettings(activity), activity, SavedStateHandle(mapOf("wordListId" to id.toString())),
        )
        runBlocking { CameraImportCoroutine.loadWordList(viewModel) }
        return viewModel
    }

    private fun storedList(vararg pairs: Pair<String, String>): Long = runBlocking {
        val dao = activity.database
        // insert returns the new list's id, which every pair then carries; each pair starts
        // unstarred with a streak of 0.
        dao.wordListDao().insert(WordList(0, "Animals", "en", "de")).also { id ->
            dao.wordPairDao().insertWordPairs(pairs.map { WordPair(0, id, it.first, it.second, false, 0) })
        }
    }

    private fun pairsOf(id: Long) = runBlocking { activity.database.wordPairDao().getWordPairsForList(id).first() }

    private fun act(viewModel: WordScanViewModel, kind: Int, argument: Any?) = WordListEditor.action(viewModel, kind).invoke(argument)

    private fun save(viewModel: WordScanViewModel) = runBlocking { viewModel.saveWordListChanges() }

    /** Picks [text] as the file [name] for the import wizard, as its preview reads it. */
    private fun preview(viewModel: WordScanViewModel, name: String, text: String): File {
        val file = File(activity.cacheDir, name).apply { writeText(text) }
        // Suggestion action 7 takes the file's Uri and the activity and starts reading the
        // preview.
        WordListEditor.suggestionAction(viewModel, 7).dispatch(Uri.fromFile(file), activity)
        // Up to 100 rounds of idling the main looper and sleeping 10 ms, stopping once fileUri is
        // set; on timeout it returns anyway, and the later asserts show the failure.
        repeat(100) { if (viewModel.state.value.fileUri == null) { ShadowLooper.idleMainLooper(); Thread.sleep(10) } }
        return file
    }

    /** Imports the previewed file with the given columns, running the import to its end. */
    private fun import(viewModel: WordScanViewModel, source: Int, target: Int, header: Boolean): ImportState {
        // The header, source and target choices are set before kind 14, given the activity, begins
        // the import.
        if (header) act(viewModel, 13, true)
        act(viewModel, 11, source)
        act(viewModel, 12, target)
        act(viewModel, 14, activity)
        // Up to 200 rounds, each advancing the main looper's clock by 100 ms, until the step
        // leaves PROCESSING. The last state is returned either way, so a stuck import fails on the
        // asserts.
        repeat(200) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (viewModel.state.value.importStep != ImportStep.PROCESSING) return viewModel.state.value
            Thread.sleep(10)
        }
        return viewModel.state.value
    }

    @Test
    fun blankRowsIdsAndOrderAreNoChangeButAStarIs() {
        val viewModel = editor(storedList("dog" to "Hund", "cat" to "Katze"))
        val state = viewModel.state.value
        // Reversed order, ids shifted by 100 and an extra blank row with id -5 together still
        // count as unchanged.
        val reordered = state.pairs.reversed().map { it.copy(id = it.id + 100) } + WordPair(-5, 1, "", "")
        assertFalse(viewModel.hasChanged(state.title, state.frontLanguage, state.backLanguage, reordered))
        act(viewModel, 17, state.pairs[0].id)
        assertTrue(viewModel.state.value.hasChanges)
    }

    @Test
    fun aRemovedUnsavedRowQueuesNothingAndAStoredOneIsDeletedOnSaveOnly() {
        val id = storedList("dog" to "Hund", "cat" to "Katze")
        val viewModel = editor(id)
        // The editor keeps a blank row last for new input.
        val blank = viewModel.state.value.pairs.last()
        act(viewModel, 16, blank.copy(word1 = "cow", word2 = "Kuh"))
        // Removing a row that was only typed in leaves pendingPairs empty, because it was never
        // stored.
        act(viewModel, 18, viewModel.state.value.pairs.first { it.word1 == "cow" })
        assertTrue(viewModel.pendingPairs.isEmpty())
        // Removing a stored row queues it; the table changes only when save runs.
        act(viewModel, 18, viewModel.state.value.pairs.first { it.word1 == "dog" })
        assertEquals(listOf("dog", "cat"), pairsOf(id).map { it.word1 })
        save(viewModel)
        assertEquals(listOf("cat"), pairsOf(id).map { it.word1 })
        assertTrue(viewModel.state.value.saveSuccess)
    }

    @Test
    fun aBlankTitleWithPairsSavesNothing() {
        // With the title still blank, save stores no list even though a row is filled, and
        // saveSuccess stays false.
        val viewModel = editor(-1)
        act(viewModel, 16, viewModel.state.value.pairs.last().copy(word1 = "dog", word2 = "Hund"))
        save(viewModel)
        assertTrue(runBlocking { activity.database.wordListDao().getAllWordLists().first() }.isEmpty())
        assertFalse(viewModel.state.value.saveSuccess)
    }

    @Test
    fun equalSourceAndTargetColumnsGiveTheError() {
        val viewModel = editor(-1)
        act(viewModel, 11, 1)
        act(viewModel, 12, 1)
        // Setting the second column to match the first sets a fixed English message at once.
        // Starting the import then replaces it with the text of
        // R.string.import_error_same_columns.
        assertEquals("Source and target columns must be different", viewModel.state.value.importError)
        act(viewModel, 14, activity)
        assertEquals(activity.getString(R.string.import_error_same_columns), viewModel.state.value.importError)
    }

    @Test
    fun aFileImportsItsRowsAsTheOptionsSay() {
        // Without the header tick the first row is a pair; blank and short rows are skipped.
        val first = editor(-1)
        // Four rows: dog,Hund becomes a pair. The quoted empty and space row is blank and skipped.
        // cat has one field and is skipped. The quoted comma in Haus, das stays inside the second
        // field.
        preview(first, "pairs.csv", "dog,Hund\n\"\",\" \"\ncat\nhouse,\"Haus, das\"\n")
        val csv = import(first, 0, 1, header = false)
        // The trailing empty pair is the editor's blank row, added after the imported ones.
        assertEquals(listOf("dog" to "Hund", "house" to "Haus, das", "" to ""), csv.pairs.map { it.word1 to it.word2 })
        // A finished import returns to FILE_SELECTION.
        assertEquals(ImportStep.FILE_SELECTION, csv.importStep)
        // A tab-separated file, columns swapped.
        val second = editor(-1)
        // Tab-separated text. With the header ticked, the English and German row is skipped, and
        // source 1 with target 0 puts German first.
        preview(second, "pairs.tsv", "English\tGerman\ndog\tHund\n")
        val tsv = import(second, 1, 0, header = true)
        assertEquals(listOf("Hund" to "dog", "" to ""), tsv.pairs.map { it.word1 to it.word2 })
    }

    @Test
    fun anUnreadableFileGivesTheInvalidFileError() {
        val viewModel = editor(-1)
        // The file is deleted after the preview has read it, so only the import's own read fails.
        preview(viewModel, "gone.csv", "dog,Hund\n").delete()
        val state = import(viewModel, 0, 1, header = false)
        // A failed read leaves the wizard at COLUMN_MAPPING with the invalid-file message.
        assertEquals(ImportStep.COLUMN_MAPPING, state.importStep)
        assertEquals(activity.getString(R.string.import_error_invalid_file), state.importError)
    }
}
