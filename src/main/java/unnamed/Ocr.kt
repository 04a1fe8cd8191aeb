/*
 * Data flows from a photo to word pairs: the bitmap becomes RGB bytes, the detector's probability
 * map becomes boxes, and recognized words are paired. OcrPairExtractor drives each run on the
 * Default dispatcher. It builds a fresh recognizer, forwards only ScanProgress values to its
 * caller and passes the recognized words to BatchInserter.findPeakClusters. The recognizer lives
 * for one extraction only.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.github.jallevo.voclet.data.ai.ocr.NcnnNet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.hypot
import kotlin.math.ceil
import kotlin.math.floor

// The on-device OCR's pieces around OcrRecognizer: its nets and dictionary, the detector map's text boxes,
// the line crops, the progress it reports, and the photo reader that pairs the words it reads.

/** OcrRecognizer's companion: makes a recognizer from the detector and recognizer nets and their dictionary. */
class OcrRecognizerCompanion {
    fun create(context: Context): OcrRecognizer {
        // The blank is placed first so it takes class 0 and each key's class is its position plus
        // one; tokens.size is passed as the class count.
        val dictionary = CharDictionary(listOf(CharDictionary.BLANK) + NcnnNet.Companion.keys)
        return OcrRecognizer(NcnnNet.Companion.detector(), NcnnNet.Companion.recognizer(dictionary.tokens), dictionary, dictionary.tokens.size)
    }
}

/** The recognizer's classes: index 0 is the blank, the others the characters it reads. */
class CharDictionary(@JvmField val tokens: List<String>) {
    companion object {
        const val BLANK = "blank"
    }
}

/** A net's output: [channels] maps of [width] × [height] floats. */
class Vis(@JvmField val channels: Int, @JvmField val width: Int, @JvmField val height: Int, @JvmField val data: Any)

/** The nets' input normalisation: (pixel - mean) × norm, per RGB channel. */
object OcrNetParams {
    /**
     * Worked example for the detector: a red value of 255 gives (255 - 123.675) × 1 / 58.395 ≈
     * 2.25. The recognizer maps 0–255 onto -1 to 1, so 255 gives 1.
     */
    @JvmField val DETECTOR_MEAN = floatArrayOf(0.485f * 255, 0.456f * 255, 0.406f * 255)
    @JvmField val DETECTOR_NORM = floatArrayOf(1 / 0.229f / 255, 1 / 0.224f / 255, 1 / 0.225f / 255)
    @JvmField val RECOGNIZER_MEAN = floatArrayOf(127.5f, 127.5f, 127.5f)
    @JvmField val RECOGNIZER_NORM = floatArrayOf(1 / 127.5f, 1 / 127.5f, 1 / 127.5f)
}

object BitmapConversions {
    /** The bitmap's pixels as RGB bytes, row by row, as the nets take them. */
    @JvmStatic fun toPixels(bitmap: Bitmap): ByteArray {
        val argb = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(argb, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val rgb = ByteArray(argb.size * 3)
        for (i in argb.indices) {
            // Shifting and then truncating to a byte keeps red, green and blue and drops alpha;
            // for example, 0xFF336699 gives 0x33, 0x66 and 0x99. Kotlin bytes are signed, so
            // values above 127 are stored as negative numbers.
            rgb[i * 3] = (argb[i] shr 16).toByte()
            rgb[i * 3 + 1] = (argb[i] shr 8).toByte()
            rgb[i * 3 + 2] = argb[i].toByte()
        }
        return rgb
    }
}

class PixelPoint(@JvmField val x: Int, @JvmField val y: Int)

object Geometry {
    @JvmStatic fun distance(a: PixelPoint, b: PixelPoint): Double = hypot((b.x - a.x).toDouble(), (b.y - a.y).toDouble())
}

class CropSize(@JvmField val width: Int, @JvmField val height: Int)

/** A text box the detector found, in the photo's pixels. */
class TextBox(private val corners: List<PixelPoint>) {
    /** Top-left, top-right, bottom-right, bottom-left. */
    fun corners(): List<PixelPoint> = corners
}

/** A line's crop: its box [index], upright [size], whether it is turned, its batch, the batch's width and its own. */
class LineCrop(
    @JvmField val index: Int, @JvmField val size: CropSize, @JvmField val rotated: Boolean, @JvmField val batch: Int,
    @JvmField val batchWidth: Int, @JvmField val width: Int,
)

/** Orders line indices (kind 2: by their crop's width to height). */
class DispatchComparator(private val crops: List<WordListWithPairs>, private val kind: Byte) : Comparator<Int> {
    override fun compare(a: Int, b: Int): Int = ratio(a).compareTo(ratio(b))

