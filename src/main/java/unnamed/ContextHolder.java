/*
 * Single shared instance holding a mutable int counter and one CacheStore created along with the
 * class.
 */
package unnamed;

public final class ContextHolder {
   public static final ContextHolder INSTANCE = new ContextHolder();
   public int counter;
   public final CacheStore cache = new CacheStore();
}
