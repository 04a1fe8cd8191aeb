package unnamed

import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair

/** A word list with its pairs. */
data class WordListWithPairs(val wordList: WordList, val pairs: List<WordPair>)
