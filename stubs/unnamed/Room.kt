// Stand-ins for Room 2.7 and androidx.sqlite under the names and R8-narrowed shapes that the recovered
// files use. Each hands on to the real library (androidx.room, androidx.sqlite from Maven).
@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass as RealKClass
import androidx.room.RoomDatabase as RealRoomDatabase
import androidx.room.migration.Migration as RealMigration

/** Room's RoomDatabase with the generated code's narrowed signatures. */
abstract class RoomDatabase : RealRoomDatabase() {
    abstract fun createAutoMigrations(autoMigrationSpecs: java.util.LinkedHashMap<*, *>): List<*>

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<RealKClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<RealMigration> = createAutoMigrations(LinkedHashMap<Any?, Any?>(autoMigrationSpecs) as java.util.LinkedHashMap<*, *>) as List<RealMigration>

    // R8 dropped the generated override, which nothing calls.
    override fun clearAllTables(): Unit = throw UnsupportedOperationException("clearAllTables")

    /** Room's protected internalInitInvalidationTracker, which the open delegate calls on opening. */
    fun handleOpen(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}

/** Room's Transactor (`inTransaction`, `withTransaction`) on an androidx.sqlite connection, as the invalidation tracker's refresh uses it. */
class Transactor(val connection: SQLiteConnection) : SQLiteConnection by connection {
    private var transaction = false

    fun inTransaction(): Boolean = transaction

    /** Runs [block] in a transaction of [type]: committed when it returns, rolled back when it throws. */
    suspend fun withTransaction(type: SQLiteTransactionType, block: suspend () -> Set<*>): Set<*> {
        // Issues BEGIN on every call, with no savepoint for a nested call, unlike Room's
        // transactor, which runs a transaction opened inside a running one as a savepoint.
        connection.prepare("BEGIN ${type.name} TRANSACTION").use { it.step() }
        transaction = true
        val result = try {
            block()
        } catch (e: Throwable) {
            connection.prepare("ROLLBACK TRANSACTION").use { it.step() }
            throw e
        } finally {
            transaction = false
        }
        connection.prepare("END TRANSACTION").use { it.step() }
        return result
    }
}

/** Room's `Transactor.SQLiteTransactionType`. */
enum class SQLiteTransactionType { DEFERRED, IMMEDIATE, EXCLUSIVE }

/** Room's TriggerBasedInvalidationTracker as its refresh reaches it: the tables changed since it last looked. */
interface TriggerBasedInvalidationTracker {
    suspend fun checkInvalidatedTables(): Set<*>
}

/** The refresh's transaction body (kind 12): the tracker's changed tables. */
class CheckInvalidatedTablesBlock(private val tracker: TriggerBasedInvalidationTracker, completion: Continuation<Any?>?, private val kind: Byte) :
    suspend () -> Set<*> {
    override suspend fun invoke(): Set<*> = tracker.checkInvalidatedTables()
}

/** androidx.sqlite's SupportSQLiteDatabase, with WorkManager's insert into its Preference table. */
class SupportSQLiteDatabase(val database: androidx.sqlite.db.SupportSQLiteDatabase) :
    androidx.sqlite.db.SupportSQLiteDatabase by database {
    fun insert(keyAndValue: Array<Any?>) =
        database.execSQL("INSERT OR REPLACE INTO `Preference` (`key`, `long_value`) VALUES (?, ?)", keyAndValue)
}

/** Room's FlowUtil: createFlow's rows, re-read whenever one of the tables changes, as a flow compiled code collects. */
object FlowUtil {
    @JvmStatic
    fun createFlow(db: RealRoomDatabase, inTransaction: Boolean, tableNames: Array<String>, block: (SQLiteConnection) -> Any?): FlowSource =
        FlowOf(androidx.room.coroutines.createFlow(db, inTransaction, tableNames, block))
}

/** A database handle a callback runs work on and closes. */
interface Database {
    fun execute()
    fun close()
}

class Databases private constructor() {
    companion object {
        @JvmStatic fun execute(database: Database) = database.execute()
    }
}

/** Room's `SQLiteStatementUtil.columnIndexOf`: the column of that name, or of the name in backticks, or -1. */
object SQLiteStatementUtil {
    @JvmStatic fun columnIndexOf(statement: androidx.sqlite.SQLiteStatement, name: String): Int {
        val count = statement.getColumnCount()
        for (i in 0 until count) if (name == statement.getColumnName(i)) return i
        for (i in 0 until count) if ("`$name`" == statement.getColumnName(i)) return i
        return -1
    }
}

/** Room's `SQLiteConnectionUtil.getLastInsertedRowId`: the row id of the last insert, or -1. */
object SQLiteConnectionUtil {
    /**
     * Reads last_insert_rowid() without first checking changes(), so it can give the id of an
     * earlier insert, where Room's own gives -1 when the last statement changed no rows.
     */
    @JvmStatic fun getLastInsertedRowId(connection: SQLiteConnection): Long =
        connection.prepare("SELECT last_insert_rowid()").use { if (it.step()) it.getLong(0) else -1L }
}
