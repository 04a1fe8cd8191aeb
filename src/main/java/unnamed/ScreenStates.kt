/*
 * Plain holders for screen state: scan progress, the flashcard practice with a masked copy helper,
 * a title resource and a model-deletion prompt. Alongside them sit a byte-size formatter and a
 * pass-through that renders a dialog.
 */
package unnamed

/** Progress of reading a scanned page line by line. */
open class ScanProgress(@JvmField val linesRead: Int, @JvmField val total: Int)

/**
 * The flashcard practice: the card shown, all cards, whether its answer shows, whether the practice is
 * over, the cards known and not known, and each list's language.
 */
class FlashcardState(
    @JvmField val index: Int, @JvmField val items: List<*>, @JvmField val flipped: Boolean, @JvmField val finished: Boolean,
    @JvmField val known: Int, @JvmField val unknown: Int, @JvmField val languages: Map<*, *>,
) {
    companion object {
        /** A copy with the given values; bit i of [mask] keeps value i+1 of [state]. */
        @JvmStatic fun copy(
            state: FlashcardState, index: Int, items: List<*>?, flipped: Boolean, finished: Boolean, known: Int,
            unknown: Int, languages: Map<*, *>?, mask: Int,
        ) = FlashcardState(
            if (mask and 1 != 0) state.index else index,
            if (mask and 2 != 0) state.items else items!!,
            if (mask and 4 != 0) state.flipped else flipped,
            if (mask and 8 != 0) state.finished else finished,
            if (mask and 16 != 0) state.known else known,
            if (mask and 32 != 0) state.unknown else unknown,
            if (mask and 64 != 0) state.languages else languages!!,
        )
    }
}

/** A screen title given as a string resource. */
class TitleResHolder(@JvmField val titleRes: Number)

/** Asks before an on-device model is deleted: its name and size in bytes. */
class DeleteConfirm(@JvmField val name: String, private val sizeBytes: Long) {
    fun key() = sizeBytes
}

/** A dialog's composable with its arguments. */
interface DialogState : RestartScope

object Formatters {
    /** A size in bytes as text, e.g. 1.5 GB. */
    @JvmStatic
    fun format(bytes: Long): String {
        val units = listOf("B", "KB", "MB", "GB", "TB")
        var value = bytes.toDouble()
        var unit = 0
        // Divides by 1024 until below 1024 or at TB. 1,610,612,736 bytes becomes 1.5 GB; anything
        // past TB stays in TB, e.g. 2048.0 TB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Values under 1024 print as whole bytes, e.g. 512 B, as do zero and negatives.
        // Locale.ROOT keeps the decimal point a dot on every device.
        return if (unit == 0) "$bytes B" else String.format(java.util.Locale.ROOT, "%.1f %s", value, units[unit])
    }

    @JvmStatic
    fun render(dialog: DialogState, composer: Composer, changed: Int) = dialog.render(changed, composer)
}
