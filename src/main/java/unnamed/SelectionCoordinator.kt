/*
 * Follows a pointer gesture event by event until an end condition, keeping track of which pointer
 * it follows. Each pass awaits the Main-phase event and then the Final-phase event of the same
 * input. The loop ends when every pointer is up, any change is consumed or out of bounds with
 * extended touch padding, the classification is 2, a Final-phase change is consumed, or the
 * tracked pointer lifts with none pressed. selectedRef holds the tracked change and chosenRef
 * receives its latest change, while flags records classification 2. selectedRef.element must
 * already hold a PointerInputChange, as it is cast without a null check.
 */
package unnamed

import kotlin.jvm.internal.Ref
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

class SelectionCoordinator(val flags: Ref.BooleanRef, val selectedRef: Ref.ObjectRef<Any?>, val chosenRef: Ref.ObjectRef<Any?>) {

    suspend operator fun invoke(density: PointerEventHandlerCoroutine) {
        // The end flag is tested only at the top, so after it is set the rest of the pass still
        // runs, including the Final await and the reference updates, except where continue skips
        // them.
        var y = false
        while (!y) {
            val initialPointer = density.awaitPhase(PointerEventPass.Main) as PointerEvent

            // Finished once every pointer of the event satisfies the lift check
            val iterable = initialPointer.changes
            val size = iterable.size
            var z = true
            for (i in 0 until size) {
                // One pointer that has not gone up is enough to keep z false, so the search stops
                // at the first such pointer.
                if (!PointerInputChanges.changedToUpIgnoreConsumed(iterable[i] as PointerInputChange)) {
                    z = false
                    break
                }
            }
            if (z) {
                y = true
            }

            val iterable2 = initialPointer.changes
            val size2 = iterable2.size
            for (i2 in 0 until size2) {
                val listener3 = iterable2[i2] as PointerInputChange
                if (listener3.isConsumed || PointerInputChanges.isOutOfBounds(listener3, density.owner.boundsSize, density.extendedTouchPadding())) {
                    y = true
                    break
                }
            }

            // An event whose classification is 2 sets flags.element and also ends the loop.
            if (initialPointer.classification == 2) {
                this.flags.element = true
                y = true
            }

            // isConsumed is checked again on the Final-phase event, so pointers flagged there also end
            // the loop.
            val completedPointer = density.awaitPhase(PointerEventPass.Final) as PointerEvent
            val iterable3 = completedPointer.changes
            val size3 = iterable3.size
            for (i3 in 0 until size3) {
                if ((iterable3[i3] as PointerInputChange).isConsumed) {
                    y = true
                    break
                }
            }

            val selectedListener = this.selectedRef
            // When the tracked pointer went up, tracking moves to the first pressed change in list
            // order, which becomes both selected and chosen; with A tracked and up and B pressed,
            // both references become B.
            if (DragGestureDetector.isPointerUp(initialPointer, (selectedListener.element as PointerInputChange).id)) {
                val iterable4 = initialPointer.changes
                val size4 = iterable4.size
                var listener2: PointerInputChange? = null
                for (i4 in 0 until size4) {
                    val listener7 = iterable4[i4] as PointerInputChange
                    if (listener7.pressed) {
                        listener2 = listener7
                        break
                    }
                }

                // No pointer is pressed, so the loop ends and continue skips both reference
                // updates.
                if (listener2 == null) {
                    y = true
                    continue
                }
                selectedListener.element = listener2
                this.chosenRef.element = listener2
            } else {
                val iterable5 = initialPointer.changes
                val size5 = iterable5.size
                var listener: PointerInputChange? = null
                for (i5 in 0 until size5) {
                    val listener8 = iterable5[i5] as PointerInputChange
                    if (listener8.id == (selectedListener.element as PointerInputChange).id) {
                        listener = listener8
                        break
                    }
                }

                // chosenRef receives the tracked pointer's change in this event, or null when its
                // id is absent from the event.
                this.chosenRef.element = listener
            }
        }
    }
}
