// Tesseract through Tess4J's TessAPI (Debian's tesseract-ocr and its traineddata), on raw grey pixels:
// Tess4J's BufferedImage helpers don't load on Debian 12. Reads the words of a picture with their boxes,
// line by line, for the stand-ins that read photos.
package unnamed

import com.sun.jna.Pointer
import java.io.File
import java.nio.ByteBuffer
import java.nio.IntBuffer
import net.sourceforge.tess4j.ITessAPI.TessPageIteratorLevel
import net.sourceforge.tess4j.TessAPI

object Tesseract {
    /** A word read, with its box in pixels. */
    class Word(@JvmField val text: String, @JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)

    /** Where Debian keeps the traineddata files. */
    @JvmStatic val dataPath: String? get() =
        File("/usr/share/tesseract-ocr").listFiles()?.map { File(it, "tessdata") }?.firstOrNull { it.isDirectory }?.path

    /** The installed languages among [wanted] (ISO 639-2 codes), joined for Tesseract; English when none is. */
    @JvmStatic fun languages(wanted: List<String>): String {
        val installed = wanted.distinct().filter { File(dataPath ?: "", "$it.traineddata").isFile }
        return installed.ifEmpty { listOf("eng") }.joinToString("+")
    }

    /** The lines of words in a picture of [width]×[height] grey pixels, one byte each, top to bottom. */
    @JvmStatic fun readLines(grey: ByteArray, width: Int, height: Int, languages: String): List<List<Word>> {
        val api = TessAPI.INSTANCE
        val handle = api.TessBaseAPICreate()
        try {
            if (api.TessBaseAPIInit3(handle, dataPath, languages) != 0) throw IllegalStateException("Tesseract could not load $languages")
            val pixels = ByteBuffer.allocateDirect(grey.size).put(grey).also { it.flip() }
            api.TessBaseAPISetImage(handle, pixels, width, height, 1, width)
            if (api.TessBaseAPIRecognize(handle, null) != 0) return emptyList()
            val iterator = api.TessBaseAPIGetIterator(handle) ?: return emptyList()
            val page = api.TessResultIteratorGetPageIterator(iterator)
            val lines = mutableListOf<MutableList<Word>>()
            try {
                do {
                    val textPointer: Pointer = api.TessResultIteratorGetUTF8Text(iterator, TessPageIteratorLevel.RIL_WORD) ?: continue
                    val text = textPointer.getString(0, "UTF-8").trim()
                    api.TessDeleteText(textPointer)
                    val box = List(4) { IntBuffer.allocate(1) }
                    api.TessPageIteratorBoundingBox(page, TessPageIteratorLevel.RIL_WORD, box[0], box[1], box[2], box[3])
                    if (lines.isEmpty() || api.TessPageIteratorIsAtBeginningOf(page, TessPageIteratorLevel.RIL_TEXTLINE) != 0) lines.add(mutableListOf())
                    if (text.isNotEmpty()) lines.last().add(Word(text, box[0].get(0), box[1].get(0), box[2].get(0), box[3].get(0)))
                } while (api.TessResultIteratorNext(iterator, TessPageIteratorLevel.RIL_WORD) != 0)
            } finally {
                api.TessResultIteratorDelete(iterator)
            }
            return lines.filter { it.isNotEmpty() }
        } finally {
            api.TessBaseAPIEnd(handle)
            api.TessBaseAPIDelete(handle)
        }
    }
}
