/*
 * Runs a query on a Room connection: it binds each argument as a long from placeholder 1 onwards,
 * then reads the rows as word pairs.
 */
package unnamed

import androidx.sqlite.SQLiteConnection

/** Room's query lambdas: kind 11 reads the word pairs of a query whose placeholders take [args]. */
class QueryCallable(private val sql: String, private val args: List<*>, private val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = connection.prepare(sql).use { statement ->
        args.forEachIndexed { index, arg -> statement.bindLong(index + 1, (arg as Number).toLong()) }
        readWordPairs(statement)
    }
}
