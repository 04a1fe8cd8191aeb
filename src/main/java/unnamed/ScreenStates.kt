package unnamed

/** Progress of reading a scanned page line by line. */
class ScanProgress(@JvmField val linesRead: Int, @JvmField val total: Int)

/** The flashcard practice: the card shown and all cards. */
class FlashcardState(@JvmField val index: Int, @JvmField val items: List<*>)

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
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "$bytes B" else String.format(java.util.Locale.ROOT, "%.1f %s", value, units[unit])
    }

    @JvmStatic
    fun render(dialog: DialogState, composer: Composer, changed: Int) = dialog.render(changed, composer)
}
