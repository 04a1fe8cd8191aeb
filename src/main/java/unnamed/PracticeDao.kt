/*
 * Stores practice results and watches which word pairs have been practised, through Room. insert
 * binds a PracticeResult into an INSERT OR ABORT inside a suspending write.
 * getPracticedWordPairIds is a flow that reruns its query whenever practice_results changes.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.github.jallevo.voclet.data.database.PracticeResult
import kotlinx.coroutines.flow.Flow

interface PracticeDao {
    suspend fun insert(practiceResult: PracticeResult)

    fun getPracticedWordPairIds(): Flow<List<Long>>
}

class PracticeDao_Impl(val database: RoomDatabase) : PracticeDao {
    private val insertAdapter = object : EntityInsertAdapter<PracticeResult>() {
        // nullif(?, 0) turns the bound 0 into NULL for the id column. OR ABORT fails the insert on
        // a constraint clash instead of replacing a row.
        override fun createQuery() =
            "INSERT OR ABORT INTO `practice_results` (`id`,`word_pair_id`,`correct`,`practiceType`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: PracticeResult) {
            // The entity keeps no id: every result is a new row.
            statement.bindLong(1, 0)
            statement.bindLong(2, entity.wordPairId)
            statement.bindBoolean(3, entity.correct)
            statement.bindText(4, entity.practiceType)
            statement.bindLong(5, entity.timestamp)
        }
    }

    override suspend fun insert(practiceResult: PracticeResult) {
        performSuspending(database, false, true) { connection ->
            insertAdapter.insert(connection, practiceResult)
        }
    }

    /**
     * DISTINCT without ORDER BY lists each practised pair once, in no set order; with no results
     * the list is empty.
     */
    override fun getPracticedWordPairIds(): Flow<List<Long>> =
        createFlow(database, false, arrayOf("practice_results")) { connection ->
            connection.prepare("SELECT DISTINCT word_pair_id FROM practice_results").use { statement ->
                buildList { while (statement.step()) add(statement.getLong(0)) }
            }
        }
}
