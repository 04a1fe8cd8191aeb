/*
 * Gives the Java entities Kotlin-style factory and copy functions with named, defaulted arguments,
 * plus read-only aliases for WordPair's fields. Each copy builds a new entity and passes through
 * every field the call does not name.
 */
package unnamed

import com.github.jallevo.voclet.data.database.AppSettings
import com.github.jallevo.voclet.data.database.PracticeResult
import com.github.jallevo.voclet.data.database.WordPair

// The Kotlin shapes (named arguments, copy) in which the Kotlin callers use the Java entities.

fun PracticeResult(wordPairId: Long, correct: Boolean, practiceType: String, timestamp: Long) =
    PracticeResult(wordPairId, correct, practiceType, timestamp)

/**
 * Omitted arguments default to the receiver's own values, so pair.copy(starred = true) changes
 * only the star and keeps the id, list and streak.
 */
fun WordPair.copy(
    id: Long = this.id,
    wordListId: Long = this.wordListId,
    word1: String = this.word1,
    word2: String = this.word2,
    starred: Boolean = this.starred,
    correctInARow: Int = this.correctInARow
) = WordPair(id, wordListId, word1, word2, starred, correctInARow)

fun AppSettings.copy(
    id: Long = this.id,
    themeMode: ThemeMode = this.themeMode,
    ttsEnabledByDefault: Boolean = this.ttsEnabledByDefault,
    ttsLanguageOverrides: Map<*, *> = this.ttsLanguageOverrides,
    aiHintShown: Boolean = this.aiHintShown,
    aiCloudProvider: AiProvider = this.aiCloudProvider,
    aiCloudBaseUrl: String = this.aiCloudBaseUrl,
    aiCloudModel: String = this.aiCloudModel
) = AppSettings(
    id, themeMode, ttsEnabledByDefault, ttsLanguageOverrides, aiHintShown, aiCloudProvider, aiCloudBaseUrl,
    aiCloudModel
)

/** A new pair of [word1] and [word2] in list [wordListId], not starred. */
fun WordPair(id: Long, wordListId: Long, word1: String, word2: String) = WordPair(id, wordListId, word1, word2, false, 0)

/**
 * These aliases read starred, word1 and word2 under the names other callers use; they store
 * nothing of their own.
 */
val WordPair.marked: Boolean get() = starred
val WordPair.source: String get() = word1
val WordPair.target: String get() = word2
