// Stand-ins for Room 2.7's connection pool under the recovered names: the pool interface that
// PassthroughConnectionPool fills, the connection carried in the coroutine context, and the connection holder that
// the statement cache (StatementCache) prepares on. Each hands on to the real Room and androidx.sqlite.
package unnamed

import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** `ConnectionPool` as compiled code calls it: `useConnection(readOnly, block, continuation)`. */
interface ConnectionSource : AutoCloseable {
    fun useConnection(readOnly: Boolean, action: Function2<Any?, Any?, Any?>, continuation: Continuation<Any?>): Any?
}

/** `ConnectionElement`: the connection a coroutine already holds. */
class ConnectionElement(@JvmField val connection: Any?) : AbstractCoroutineContextElement(KEY) {
    companion object {
        @JvmField val KEY = object : CoroutineContext.Key<ConnectionElement> {}
    }
}

/** A connection of the pool, with the block that runs on it. */
class ScopedConnection(@JvmField val block: Function2<Any?, Any?, Any?>, @JvmField val connection: SQLiteConnection)

/** The block run under a new connection element: the action on that connection. */
class ScopedBlock(
    private val action: Function2<Any?, Any?, Any?>, private val connection: ScopedConnection,
    private val completion: Continuation<Any?>?, private val kind: Byte,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? = action.invoke(connection, continuation)
}

/** The lazy connection of a pool (kind 8): the driver opens the pool's file. */
class DeferredFactory(private val owner: PassthroughConnectionPool, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = owner.connectionFactory.open(owner.fileName)
}

/** Room's holder of a connection that its statement cache (StatementCache) prepares on. */
abstract class ConnectionHolder(@JvmField val connection: SQLiteConnection)
