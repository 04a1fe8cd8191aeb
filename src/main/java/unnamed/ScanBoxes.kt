/*
 * Value types for words read off a scanned page: a word's pixel box, a comparator that orders
 * words by their left edge, a selector that reads a word's centre line, left edge or text by kind,
 * and a column's x range.
 */
package unnamed

/** A word the OCR read, with the axis-aligned bounds of its box in image pixels. */
class RecognizedWord(
    @JvmField val text: String,
    @JvmField val x: Int,
    @JvmField val y: Int,
    @JvmField val width: Int,
    @JvmField val height: Int,
) {
    /**
     * Halves as a Double so an odd height keeps its half pixel: y 10 and height 5 give 12.5.
     */
    fun centerY(): Double = y + height / 2.0
}

/** Orders recognized words: kinds 16 and 17 left to right, within a line or a column of it. */
class BoxOrdering(private val kind: Byte) : Comparator<RecognizedWord> {
    override fun compare(a: RecognizedWord, b: RecognizedWord): Int = a.x.compareTo(b.x)
}

/** Reads a recognized word: kind 27 its centre line, 28 its left edge, 29 its text. */
class BoxSelector(private val kind: Byte) : (RecognizedWord) -> Any? {
    override fun invoke(box: RecognizedWord): Any? = when (kind.toInt()) {
        27 -> box.centerY()
        28 -> box.x
        else -> box.text
    }
}

/** A pair of texts read side by side in two columns of a scan. */
typealias ScanPair = kotlin.Pair<String, String>

/** A column of a scanned page, between two x positions. */
class ColumnRange(@JvmField val start: Double, @JvmField val end: Double)
