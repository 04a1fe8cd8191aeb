// Stand-in for Compose ui-text (androidx.compose.ui.text.input edit commands, font resolution) under
// the names the files use: the commands keep their fields and describe themselves, the resolver
// turns a request into an android.graphics.Typeface.
package unnamed

import android.graphics.Typeface
import java.io.Serializable
import kotlinx.coroutines.flow.StateFlow

class AnnotatedString(@JvmField val content: String) : StyledText {
    override fun toString() = content
}

/** `EditCommand` and `EditingBuffer`. */
interface EditCommand
class EditBuffer(@JvmField var text: String)

class CommitTextCommand(@JvmField val text: AnnotatedString, @JvmField val newCursorPosition: Int) : EditCommand
class SetComposingTextCommand(@JvmField val text: AnnotatedString, @JvmField val newCursorPosition: Int) : EditCommand
class RegionCommand(@JvmField val start: Int, @JvmField val end: Int) : EditCommand {
    override fun toString() = "SetComposingRegionCommand(start=$start, end=$end)"
}
class SurroundingDeleteCommand(@JvmField val lengthBeforeCursor: Int, @JvmField val lengthAfterCursor: Int) : EditCommand {
    override fun toString() = "DeleteSurroundingTextCommand(lengthBeforeCursor=$lengthBeforeCursor, lengthAfterCursor=$lengthAfterCursor)"
}
class CodePointDeleteCommand(@JvmField val lengthBeforeCursor: Int, @JvmField val lengthAfterCursor: Int) : EditCommand {
    override fun toString() = "DeleteSurroundingTextInCodePointsCommand(lengthBeforeCursor=$lengthBeforeCursor, lengthAfterCursor=$lengthAfterCursor)"
}
class SelectionCommand(@JvmField val start: Int, @JvmField val end: Int) : EditCommand {
    override fun toString() = "SetSelectionCommand(start=$start, end=$end)"
}
class FinishComposingTextCommand : EditCommand
class DeleteAllCommand : EditCommand

class FontWeight(@JvmField val weight: Int)

class TypefaceRequest(
    @JvmField val fontFamily: Any?, @JvmField val weight: FontWeight, @JvmField val style: Int,
    @JvmField val synthesis: Int, @JvmField val loaderKey: Any?,
)

/** `FontFamilyResolverImpl`: the platform typeface of the request's weight and style. */
open class FontResolver {
    open fun resolve(request: TypefaceRequest): State {
        val base = request.fontFamily as? Typeface ?: Typeface.DEFAULT
        // Only a Typeface family is used, and synthesis and loaderKey are ignored. Compose's
        // resolver loads the fonts of any font family and applies weight and style synthesis.
        val typeface = Typeface.create(base, request.weight.weight.coerceIn(1, 1000), request.style == 1)
        return MutableValueState(typeface)
    }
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
    /**
     * Always false. Compose's MultiParagraphIntrinsics asks its paragraphs whether their resolved
     * fonts changed.
     */
    fun hasStaleFonts() = false
}

class TextStyles private constructor() {
    companion object {
        /** `resolveDefaults`: the style as given, the stand-in's views fill in their own defaults. */
        @JvmStatic fun resolve(style: TextStyleSpec, direction: LayoutDirection) = style
    }
}

/** `AnnotatedString.Annotation`. */
interface AnnotationValue
