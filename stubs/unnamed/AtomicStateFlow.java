// Stand-in for kotlinx.coroutines' MutableStateFlow under the name SuggestionActions types it as (see
// StateHolder.java).
package unnamed;

public interface AtomicStateFlow<T> extends StateHolder<T> {
}
