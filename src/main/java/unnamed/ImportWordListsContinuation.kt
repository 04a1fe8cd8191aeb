/*
 * Runs one of two home-screen coroutine bodies, chosen by caseIndex, as a suspending lambda on a
 * CoroutineScope. Case 0 takes the word lists whose checked flag is set in the loaded selection
 * and imports them on the IO dispatcher. It then publishes an imported or error state into the
 * view model's state. Case 1 sends a settings update to the repository. Each invoke runs on a
 * fresh copy made by create, which keeps the view model and case but drops the scope.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import android.util.Log
import com.github.jallevo.voclet.data.export.ExportWordList
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Two coroutine bodies picked by caseIndex: 0 imports the checked word lists, 1 runs a settings update
class ImportWordListsContinuation(
    val viewModel: HomeViewModel,
    completion: Continuation<Any?>?,
    val caseIndex: Byte
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {
    var started: Boolean = false

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(completion, scope) as ImportWordListsContinuation).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return when (caseIndex.toInt()) {
            0 -> ImportWordListsContinuation(
                viewModel,
                completion,
                0
            )

            else -> ImportWordListsContinuation(
                viewModel,
                completion,
                1
            )
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val suspended = COROUTINE_SUSPENDED
        return when (caseIndex.toInt()) {
            0 -> {
                val state = viewModel.state
                val flag = started
                // Any exception thrown while preparing, by the import, or while reading its count
                // becomes the value of this block. That value is logged and turned into an
                // ErrorState below. The early returns inside leave the function without reaching
                // that handling.
                val error: Exception = run failure@{
                    if (flag) {
                        if (!flag) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        try {
                            ResultKt.throwOnFailure(outcome)
                        } catch (e: Exception) {
                            return@failure e
                        }
                    } else {
                        ResultKt.throwOnFailure(outcome)
                        try {
                            val current = state.value
                            // Only a loaded state carries a selection; in any other state the
                            // import returns without changing anything.
                            if (current !is LoadedState) {
                                return Unit
                            }

                            // The state is set to IdleState before any work starts. The
                            // ImportedState or ErrorState set later then replaces IdleState, not
                            // the loaded state.
                            state.updateState(null, IdleState)
                            val selection = current.selection
                            val selected = ArrayList<ExportWordList>()
                            var index = 0
                            // Lists and checked flags are matched by position. With three lists
                            // and checked true only at index 1, selected holds just the second
                            // list. Any flag that is not exactly true leaves its list out.
                            for (item in selection.exportData.lists as List<ExportWordList>) {
                                val next = index + 1
                                if (index < 0) {
                                    Errors.indexOverflow()
                                    throw NullPointerException()
                                }
                                if (selection.checked.get(index) == true) {
                                    selected.add(item)
                                }
                                index = next
                            }
                            // An empty selection is reported as an error and no import work is
                            // started.
                            if (selected.isEmpty()) {
                                state.updateState(null, ErrorState("No lists selected for import"))
                                return Unit
                            }
                            val defaultDispatcher = Dispatchers.Default
                            val ioDispatcher = Dispatchers.IO
                            // ImportBlock runs on Dispatchers.IO through withContext, and its
                            // result is read below as the number of imported lists.
                            val block = ImportBlock(viewModel, selected, null, 22)
                            started = true
                            outcome = CoroutineBuilders.withContext(ioDispatcher, block, this)
                            if (outcome === suspended) {
                                return suspended
                            }
                        } catch (e: Exception) {
                            return@failure e
                        }
                    }
                    try {
                        // Reached both directly and on resume. A result that is not a Number
                        // throws here and takes the error path.
                        val count = (outcome as Number).toInt()
                        state.updateState(null, ImportedState(count))
                        Log.d("HomeViewModel", "Import successful: $count lists")
                        return Unit
                    } catch (e: Exception) {
                        e
                    }
                }
                Log.e("HomeViewModel", "Import failed", error)
                // A failure without a message falls back to a fixed text.
                state.updateState(null, ErrorState(error.message ?: "Failed to import word lists"))
                Unit
            }

            else -> {
                if (started) {
                    if (started) {
                        ResultKt.throwOnFailure(outcome)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    ResultKt.throwOnFailure(outcome)
                    // Case 1 starts SettingsUpdate(14) as a suspend call on this continuation. A
                    // suspension resumes here, and the result is then only checked for failure.
                    val repository = viewModel.repository
                    started = true
                    if (suspend { repository.updateSettings(SettingsUpdate(14)) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
        }
    }
}
