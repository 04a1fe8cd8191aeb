/*
 * Gives repository and entity members the names their callers use; each one forwards to a single
 * repository method or field.
 */
package unnamed

import com.github.jallevo.voclet.data.database.AppSettings
import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// The repository and entity members under the names the practice setups and loads call them by.

/** The settings row, as `settingsStore.observe()`. */
class SettingsStore(private val dao: SettingsDao) {
    fun observe(): Flow<AppSettings?> = dao.getSettings()
}

/**
 * Builds a new SettingsStore over settingsDao on every read; it holds nothing else.
 */
val WordRepository.settingsStore get() = SettingsStore(settingsDao)

/**
 * Starts the load with the caller's continuation. The result comes back directly when the load
 * does not suspend; otherwise COROUTINE_SUSPENDED is returned and the continuation is resumed
 * later. ids is cast unchecked to List<Long>.
 */
@Suppress("UNCHECKED_CAST")
fun WordRepository.getWordLists(ids: List<*>, continuation: Continuation<Any?>): Any? =
    (suspend { loadWordLists(ids as List<Long>) }).startCoroutineUninterceptedOrReturn(continuation)

/**
 * Hard pairs come from loadPracticeWordPairs, all pairs from loadWordPairs and starred pairs from
 * loadActiveWordPairs; the suspend names below use the same mapping.
 */
@Suppress("UNCHECKED_CAST")
fun WordRepository.getHardPairs(ids: List<*>, continuation: Continuation<Any?>): Any? =
    (suspend { loadPracticeWordPairs(ids as List<Long>) }).startCoroutineUninterceptedOrReturn(continuation)

@Suppress("UNCHECKED_CAST")
fun WordRepository.getAllPairs(ids: List<*>, continuation: Continuation<Any?>): Any? =
    (suspend { loadWordPairs(ids as List<Long>) }).startCoroutineUninterceptedOrReturn(continuation)

@Suppress("UNCHECKED_CAST")
fun WordRepository.getStarredPairs(ids: List<*>, continuation: Continuation<Any?>): Any? =
    (suspend { loadActiveWordPairs(ids as List<Long>) }).startCoroutineUninterceptedOrReturn(continuation)

suspend fun WordRepository.starredPairs(ids: List<Long>): List<WordPair> = loadActiveWordPairs(ids)
suspend fun WordRepository.hardPairs(ids: List<Long>): List<WordPair> = loadPracticeWordPairs(ids)
suspend fun WordRepository.allPairs(ids: List<Long>): List<WordPair> = loadWordPairs(ids)
/**
 * The pair's id, the answer's outcome and the session kind go on to setWordListState unchanged.
 */
suspend fun WordRepository.recordAnswer(wordPairId: Long, correct: Boolean, mode: SessionKind) =
    setWordListState(wordPairId, correct, mode)

/** The language a list is practised in: its second language. */
val WordList.language: String? get() = language2

val AppSettings.languageMappings: Map<*, *> get() = ttsLanguageOverrides
val AppSettings.audioEnabled: Boolean get() = ttsEnabledByDefault
