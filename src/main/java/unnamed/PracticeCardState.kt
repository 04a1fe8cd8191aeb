/*
 * Holds one practice card's typed answer and feedback as observable state; clear resets both
 * together.
 */
package unnamed

/** A practice card's answer as it is typed, and what is said of it once checked or shown (null before). */
class ColumnSelectState {
    @JvmField val answer = MutableValueState("")
    @JvmField val feedback = MutableValueState(null)

    /** A new card: nothing typed, nothing said. */
    fun clear() {
        answer.setValue("")
        feedback.setValue(null)
    }
}
