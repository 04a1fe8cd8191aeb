/*
 * Fetches a translation suggestion for one word pair and writes the outcome into
 * WordScanViewModel's state. The backend's ordinal picks a cloud client or an on-device path. A
 * non-null result is cached under extra and stored in suggestions under id, while null or an
 * exception only clears id from the pending set. In every case extra leaves seenKeys at the end.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.flow.update
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Requests an AI suggestion for one word pair and applies it to the UI state. */
class VocletAiSuggestionRequest(
    private val request: SuggestionBackend,
    private val pairs: WordScanViewModel,
    private val front: String,
    private val back: String,
    private val lang: String,
    private val extra: String,
    private val id: Long,
    completion: Continuation<Any?>?,
) : (kotlinx.coroutines.CoroutineScope, Continuation<Any?>) -> Any? {
    /** Launched, the request runs [invoke]. */
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: Continuation<Any?>): Any? =
        (suspend { invoke() }).startCoroutineUninterceptedOrReturn(completion)

    suspend operator fun invoke() {
        try {
            // Ordinal 0 logs a failed cloud Result and turns it into null; ordinal 1 reports
            // progress for this id through a SuggestionProgressListener.
            val suggestion: WordTranslation? = when (request.ordinal) {
                0 -> {
                    val result = pairs.cloudClient.suggest(front, back, lang)
                    result.exceptionOrNull()?.let {
                        Log.w("VocletAi", "Cloud suggestion failed", it)
                    }
                    result.getOrNull()
                }
                1 -> pairs.requestOnDeviceSuggestion(
                    front,
                    back,
                    lang,
                    SuggestionProgressListener(pairs, id),
                )
                else -> throw NoWhenBranchMatchedException()
            }
            if (suggestion != null) {
                pairs.suggestionCache[extra] = suggestion
                // One update both adds the suggestion and clears the pending id, so no observed
                // state has the id neither pending nor answered.
                pairs.state.update {
                    it.copy(
                        suggestions = it.suggestions + (id to suggestion),
                        pendingSuggestionIds = it.pendingSuggestionIds - id,
                    )
                }
            } else {
                Log.w(
                    "VocletAi",
                    "No suggestion returned by $request",
                )
                pairs.state.update { it.copy(pendingSuggestionIds = it.pendingSuggestionIds - id) }
            }
        } catch (error: Exception) {
            // An unmatched ordinal also lands here, since NoWhenBranchMatchedException is an
            // Exception.
            Log.w("VocletAi", "Suggestion request threw", error)
            pairs.state.update { it.copy(pendingSuggestionIds = it.pendingSuggestionIds - id) }
        } finally {
            // The key stops being in flight on every outcome; a success stays cached.
            pairs.seenKeys.remove(extra)
        }
    }
}