    /**
     * Sorts ascending by width over height, so narrow crops come first. A zero height gives ratio
     * 0 instead of dividing by zero, which puts such crops among the lowest.
     */
    private fun ratio(index: Int): Double {
        val size = crops[index].first as CropSize
        return if (size.height == 0) 0.0 else size.width.toDouble() / size.height
    }
}

/** The OCR's progress: looking for text, then lines read of all found. */
object OcrDetecting

class RecognizingProgress(done: Int, total: Int) : ScanProgress(done, total)

/** The detector map's text: regions above [THRESHOLD], each box grown back by area × [UNCLIP] / perimeter. */
object TextBoxes {
    const val THRESHOLD = 0.3f
    const val UNCLIP = 1.5

    @JvmStatic fun find(map: FloatArray, width: Int, height: Int, originalWidth: Int, originalHeight: Int): List<TextBox> {
        // seen marks pixels already queued, so each pixel joins at most one region. The queue is
        // sized to the whole map because one region may cover all of it, and it restarts at index
        // 0 for each region.
        val seen = BooleanArray(width * height)
        val boxes = ArrayList<TextBox>()
        val queue = IntArray(width * height)
        for (start in map.indices) {
            if (seen[start] || map[start] <= THRESHOLD) continue
            // One connected region (4-neighbours) and its bounds.
            var left = width; var top = height; var right = -1; var bottom = -1
            var head = 0; var tail = 0
            queue[tail++] = start
            seen[start] = true
            while (head < tail) {
                val p = queue[head++]
                val x = p % width; val y = p / width
                left = minOf(left, x); right = maxOf(right, x); top = minOf(top, y); bottom = maxOf(bottom, y)
                // Left and right neighbours are blocked at the row edges so a region never wraps
                // onto the next row. Up and down can fall outside the map; the indices check drops
                // them.
                for (q in intArrayOf(if (x > 0) p - 1 else -1, if (x < width - 1) p + 1 else -1, p - width, p + width)) {
                    if (q in map.indices && !seen[q] && map[q] > THRESHOLD) {
                        seen[q] = true
                        queue[tail++] = q
                    }
                }
            }
            val w = (right + 1 - left).toDouble()
            val h = (bottom + 1 - top).toDouble()
            // The growth uses the bounding box, not the pixel count. For example, a 20 × 4 region
            // grows by 80 × 1.5 / 48 = 2.5 map pixels on each side.
            val grow = w * h * UNCLIP / (2 * (w + h))
            // Map pixels are scaled per axis to photo pixels. Floor on the near edges and ceil on
            // the far edges keep the region covered, and coerceIn clamps the box to the photo. For
            // example, a map 160 wide for a photo 640 wide gives sx = 4, so left 10 with growth
            // 2.5 gives x0 = floor(7.5 × 4) = 30.
            val sx = originalWidth.toDouble() / width
            val sy = originalHeight.toDouble() / height
            val x0 = floor((left - grow) * sx).toInt().coerceIn(0, originalWidth)
            val y0 = floor((top - grow) * sy).toInt().coerceIn(0, originalHeight)
            val x1 = ceil((right + 1 + grow) * sx).toInt().coerceIn(0, originalWidth)
            val y1 = ceil((bottom + 1 + grow) * sy).toInt().coerceIn(0, originalHeight)
            // Boxes are axis-aligned, one per region, in the row-major order in which each
            // region's first pixel was met.
            boxes.add(TextBox(listOf(PixelPoint(x0, y0), PixelPoint(x1, y0), PixelPoint(x1, y1), PixelPoint(x0, y1))))
        }
        return boxes
    }
}

/** Reads the word pairs of a photographed page on the device: OCR, then the words paired by their columns. */
class OcrPairExtractor(private val context: Context) : PairExtractor {
    override suspend fun extract(bitmap: Bitmap, onProgress: (ScanProgress) -> Unit): List<kotlin.Pair<String, String>> =
        withContext(Dispatchers.Default) {
            // use closes the recognizer even when recognition throws or the coroutine is
            // cancelled.
            OcrRecognizer.Companion.create(context).use { ocr ->
                val progress = object : Function1<Any?, Any?> {
                    // Values of any other type are dropped; Unit is returned to fill Function1's
                    // result.
                    override fun invoke(state: Any?): Any? {
                        if (state is ScanProgress) onProgress(state)
                        return Unit
                    }
                }
                @Suppress("UNCHECKED_CAST")
                BatchInserter.findPeakClusters(ocr.recognize(bitmap, progress) as List<RecognizedWord>)
            }
        }
}
