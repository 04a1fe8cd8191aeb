// Stand-ins for library names that TtsManager, SelectionUtils and SelectionModifierNode use:
// the data-class hashCode steps, kotlinx.coroutines (ReadonlyStateFlow, BuildersKt.launch, NoWhenBranchMatchedException), profileinstaller's
// diagnostics, Compose text layout (AnnotatedString, Density, TextStyle, LayoutDirection,
// MultiParagraphIntrinsics) and Compose ui's node and semantics types (DelegatingNode, SemanticsModifierNode,
// CacheDrawModifierNode, SemanticsPropertyKey). Called members only; text is laid out by the Android views
// that the Compose stand-in renders, so the layout names only keep what they are given.
package unnamed

import java.io.Serializable
import kotlinx.coroutines.flow.StateFlow

/** kotlinx `ReadonlyStateFlow`: the read-only face of a MutableStateFlow. */
class UiState(flow: MutableStateFlow) : StateFlow<Any?> by flow.flow

/** `BuildersKt.launch$default`. */
class Builders private constructor() {
    companion object {
        @JvmStatic fun launch(scope: CoroutineScope, context: kotlin.coroutines.CoroutineContext?, start: kotlinx.coroutines.CoroutineStart?, block: Any, defaults: Int) =
            CoroutineLauncher.launch(scope, context, start, block, defaults)

        /** `block.startCoroutine` on [context] in [scope], as `start` says. */
        @JvmStatic fun startIn(scope: CoroutineScope, context: kotlin.coroutines.CoroutineContext, start: kotlinx.coroutines.CoroutineStart, block: Any) =
            CoroutineLauncher.launch(scope, context, start, block, 0)
    }
}

class UnexpectedStateException : NoWhenBranchMatchedException()

/** profileinstaller `DiagnosticsCallback`. */
interface InstallDiagnostics {
    fun onCompressedAsset()
    fun onResultReceived(code: Int, data: Any?)
}

/** Hands an install result to the diagnostics of an asset-role TtsManager. */
class ResultTask(private val manager: TtsManager, private val code: Int, private val data: Serializable?) : Runnable {
    override fun run() = (manager.scope as InstallDiagnostics).onResultReceived(code, data)
}

/** `AnnotatedString`, `Density`, `TextStyle` and `LayoutDirection` under the text layout's names. */
interface StyledText
interface ScreenDensity
interface TextStyleSpec
interface LayoutDirection

/** `MultiParagraphIntrinsics`: keeps what it is built from; fonts here resolve at once, so none go stale. */
class TextIntrinsics(
    @JvmField val text: StyledText, @JvmField val density: ScreenDensity, @JvmField val fontResolver: FontResolver,
    @JvmField val style: TextStyleSpec, @JvmField val placeholders: List<*>, @JvmField val flag: Boolean,
) {
    fun hasStaleFonts() = false
}

class TextStyles private constructor() {
    companion object {
        /** `resolveDefaults`: the style as given, the stand-in's views fill in their own defaults. */
        @JvmStatic fun resolve(style: TextStyleSpec, direction: LayoutDirection) = style
    }
}

/** `SemanticsPropertyKey`. */
class SemanticsKey(name: String) : PropertyKey(name)

/** `SemanticsPropertyReceiver`. */
interface SemanticsReceiver {
    fun set(key: PropertyKey, value: Any?)
}

/** The semantics properties: `shape`. */
class SemanticsProps private constructor() {
    companion object {
        @JvmField val SHAPE = SemanticsKey("Shape")
        @JvmStatic fun setOutlineShape(receiver: SemanticsReceiver, shape: OutlineShape) = receiver.set(SHAPE, shape)
    }
}

/** `DelegatingNode`: a node and the nodes it delegates to. */
open class DelegatingModifierNode : NodeBase() {
    @JvmField val delegates = ArrayList<Any>()
    open fun shouldAutoInvalidate() = true
    fun <T : Any> attachDelegate(node: T): T = node.also { delegates.add(it) }
}

/** `SemanticsModifierNode`. */
interface SemanticsNodeContract {
    fun shouldClearDescendants(): Boolean
    fun applySemantics(receiver: SemanticsReceiver)
}

/** `BorderCache` and `Brush` under the border node's names. */
interface PointerState
interface SelectionBounds

/** `CacheDrawScope`. */
open class DrawCacheState

/** `CacheDrawModifierNodeImpl`: its scope and the block that builds its draw result. */
class CachedDrawNode(@JvmField val scope: DrawCacheState, @JvmField val onBuildDrawCache: Any) : NodeBase()

/** More steps of a data class's hashCode, (hash + field's hash) * multiplier, beside HashUtils. */
object HashCombiner {
    @JvmStatic fun addInt(value: Int, hash: Int, multiplier: Int) = (hash + value) * multiplier
    @JvmStatic fun addString(value: String?, hash: Int, multiplier: Int) = HashUtils.mixString(value, hash, multiplier)
    @JvmStatic fun addBoolean(hash: Int, multiplier: Int, value: Boolean) = HashUtils.mixBoolean(hash, multiplier, value)
}

object DataClassSupport {
    @JvmStatic fun addList(value: List<*>, hash: Int, multiplier: Int) = (hash + value.hashCode()) * multiplier
    @JvmStatic fun addFloat(value: Float, hash: Int, multiplier: Int) = (hash + value.hashCode()) * multiplier
}
