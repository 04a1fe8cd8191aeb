package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Moves the selection to [first]. When it differs from [second], the target is reset to it
 * before the new threshold is applied.
 */
private class UpdateSelectionAction(
    private val first: Any?,
    private val second: Any?,
    private val owner: SeekableTransitionState,
    private val target: SelectionTarget,
    private val threshold: Float,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A changed selection clears the old one. An unchanged one returns early if selectionState
        // already holds it.
        if (first != second) {
            owner.clearSelection()
        } else {
            owner.selection = null
            if (owner.selectionState.value == first) return
        }

        // The target is reset only when the selection changed.
        if (first != second) {
            target.setTarget(first)
            target.setTime(0L)
            owner.pendingSelection.value = first
            target.setProgress(threshold)
        }

        owner.updateThreshold(threshold)
        // If the owner scope is inactive, launchedMinimal is set to Long.MIN_VALUE instead of
        // launching an update.
        if (owner.scope.isActive) {
            scope.launch { owner.runUpdate() }
        } else {
            owner.launchedMinimal = Long.MIN_VALUE
        }
        owner.awaitUpdate()
        owner.finishUpdate()
    }
}
