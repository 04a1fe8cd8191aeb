// Stand-in for the Compose modifiers the practice screens place and measure their views with:
// `Modifier.size(width, height)`, `offset(x, y)`, `rotate(degrees)`, `wrapContentSize(Alignment.Center)`,
// `onSizeChanged { }` and `focusRequester(FocusRequester)`, on the plain views of the Compose stand-in (ComposeUi.kt).
package unnamed

import android.view.View

object LayoutModifiers {
    /** `Modifier.size(width, height)` in dp. */
    @JvmStatic fun size(modifier: ModifierChain, width: Float, height: Float): ModifierChain = modifier.then(SizeElement(width, height))

    /** `Modifier.offset(x, y)` in dp, from where the parent places the view, and `Modifier.rotate(degrees)`. */
    @JvmStatic fun offset(modifier: ModifierChain, x: Float, y: Float, degrees: Float): ModifierChain = modifier.then(OffsetElement(x, y, degrees))

    /** `Modifier.wrapContentSize(Alignment.Center)`: a text shows in the middle of its box. */
    @JvmStatic fun center(modifier: ModifierChain): ModifierChain = modifier.then(CenterElement())

    /** `Modifier.onSizeChanged { size -> }`: [onSize] gets the width and height in px each time they change. */
    @JvmStatic fun onSizeChanged(modifier: ModifierChain, onSize: (Int, Int) -> Unit): ModifierChain = modifier.then(SizeReport(onSize))

    /** `Modifier.focusRequester(requester)`. */
    @JvmStatic fun focusRequester(modifier: ModifierChain, requester: FocusHandle): ModifierChain = modifier.then(FocusRequesterElement(requester))
}

private class OffsetElement(val x: Float, val y: Float, val degrees: Float) : ViewModifierElement() {
    override fun applyTo(view: View) {
        val density = view.resources.displayMetrics.density
        view.translationX = x * density
        view.translationY = y * density
        view.rotation = degrees
    }
}

private class CenterElement : ViewModifierElement() {
    /**
     * Only a TextView is centred, by setting its gravity, and any other view is left as it is. In
     * Compose, wrapContentSize centres whatever content it wraps.
     */
    override fun applyTo(view: View) {
        (view as? android.widget.TextView)?.gravity = android.view.Gravity.CENTER
    }
}

private class SizeReport(val onSize: (Int, Int) -> Unit) : ViewModifierElement() {
    override fun applyTo(view: View) {
        val listener = view.getTag(LISTENER) as SizeListener?
            ?: SizeListener().also {
                view.setTag(LISTENER, it)
                view.addOnLayoutChangeListener(it)
            }
        listener.onSize = onSize
    }

    companion object {
        private val LISTENER = "voclet.size-report".hashCode()
    }
}

private class SizeListener : View.OnLayoutChangeListener {
    var onSize: ((Int, Int) -> Unit)? = null
    private var width = -1
    private var height = -1

    override fun onLayoutChange(view: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
        if (view.width == width && view.height == height) return
        width = view.width
        height = view.height
        onSize?.invoke(width, height)
    }
}

/** `FocusRequester`: moves the focus to the view it is attached to. */
class FocusHandle {
    private var view: View? = null

    fun requestFocus() {
        view?.requestFocus()
    }

    internal fun attach(view: View) {
        this.view = view
    }
}

private class FocusRequesterElement(val requester: FocusHandle) : ViewModifierElement() {
    override fun applyTo(view: View) = requester.attach(view)
}
