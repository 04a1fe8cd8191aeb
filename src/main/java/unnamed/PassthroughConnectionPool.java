/*
 * Serves database work from one SQLite connection, opened lazily from the driver for fileName.
 * useConnection runs an action on the connection already carried by the coroutine context. At the
 * outermost call, it instead runs the action inside a new context holding a ScopedConnection.
 * close shuts the connection only if it was ever opened.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteDriver;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.functions.Function2;

public final class PassthroughConnectionPool implements ConnectionSource {
    public final Function2 block;
    public final LazyValue clientLazy;
    public final SQLiteDriver connectionFactory;
    public final String fileName;

    public PassthroughConnectionPool(SQLiteDriver connectionFactory, String fileName, Function2 block) {
        this.connectionFactory = connectionFactory;
        this.fileName = fileName;
        this.block = block;
        // The connection is opened only on the first getValue.
        DeferredFactory factory = new DeferredFactory(this, (byte) 8);
        this.clientLazy = new LazyValue(factory);
    }

    @Override
    public final void close() throws Exception {
        LazyValue lazy = this.clientLazy;
        // Closing is skipped when the connection was never opened, so close never opens one.
        if (lazy.isInitialized()) {
            ((SQLiteConnection) lazy.getValue()).close();
        }
    }

    @Override
    public final Object useConnection(boolean flag, Function2 action, Continuation continuation) {
        ConnectionElement element = (ConnectionElement) continuation.getContext().get(ConnectionElement.KEY);
        Object obj = element != null ? element.connection : null;
        // A connection already in the context is reused, so nested calls share it.
        if (obj != null) {
            return action.invoke(obj, continuation);
        }
        // All outermost calls wrap this same lazily opened connection, and each new
        // ScopedConnection is given block together with it.
        SQLiteConnection sqliteConnection = (SQLiteConnection) this.clientLazy.getValue();
        Function2 block = this.block;
        ScopedConnection connection = new ScopedConnection(block, sqliteConnection);
        // Otherwise a new scoped connection is put in the context for the action.
        return BuildersKt.withContext(new ConnectionElement(connection), new ScopedBlock(action, connection, null, (byte) 0), continuation);
    }
}
