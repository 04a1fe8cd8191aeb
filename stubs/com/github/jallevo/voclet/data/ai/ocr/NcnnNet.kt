// Stand-in for the app's ncnn nets (com.github.jallevo.voclet.data.ai.ocr.NcnnNet, a JNI binding whose
// models can't be had here): the text detector and the line recognizer hand on to Tesseract (unnamed.Tesseract).
// Detector: Tesseract's word boxes painted 1.0 on a one-channel map, each inset by what the box finder
// grows back. Recognizer: Tesseract reads the line; each symbol is a timestep scoring its confidence / 100
// at its dictionary index, blank steps between, the space token between words; unknown symbols are dropped.
package com.github.jallevo.voclet.data.ai.ocr

import unnamed.NcnnNetCompanion
import unnamed.Tesseract
import unnamed.TextBoxes
import unnamed.Vis
import kotlin.math.ceil
import kotlin.math.floor

class NcnnNet internal constructor(private val keys: List<String>?) : AutoCloseable {
    private val tesseract by lazy { Tesseract(if (keys == null) net.sourceforge.tess4j.ITessAPI.TessPageSegMode.PSM_AUTO else Tesseract.PSM_SINGLE_LINE) }
    private var opened = false

    /**
     * mean and norm go unused: Tesseract reads the raw pixels, not normalized network input.
     */
    fun forward(pixels: ByteArray, width: Int, height: Int, mean: FloatArray, norm: FloatArray): Vis {
        opened = true
        return if (keys == null) detect(pixels, width, height) else recognize(pixels, width, height, keys)
    }

    private fun detect(pixels: ByteArray, width: Int, height: Int): Vis {
        val map = FloatArray(width * height)
        for (word in tesseract.read(pixels, width, height, WORD)) {
            if (word.text.isEmpty()) continue
            val inset = inset((word.right - word.left).toDouble(), (word.bottom - word.top).toDouble())
            // Rounded outwards, so that the box grown back holds the whole word.
            val x0 = floor(word.left + inset).toInt().coerceAtLeast(0)
            val x1 = ceil(word.right - inset).toInt().coerceAtMost(width)
            val y0 = floor(word.top + inset).toInt().coerceAtLeast(0)
            val y1 = ceil(word.bottom - inset).toInt().coerceAtMost(height)
            // Every word pixel scores exactly 1 and every other pixel 0, so any threshold between
            // them yields the same boxes.
            for (y in y0 until y1) map.fill(1f, y * width + x0, y * width + maxOf(x0, x1))
        }
        return Vis(1, width, height, map)
    }

    /** The inset d of a w × h box whose inner box grows back by area × UNCLIP / perimeter to w × h. */
    private fun inset(w: Double, h: Double): Double {
        var low = 0.0
        var high = minOf(w, h) / 2
        repeat(40) {
            val d = (low + high) / 2
            val iw = w - 2 * d
            val ih = h - 2 * d
            if (d < iw * ih * TextBoxes.UNCLIP / (2 * (iw + ih))) low = d else high = d
        }
        return low
    }

    private fun recognize(pixels: ByteArray, width: Int, height: Int, keys: List<String>): Vis {
        val steps = ArrayList<FloatArray>()
        fun step(index: Int, score: Float) = steps.add(FloatArray(keys.size).also { it[index] = score })
        val space = keys.indexOf(" ")
        val text = textWidth(pixels, width, height)
        for (symbol in tesseract.read(framed(pixels, width, height, text), text + 2 * MARGIN, height + 2 * MARGIN)) {
            val index = keys.indexOf(symbol.text)
            // Index 0 is the blank and -1 an unknown symbol; both are skipped, so a symbol equal
            // to the first key never appears.
            if (index <= 0) continue
            if (symbol.wordStart && steps.isNotEmpty()) {
                step(space, symbol.confidence / 100f)
                step(0, 1f)
            }
            step(index, symbol.confidence / 100f)
            step(0, 1f)
        }
        val data = FloatArray(steps.size * keys.size)
        steps.forEachIndexed { t, scores -> scores.copyInto(data, t * keys.size) }
        return Vis(1, keys.size, steps.size, data)
    }

    /** The width of the line without the mid-grey its batch pads it with on the right. */
    private fun textWidth(pixels: ByteArray, width: Int, height: Int): Int {
        var text = width
        // For example, a 100-column line whose last 30 columns are mid-grey in every channel and
        // row gives 70.
        while (text > 1 && (0 until height).all { y -> (0 until 3).all { pixels[(y * width + text - 1) * 3 + it] == PAD } }) text--
        return text
    }

    /** The line's first [text] columns on a white margin: Tesseract reads best with room around the text. */
    private fun framed(pixels: ByteArray, width: Int, height: Int, text: Int): ByteArray {
        val stride = (text + 2 * MARGIN) * 3
        val framed = ByteArray(stride * (height + 2 * MARGIN)) { -1 }
        for (y in 0 until height) pixels.copyInto(framed, (y + MARGIN) * stride + MARGIN * 3, y * width * 3, (y * width + text) * 3)
        return framed
    }

    override fun close() {
        if (opened) tesseract.close()
    }

    companion object Loader {
        private const val WORD = net.sourceforge.tess4j.ITessAPI.TessPageIteratorLevel.RIL_WORD
        private const val MARGIN = 16
        private const val PAD = 128.toByte()

        @JvmField val Companion = NcnnNetCompanion()
    }
}
