/*
 * Checks WordRepository's reads and writes on the app's real database. listWithPairs seeds an en
 * and de list whose pairs translate each word to word-de. results reads practice_results with raw
 * SQL, so the test sees exactly the rows the repository wrote. The tests cover the order of loaded
 * lists and pairs, the practice and starred filters, and answer recording with its streak. They
 * also cover the cascade on deletion and the settings update that clears the stored key when the
 * provider changes.
 */
package unnamed

import android.content.Context
import com.github.jallevo.voclet.MainActivity
import com.github.jallevo.voclet.closeAppDatabase
import com.github.jallevo.voclet.data.database.AppSettings
import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair
import com.github.jallevo.voclet.launchApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.Pair

@RunWith(RobolectricTestRunner::class)
class WordRepositoryTest {
    private lateinit var activity: MainActivity
    /**
     * A getter, because activity is only assigned in setUp.
     */
    private val repository get() = activity.wordRepository

    @Before
    fun setUp() {
        activity = launchApp().get() as MainActivity
    }

    @After
    fun tearDown() = closeAppDatabase()

    private suspend fun listWithPairs(name: String, vararg pairs: Pair<String, Boolean>): Long {
        val id = repository.insertWordList(WordList(0, name, "en", "de"))
        repository.wordPairDao.insertWordPairs(pairs.map { (word, starred) -> WordPair(0, id, word, "$word-de", starred, 0) })
        return id
    }

    private suspend fun results() = activity.database.openHelper.readableDatabase
        .query("SELECT word_pair_id, correct, practiceType FROM practice_results").use { c ->
            buildList { while (c.moveToNext()) add(Triple(c.getLong(0), c.getInt(1) == 1, c.getString(2))) }
        }

    @Test
    fun creatingAListStoresItAndMarksTheAiHintShown() = runBlocking {
        val id = repository.insertWordList(WordList(0, "Animals", "en", "de"))
        assertEquals(listOf(WordList(id, "Animals", "en", "de")), repository.loadWordLists(listOf(id)))
        // Waits up to 5 s for the settings flow to give a non-null row, which creating the list is
        // expected to produce.
        val settings = withTimeout(5000) { activity.database.appSettingsDao().getSettings().first { it != null } }
        assertTrue(settings!!.aiHintShown)
    }

    @Test
    fun listsComeBackInTheOrderAskedAndMissingOnesAreSkipped() = runBlocking {
        val first = listWithPairs("A")
        val second = listWithPairs("B")
        // Lists come back in the requested order, B before A; 999 matches no list and is skipped
        // without an error.
        assertEquals(listOf("B", "A"), repository.loadWordLists(listOf(second, 999, first)).map { it.name })
        assertEquals(emptyList<WordList>(), repository.loadWordLists(emptyList()))
    }

    @Test
    fun pairsLoadByListForPracticeAndStarred() = runBlocking {
        val first = listWithPairs("A", "cat" to true, "dog" to false)
        val second = listWithPairs("B", "red" to false)
        // Groups follow the requested list order, and within a list the pairs keep their insertion
        // order.
        val byList = repository.loadWordPairsByList(listOf(second, first))
        assertEquals(listOf("B", "A"), byList.map { it.wordList.name })
        assertEquals(listOf("cat", "dog"), byList[1].pairs.map { it.word1 })
        assertEquals(listOf("cat", "dog", "red"), repository.loadWordPairs(listOf(first, second)).map { it.word1 })
        // loadActiveWordPairs gives only the starred cat.
        assertEquals(listOf("cat"), repository.loadActiveWordPairs(listOf(first, second)).map { it.word1 })

        // No pair has an answer yet, so the practice set is empty. One recorded FILL_BLANKS
        // answer, even a correct one, puts dog into it.
        assertEquals(emptyList<WordPair>(), repository.loadPracticeWordPairs(listOf(first, second)))
        val dog = repository.loadWordPairs(listOf(first)).first { it.word1 == "dog" }
        repository.setWordListState(dog.id, true, SessionKind.FILL_BLANKS)
        assertEquals(listOf("dog"), repository.loadPracticeWordPairs(listOf(first, second)).map { it.word1 })
    }

