/*
 * Reads and writes word lists, word pairs, practice records and app settings through Room DAOs.
 * Settings changes go through one mutex, so each read-modify-write finishes before the next one
 * reads. When a word list is inserted while the AI hint flag is still false, a signal is sent on a
 * shared flow. A collector started in init on an IO scope receives it and sets the flag through
 * the same settings path.
 */
package unnamed

import androidx.room.withTransaction
import com.github.jallevo.voclet.data.database.AppSettings
import com.github.jallevo.voclet.data.database.VocletDatabase
import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class WordRepository(
    val database: VocletDatabase,
    val wordListDao: WordListDao,
    val wordPairDao: WordPairDao,
    val practiceDao: PracticeDao,
    val settingsDao: SettingsDao,
    private val apiKeyStore: ApiKeyStore
) {
    private val mutex = Mutex()
    /**
     * With one extra buffer slot, tryEmit returns at once and never suspends. A signal sent while
     * the collector is still busy waits in that slot, and further signals are dropped.
     */
    private val updateChannel = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val updates = updateChannel.asSharedFlow()

    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // Reacts to the signal sent after a word list was inserted
        scope.launch {
            // Each signal sets the same flag to true, so extra signals change nothing.
            updates.collect {
                updateSettings { settings -> settings.copy(aiHintShown = true) }
            }
        }
    }

    suspend fun updateSettings(update: (AppSettings) -> AppSettings) {
        // Without the lock, two calls could read the same settings and the later save would
        // overwrite the earlier change. If no settings row exists yet, the update is applied to
        // the defaults.
        mutex.withLock {
            val currentSettings = settingsDao.getSettings().first() ?: AppSettings()
            val newSettings = update(currentSettings)
            settingsDao.save(newSettings)
        }
    }

    suspend fun loadWordLists(ids: List<Long>): List<WordList> {
        return if (ids.isEmpty()) {
            emptyList()
        } else {
            // Output keeps the order of ids and skips missing lists. For example, ids [3, 7] with
            // list 7 missing gives one list.
            buildList {
                for (i in ids) {
                    val list = wordListDao.getWordList(i)
                    if (list != null) {
                        add(list)
                    }
                }
            }
        }
    }

    suspend fun loadWordPairsByList(ids: List<Long>): List<WordListWithPairs> {
        return ids.map { id ->
            val wordList = wordListDao.getWordList(id)
            // Unlike loadWordLists, a missing list throws here instead of being skipped.
            requireNotNull(wordList) { "Word list not found: $id" }
            // first() takes the current snapshot of the pairs and does not keep observing.
            val pairs = wordPairDao.getWordPairsForList(id).first()
            WordListWithPairs(wordList, pairs)
        }
    }

    suspend fun loadWordPairs(ids: List<Long>): List<WordPair> {
        return if (ids.isEmpty()) {
            emptyList()
        } else {
            buildList {
                for (i in ids) {
                    addAll(wordPairDao.getWordPairsForList(i).first())
                }
            }
        }
    }

    suspend fun loadPracticeWordPairs(ids: List<Long>): List<WordPair> {
        if (ids.isEmpty()) return emptyList()

        val practiceIds = practiceDao.getPracticedWordPairIds().first()
        // If nothing has been practiced, the DAO query is skipped.
        if (practiceIds.isEmpty()) return emptyList()

        return wordPairDao.getWordPairsByIds(ids, practiceIds)
    }

    suspend fun loadActiveWordPairs(ids: List<Long>): List<WordPair> {
        return loadWordPairs(ids).filter { it.starred }
    }

    suspend fun insertWordList(wordList: WordList): Long {
        val id = wordListDao.insert(wordList)

        val settings = settingsDao.getSettings().first() ?: AppSettings()
        // Once the collector has stored true, later inserts send no signal.
        if (!settings.aiHintShown) {
            updateChannel.tryEmit(Unit)
        }

        return id
    }

    suspend fun setWordListState(
        wordListId: Long,
        starred: Boolean,
        filter: SessionKind
    ) {
        // All database work done by the use case commits or rolls back together.
        database.withTransaction {
            RecordPracticeUseCase(wordListId, starred, filter, this)()
        }
    }

    suspend fun changeSettings(option: AiProvider) {
        withContext(Dispatchers.IO) {
            // The key store is written on the IO dispatcher before the provider setting is
            // changed.
            apiKeyStore.save("")
        }
        updateSettings { settings -> settings.copy(aiCloudProvider = option) }
    }
}
