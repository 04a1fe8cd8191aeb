/*
 * Builds and collects a query flow for the word pairs of a set of list ids. invoke binds the
 * collector and ids to a fresh copy. invokeSuspend turns the ids into a list and picks a flow: a
 * single-value flow of NoItems for an empty set, otherwise a flow over word_pairs filtered by
 * word_list_id and ordered by id. It then collects that flow into the bound collector.
 */
package unnamed

import androidx.room.util.appendPlaceholders
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Emits the word pairs of the given list ids, ordered by id
class WordPairQueryContinuation(
    completion: Continuation<Any?>?,
    val viewModel: HomeViewModel
) : SuspendLambda(3, completion), (FlowCollector<Any?>, Set<*>, Continuation<Any?>) -> Any? {
    var started: Boolean = false
    var flowCollector: FlowCollector<Any?>? = null
    var ids: Any? = null

    override fun invoke(collector: FlowCollector<Any?>, listIds: Set<*>, completion: Continuation<Any?>): Any? {
        val query = WordPairQueryContinuation(completion, viewModel)
        query.flowCollector = collector
        query.ids = listIds
        return query.invokeSuspend(Unit)
    }

    override fun invokeSuspend(p0: Any?): Any? {
        try {
            val k = started
            if (k) {
                if (k) {
                    ResultKt.throwOnFailure(p0)
                    return Unit
                }
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultKt.throwOnFailure(p0)
            val l = flowCollector
            val m = ids as Set<*>
            val repository = viewModel.repository
            val list = m.toList()
            val cn: FlowSource
            if (list.isEmpty()) {
                cn = SingleValueFlow(NoItems, 1)
            } else {
                val dao = repository.wordPairDao
                val builder = StringBuilder()
                builder.append("SELECT * FROM word_pairs WHERE word_list_id IN (")
                // One placeholder is written per element of list, and the same list is passed to
                // QueryCallable together with the query text.
                appendPlaceholders(builder, list.size)
                val s = builder.append(") ORDER BY id ASC").toString()
                cn = FlowUtil.createFlow(dao.database, false, arrayOf("word_pairs"), QueryCallable(s, list, 11))
            }
            // The fields are cleared before collecting. If the collector is a FailedCollector, its
            // stored error is thrown instead of collecting.
            flowCollector = null
            ids = null
            started = true
            if (l is FailedCollector) {
                throw l.error
            }
            val o1 = cn.collect(l, this)
            // The collection suspends on this continuation, so a resume finishes through the
            // started branch, which only rethrows a failure.
            if (o1 === COROUTINE_SUSPENDED) {
                return o1
            }
            return Unit
        } catch (mx: Throwable) {
            throw mx
        }
    }
}
