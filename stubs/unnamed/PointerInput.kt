// Stand-in for Compose's pointer input (androidx.compose.ui.input.pointer: Modifier.pointerInput,
// PointerInputChange) and foundation's detectDragGestures in the block form the crop view uses, with positions
// as Offset boxes; the touch handling is ComposePointerInput.kt's.
package unnamed

/** `PointerInputChange`, as onDrag receives it. */
class Listener(@JvmField val position: LongValue2) : InputChange() {
    var isConsumed = false
        private set

    fun consume() {
        isConsumed = true
    }
}

/** The gestures a `pointerInput` block detects. */
class PointerInputScope {
    internal var onDragStart: (LongValue2) -> Unit = {}
    internal var onDragEnd: () -> Unit = {}
    internal var onDragCancel: () -> Unit = {}
    internal var onDrag: (Listener, LongValue2) -> Unit = { _, _ -> }

    fun detectDragGestures(
        onDragStart: (LongValue2) -> Unit = {}, onDragEnd: () -> Unit = {}, onDragCancel: () -> Unit = {},
        onDrag: (Listener, LongValue2) -> Unit,
    ) {
        this.onDragStart = onDragStart
        this.onDragEnd = onDragEnd
        this.onDragCancel = onDragCancel
        this.onDrag = onDrag
    }
}

/** `Modifier.pointerInput(key) { ... }`: the drags the block detects, through the drag stand-in (ComposePointerInput.kt). */
fun ModifierChain.pointerInput(key: Any?, block: PointerInputScope.() -> Unit): ModifierChain {
    // Runs the block once, on the spot, and ignores key, where Compose runs it as a coroutine that
    // restarts whenever the key changes.
    val scope = PointerInputScope().apply(block)
    return DragGestures.detectDragGestures(
        this, { scope.onDragStart(LongValue2(it)) }, { scope.onDragEnd() }, { scope.onDragCancel() },
    ) { change, delta -> scope.onDrag(Listener(LongValue2(change.position)), LongValue2(delta)) }
}
