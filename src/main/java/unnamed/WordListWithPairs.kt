package unnamed

import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair

/**
 * Two values under one name, as the files use it: a word list with its pairs, or a width and height (the
 * fill-in-the-blanks screen's areas).
 */
data class WordListWithPairs(@JvmField val first: Any?, @JvmField val second: Any?) {
    val wordList get() = first as WordList

    @Suppress("UNCHECKED_CAST")
    val pairs get() = second as List<WordPair>
}
