/*
 * Holds two untyped values; wordList and pairs cast first and second on every read, so a value of
 * another kind fails with a ClassCastException only when read that way.
 */
package unnamed

import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair

/**
 * Two values under one name, as the files use it: a word list with its pairs, a width and height (the
 * fill-in-the-blanks screen's areas), a focus option's key and label, or an item with its score.
 */
data class WordListWithPairs(@JvmField val first: Any?, @JvmField val second: Any?) {
    /** The second value as SortComparator kind 2 reads it: an item's score. */
    @JvmField val stats: Any? = second

    val wordList get() = first as WordList

    @Suppress("UNCHECKED_CAST")
    val pairs get() = second as List<WordPair>
}
