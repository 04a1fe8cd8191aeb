/*
 * Implements the word list DAO on Room's statement API. Reads prepare their SQL on a connection
 * and map each row through readWordList. Insert and update go through adapters that share
 * bindWordList for their first four parameters. getAllWordLists returns a Flow that Room re-runs
 * when word_lists changes; the other calls suspend.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.github.jallevo.voclet.data.database.WordList
import kotlinx.coroutines.flow.Flow

interface WordListDao {
    fun getAllWordLists(): Flow<List<WordList>>

    suspend fun getWordList(id: Long): WordList?

    suspend fun insert(wordList: WordList): Long

    suspend fun updateWordList(wordList: WordList)
}

class WordListDao_Impl(val database: RoomDatabase) : WordListDao {
    private val insertAdapter = object : EntityInsertAdapter<WordList>() {
        // nullif binds an id of 0 as NULL, leaving the id for the database to assign and
        // insertAndReturnId to return; any other id is inserted as given, and a clash aborts.
        override fun createQuery() =
            "INSERT OR ABORT INTO `word_lists` (`id`,`name`,`language_1`,`language_2`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: WordList) = bindWordList(statement, entity)
    }

    private val updateAdapter = object : EntityDeleteOrUpdateAdapter<WordList>() {
        override fun createQuery() =
            "UPDATE OR ABORT `word_lists` SET `id` = ?,`name` = ?,`language_1` = ?,`language_2` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: WordList) {
            bindWordList(statement, entity)
            // Parameter 5 is the id in the WHERE clause; left unbound it would be NULL and match
            // no row.
            statement.bindLong(5, entity.id)
        }
    }

    override fun getAllWordLists(): Flow<List<WordList>> =
        createFlow(database, false, arrayOf("word_lists")) { connection ->
            connection.prepare("SELECT * FROM word_lists ORDER BY id ASC").use { statement ->
                buildList { while (statement.step()) add(readWordList(statement)) }
            }
        }

    override suspend fun getWordList(id: Long): WordList? =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT * FROM word_lists WHERE id = ?").use { statement ->
                statement.bindLong(1, id)
                if (statement.step()) readWordList(statement) else null
            }
        }

    override suspend fun insert(wordList: WordList): Long =
        performSuspending(database, false, true) { connection ->
            insertAdapter.insertAndReturnId(connection, wordList)
        }

    override suspend fun updateWordList(wordList: WordList) {
        performSuspending(database, false, true) { connection -> updateAdapter.handle(connection, wordList) }
    }

    private fun bindWordList(statement: SQLiteStatement, entity: WordList) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindTextOrNull(3, entity.language1)
        statement.bindTextOrNull(4, entity.language2)
    }

    private fun readWordList(statement: SQLiteStatement) = WordList(
        statement.getLong(statement.columnIndex("id")),
        statement.getText(statement.columnIndex("name")),
        statement.getTextOrNull(statement.columnIndex("language_1")),
        statement.getTextOrNull(statement.columnIndex("language_2"))
    )
}

/**
 * These helpers map Kotlin null to SQL NULL and back.
 */
internal fun SQLiteStatement.bindTextOrNull(index: Int, value: String?) =
    if (value == null) bindNull(index) else bindText(index, value)

internal fun SQLiteStatement.getTextOrNull(index: Int): String? = if (isNull(index)) null else getText(index)

internal fun SQLiteStatement.columnIndex(name: String) = getColumnIndexOrThrow(this, name)
