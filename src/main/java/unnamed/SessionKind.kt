/*
 * Names practice kinds; fill-in-the-blanks is the only one defined.
 */
package unnamed

/** The practice a result was recorded in; its name is stored as the result's practiceType. */
enum class SessionKind {
    FILL_BLANKS
}

