package unnamed

/** A practice card's answer as it is typed. */
open class ColumnSelectState

/** `FocusRequester` of the answer field. */
open class FocusHandle
