package unnamed;

import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.functions.Function2;

public final class LazyResourceFlow implements ConnectionSource {
    public final Function2 block;
    public final LazyValue clientLazy;
    public final ConnectionFactory connectionFactory;
    public final String tag;

    public LazyResourceFlow(ConnectionFactory connectionFactory, String tag, Function2 block) {
        this.connectionFactory = connectionFactory;
        this.tag = tag;
        this.block = block;
        // The pool is built only on the first getValue.
        DeferredFactory factory = new DeferredFactory(this, (byte) 8);
        this.clientLazy = new LazyValue(factory);
    }

    @Override
    public final void close() throws Exception {
        LazyValue lazy = this.clientLazy;
        // Closing is skipped when the pool was never created, so close never builds one.
        if (lazy.isInitialized()) {
            ((DatabasePool) lazy.getValue()).close();
        }
    }

    @Override
    public final Object collectOnce(boolean flag, Function2 action, ResumableFrame continuation) {
        ConnectionElement element = (ConnectionElement) continuation.getContext().get(ConnectionElement.KEY);
        Object obj = element != null ? element.connection : null;
        // A connection already in the context is reused, so nested calls share it.
        if (obj != null) {
            return action.invoke(obj, continuation);
        }
        DatabasePool pool = (DatabasePool) this.clientLazy.getValue();
        Function2 block = this.block;
        ScopedConnection connection = new ScopedConnection(block, pool);
        // Otherwise a new scoped connection is put in the context for the action.
        return BuildersKt.withContext(new ConnectionElement(connection), new ScopedBlock(action, connection, null, (byte) 0), continuation);
    }
}
