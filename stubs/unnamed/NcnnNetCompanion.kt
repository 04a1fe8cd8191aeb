// Stand-in for the companion of the app's ncnn binding (NcnnNet.Companion): it loads the text detector and
// the line recognizer (see NcnnNet's stand-in) and names the recognizer's keys.
package unnamed

import com.github.jallevo.voclet.data.ai.ocr.NcnnNet

class NcnnNetCompanion {
    /** The characters the recognizer reads: printable ASCII, Latin-1's letters and the space. */
    val keys: List<String> = ((0x21..0x7E) + (0xC0..0xFF).filter { it != 0xD7 && it != 0xF7 }).map { it.toChar().toString() } + " "

    fun detector() = NcnnNet(null)

    /** The recognizer whose classes are [tokens] (index 0 the blank). */
    fun recognizer(tokens: List<String>) = NcnnNet(tokens)
}
