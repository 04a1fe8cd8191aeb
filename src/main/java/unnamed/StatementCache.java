/*
 * Keeps up to 25 prepared statements of the owner's connection, keyed by the string each was
 * prepared from. It prepares a statement on a miss and closes every handle that leaves the cache.
 */
package unnamed;

import androidx.collection.LruCache;

public final class StatementCache extends LruCache<Object, Object> {
    public final ConnectionHolder owner;

    public StatementCache(ConnectionHolder owner) {
        // LruCache counts each entry as one unless sizeOf is overridden, so this is a limit of 25
        // statements before the least recently used one is evicted.
        super(25);
        this.owner = owner;
    }

    @Override
    public final Object create(Object key) {
        String identifier = (String) key;
        // On a miss, the String key is prepared on the owner's connection.
        return this.owner.connection.prepare(identifier);
    }

    @Override
    public final void entryRemoved(boolean evicted, Object key, Object closeable, Object newValue) {
        // Every handle leaving the cache is closed; a failing close is rethrown undeclared.
        try {
            AutoCloseable resource = (AutoCloseable) closeable;
            resource.close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
