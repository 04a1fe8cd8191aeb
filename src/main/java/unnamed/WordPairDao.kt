/*
 * Reads and writes rows of the word_pairs table through Room's connection API. The three queries
 * bind arguments by position and hand the statement to readWordPairs, which turns rows into
 * WordPair objects. The writes go through three entity adapters whose SQL and bindings are fixed
 * when the DAO is built. getWordPairsForList is a Flow that queries again whenever word_pairs
 * changes; every other call runs once on the suspending path.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.github.jallevo.voclet.data.database.WordPair
import kotlinx.coroutines.flow.Flow

interface WordPairDao {
    val database: RoomDatabase

    fun getWordPairsForList(wordListId: Long): Flow<List<WordPair>>

    suspend fun getWordPairsByIds(wordListIds: List<Long>, wordPairIds: List<Long>): List<WordPair>

    suspend fun findById(id: Long): WordPair?

    suspend fun update(wordPair: WordPair)

    suspend fun insertWordPairs(wordPairs: List<WordPair>)

    suspend fun updateWordPairs(wordPairs: List<WordPair>)

    suspend fun deleteWordPairs(wordPairs: List<WordPair>)
}

class WordPairDao_Impl(override val database: RoomDatabase) : WordPairDao {
    private val insertAdapter = object : EntityInsertAdapter<WordPair>() {
        // nullif(?, 0) binds NULL for an id of 0, so a pair built with id 0, as new pairs are,
        // reaches the table without an id of its own; OR ABORT makes a conflicting row fail the
        // statement.
        override fun createQuery() =
            "INSERT OR ABORT INTO `word_pairs` (`id`,`word_list_id`,`word1`,`word2`,`starred`,`correct_in_a_row`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: WordPair) = bindWordPair(statement, entity)
    }

    private val updateAdapter = object : EntityDeleteOrUpdateAdapter<WordPair>() {
        override fun createQuery() =
            "UPDATE OR ABORT `word_pairs` SET `id` = ?,`word_list_id` = ?,`word1` = ?,`word2` = ?,`starred` = ?,`correct_in_a_row` = ? WHERE `id` = ?"

        // Positions 1 to 6 get the new column values and 7 the WHERE id, both from the same
        // entity.id, so a row is matched by the id it keeps.
        override fun bind(statement: SQLiteStatement, entity: WordPair) {
            bindWordPair(statement, entity)
            statement.bindLong(7, entity.id)
        }
    }

    private val deleteAdapter = object : EntityDeleteOrUpdateAdapter<WordPair>() {
        override fun createQuery() = "DELETE FROM `word_pairs` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: WordPair) = statement.bindLong(1, entity.id)
    }

    /**
     * The false runs the query outside a transaction; the array names the table whose changes make
     * the flow query again and emit a fresh list, ordered by id.
     */
    override fun getWordPairsForList(wordListId: Long): Flow<List<WordPair>> =
        createFlow(database, false, arrayOf("word_pairs")) { connection ->
            connection.prepare("SELECT * FROM word_pairs WHERE word_list_id = ? ORDER BY id ASC").use { statement ->
                statement.bindLong(1, wordListId)
                readWordPairs(statement)
            }
        }

    override suspend fun getWordPairsByIds(wordListIds: List<Long>, wordPairIds: List<Long>): List<WordPair> {
        // One placeholder per id: list ids [1, 2] and pair ids [5] give IN (?,?) AND id IN (?),
        // and the joined list binds 1 and 2 to positions 1 and 2 and 5 to position 3, so the
        // binding order must match the SQL.
        val sql = "SELECT * FROM word_pairs WHERE word_list_id IN (" + placeholders(wordListIds.size) +
            ") AND id IN (" + placeholders(wordPairIds.size) + ")"
        return performSuspending(database, true, false) { connection ->
            connection.prepare(sql).use { statement ->
                (wordListIds + wordPairIds).forEachIndexed { index, id -> statement.bindLong(index + 1, id) }
                readWordPairs(statement)
            }
        }
    }

    override suspend fun findById(id: Long): WordPair? =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT * FROM word_pairs WHERE id = ?").use { statement ->
                statement.bindLong(1, id)
                // The first row read, or null when none matches.
                readWordPairs(statement).firstOrNull()
            }
        }

    override suspend fun update(wordPair: WordPair) = updateWordPairs(listOf(wordPair))

    /**
     * Read-only false and in-transaction true: the batch runs in one write transaction, so a row
     * that aborts throws and the whole batch is undone.
     */
    override suspend fun insertWordPairs(wordPairs: List<WordPair>) {
        performSuspending(database, false, true) { connection -> insertAdapter.insert(connection, wordPairs) }
    }

    override suspend fun updateWordPairs(wordPairs: List<WordPair>) {
        performSuspending(database, false, true) { connection ->
            updateAdapter.handleMultiple(connection, wordPairs)
        }
    }

    override suspend fun deleteWordPairs(wordPairs: List<WordPair>) {
        performSuspending(database, false, true) { connection ->
            deleteAdapter.handleMultiple(connection, wordPairs)
        }
    }

    /**
     * placeholders(3) is "?,?,?"; a count of 0 gives an empty string.
     */
    private fun placeholders(count: Int) = List(count) { "?" }.joinToString(",")

    /**
     * Positions follow the column order of both the INSERT and the UPDATE SET list; correctInARow
     * widens to a long.
     */
    private fun bindWordPair(statement: SQLiteStatement, entity: WordPair) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.wordListId)
        statement.bindText(3, entity.word1)
        statement.bindText(4, entity.word2)
        statement.bindBoolean(5, entity.starred)
        statement.bindLong(6, entity.correctInARow.toLong())
    }
}

internal fun readWordPairs(statement: SQLiteStatement): List<WordPair> {
    // Column indexes are looked up by name once, before stepping, so SELECT * works whatever the
    // column order; each step adds one pair, and no rows give an empty list.
    val id = statement.columnIndex("id")
    val wordListId = statement.columnIndex("word_list_id")
    val word1 = statement.columnIndex("word1")
    val word2 = statement.columnIndex("word2")
    val starred = statement.columnIndex("starred")
    val correctInARow = statement.columnIndex("correct_in_a_row")
    val pairs = ArrayList<WordPair>()
    while (statement.step()) {
        pairs.add(
            WordPair(
                statement.getLong(id), statement.getLong(wordListId), statement.getText(word1),
                statement.getText(word2), statement.getBoolean(starred), statement.getLong(correctInARow).toInt()
            )
        )
    }
    return pairs
}