    @Test
    fun theSelectedListsPairsComeInIdOrder() = runBlocking {
        val first = listWithPairs("A", "cat" to false)
        val second = listWithPairs("B", "red" to false, "blue" to false)
        @Suppress("UNCHECKED_CAST")
        val query = WordPairQueryContinuation(null, HomeViewModel(repository, activity))
            as suspend (kotlinx.coroutines.flow.FlowCollector<Any?>, Set<*>) -> Any?
        fun pairsOf(ids: Set<Long>) = runBlocking { kotlinx.coroutines.flow.flow<Any?> { query(this, ids) }.first() }
        // The set's order does not matter: pairs come in id order, so A's cat, stored first,
        // precedes B's red and blue.
        assertEquals(listOf("cat", "red", "blue"), (pairsOf(setOf(second, first)) as List<WordPair>).map { it.word1 })
        assertEquals(emptyList<WordPair>(), pairsOf(emptySet()))
    }

    /**
     * Unlike loadWordLists, a missing id here throws IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException::class)
    fun aMissingListFailsLoadingPairsByList() {
        runBlocking { repository.loadWordPairsByList(listOf(999)) }
    }

    @Test
    fun recordingAnswersStoresResultsAndKeepsTheStreak() = runBlocking {
        val list = listWithPairs("A", "cat" to false)
        val cat = repository.loadWordPairs(listOf(list)).single()
        repository.setWordListState(cat.id, true, SessionKind.FILL_BLANKS)
        // Each correct answer adds one to correctInARow and a wrong one resets it to 0. Every
        // answer also adds a practice_results row with its session kind.
        repository.setWordListState(cat.id, true, SessionKind.FILL_BLANKS)
        assertEquals(2, repository.wordPairDao.findById(cat.id)!!.correctInARow)
        repository.setWordListState(cat.id, false, SessionKind.FILL_BLANKS)
        assertEquals(0, repository.wordPairDao.findById(cat.id)!!.correctInARow)
        assertEquals(
            listOf(Triple(cat.id, true, "FILL_BLANKS"), Triple(cat.id, true, "FILL_BLANKS"), Triple(cat.id, false, "FILL_BLANKS")),
            results()
        )
        // Deleting the pair cascades to its results, and the schema's foreign key refuses a result for it.
        repository.wordPairDao.deleteWordPairs(listOf(cat))
        assertTrue(runCatching { repository.setWordListState(cat.id, true, SessionKind.FILL_BLANKS) }.isFailure)
        assertEquals(emptyList<Any>(), results())
    }

    @Test
    fun settingsUpdateFromDefaultsAndChangingTheProviderClearsTheKey() = runBlocking {
        val store = RuntimeEnvironment.getApplication()
            .getSharedPreferences(ApiKeyStore.PREFERENCES, Context.MODE_PRIVATE)
        // commit writes synchronously, so the key is in place before the settings change runs.
        store.edit().putString(ApiKeyStore.KEY_API_KEY, "secret").commit()
        // No settings row exists yet, so updateSettings starts from AppSettings() defaults.
        assertNull(activity.database.appSettingsDao().getSettings().first())
        repository.updateSettings { it.copy(themeMode = ThemeMode.DARK) }
        // After the update, the stored row differs from the defaults only in themeMode.
        assertEquals(AppSettings().copy(themeMode = ThemeMode.DARK), activity.database.appSettingsDao().getSettings().first())
        repository.changeSettings(AiProvider.GEMINI)
        // Changing the provider leaves the key as an empty string rather than removing it, and the
        // theme set earlier stays.
        assertEquals("", store.getString(ApiKeyStore.KEY_API_KEY, null))
        assertEquals(ThemeMode.DARK, activity.database.appSettingsDao().getSettings().first()!!.themeMode)
    }
}
