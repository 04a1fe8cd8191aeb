// Debian's Tesseract (libtesseract, tesseract-ocr's traineddata) through Tess4J's TessAPI (JNA), on raw
// pixels (Tess4J's BufferedImage helpers don't load on Debian 12), for the stand-ins that read photos: one
// engine handle reads pixels into symbols or words with their boxes.
package unnamed

import net.sourceforge.tess4j.ITessAPI
import net.sourceforge.tess4j.TessAPI
import java.io.Closeable
import java.io.File
import java.nio.ByteBuffer
import java.nio.IntBuffer

/** A symbol or word Tesseract read: its text, confidence (0-100), box, and whether it starts a word or a line. */
class TessSymbol(
    @JvmField val text: String, @JvmField val confidence: Float, @JvmField val wordStart: Boolean,
    @JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int,
    @JvmField val lineStart: Boolean,
)

class Tesseract(pageSegMode: Int, languages: String = Tesseract.languages) : Closeable {
    private val api = TessAPI.INSTANCE
    private val handle = api.TessBaseAPICreate()

    init {
        check(api.TessBaseAPIInit3(handle, dataPath.path, languages) == 0) { "Tesseract found no traineddata in $dataPath" }
        api.TessBaseAPISetPageSegMode(handle, pageSegMode)
    }

    /**
     * Reads [pixels] ([bytesPerPixel] bytes a pixel: 3 for RGB, 1 for grey; row by row) and gives the symbols
     * of level [level] in reading order.
     */
    fun read(
        pixels: ByteArray, width: Int, height: Int, level: Int = ITessAPI.TessPageIteratorLevel.RIL_SYMBOL, bytesPerPixel: Int = 3,
    ): List<TessSymbol> {
        val image = ByteBuffer.allocateDirect(pixels.size).put(pixels)
        image.flip()
        api.TessBaseAPISetImage(handle, image, width, height, bytesPerPixel, width * bytesPerPixel)
        if (api.TessBaseAPIRecognize(handle, null) != 0) return emptyList()
        val symbols = ArrayList<TessSymbol>()
        val results = api.TessBaseAPIGetIterator(handle) ?: return symbols
        try {
            val page = api.TessResultIteratorGetPageIterator(results)
            api.TessPageIteratorBegin(page)
            val box = Array(4) { IntBuffer.allocate(1) }
            do {
                val textPointer = api.TessResultIteratorGetUTF8Text(results, level) ?: continue
                val text = textPointer.getString(0, "UTF-8")
                api.TessDeleteText(textPointer)
                api.TessPageIteratorBoundingBox(page, level, box[0], box[1], box[2], box[3])
                val wordStart = api.TessPageIteratorIsAtBeginningOf(page, ITessAPI.TessPageIteratorLevel.RIL_WORD) != 0
                val lineStart = api.TessPageIteratorIsAtBeginningOf(page, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE) != 0
                symbols.add(TessSymbol(text.trim(), api.TessResultIteratorConfidence(results, level), wordStart,
                    box[0][0], box[1][0], box[2][0], box[3][0], lineStart))
            } while (api.TessResultIteratorNext(results, level) != 0)
        } finally {
            api.TessResultIteratorDelete(results)
        }
        return symbols
    }

    override fun close() {
        api.TessBaseAPIEnd(handle)
        api.TessBaseAPIDelete(handle)
    }

    companion object {
        const val PSM_AUTO = ITessAPI.TessPageSegMode.PSM_AUTO
        const val PSM_SINGLE_LINE = ITessAPI.TessPageSegMode.PSM_SINGLE_LINE

        /** The traineddata folder: TESSDATA_PREFIX, or the one Debian's tesseract-ocr installs. */
        val dataPath: File by lazy {
            listOfNotNull(System.getenv("TESSDATA_PREFIX")?.let(::File))
                .plus(File("/usr/share/tesseract-ocr").listFiles().orEmpty().sortedDescending().map { File(it, "tessdata") })
                .firstOrNull { dir -> dir.listFiles().orEmpty().any { it.name.endsWith(".traineddata") } }
                ?: File("/usr/share/tesseract-ocr/5/tessdata")
        }

        /** The installed languages among [wanted] (ISO 639-2 codes), joined for Tesseract; English when none is. */
        @JvmStatic fun languages(wanted: List<String>): String =
            wanted.distinct().filter { File(dataPath, "$it.traineddata").isFile }.ifEmpty { listOf("eng") }.joinToString("+")

        /** The lines of words in a picture of [width]×[height] grey pixels, one byte each, top to bottom. */
        @JvmStatic fun readLines(grey: ByteArray, width: Int, height: Int, languages: String): List<List<TessSymbol>> =
            Tesseract(PSM_AUTO, languages).use { it.read(grey, width, height, ITessAPI.TessPageIteratorLevel.RIL_WORD, 1) }
                .fold(mutableListOf<MutableList<TessSymbol>>()) { lines, word ->
                    if (lines.isEmpty() || word.lineStart) lines.add(mutableListOf())
                    if (word.text.isNotEmpty()) lines.last().add(word)
                    lines
                }.filter { it.isNotEmpty() }

        /** Every language installed, but the orientation data. */
        val languages: String by lazy {
            dataPath.listFiles().orEmpty().map { it.name }.filter { it.endsWith(".traineddata") }.map { it.removeSuffix(".traineddata") }
                .filter { it != "osd" }.sorted().joinToString("+").ifEmpty { "eng" }
        }
    }
}
