// Stand-ins for emoji2's font loading (FontRequestEmojiCompatConfig) and androidx.core's TypefaceCompat
// under the recovered names, as TaskRunnable kind 18 reaches them; this app requests no emoji font.
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.net.Uri

/** `FontsContractCompat.FontInfo`: a fetched font file and the fetch's result code (0 OK). */
class FetchedFont(@JvmField val uri: Uri, @JvmField val resultCode: Int)

/** `MetadataRepo`: the font and its emoji metadata. */
class MetadataRepository(@JvmField val typeface: Typeface, @JvmField val metadata: java.nio.ByteBuffer)

interface LoaderCallback {
    fun onLoaded(repository: MetadataRepository)
    fun onFailed(error: Throwable)
}

/** `FontRequestMetadataLoader`: fetches the font it requests and hands the metadata to its callback. */
abstract class FontMetadataLoader(@JvmField val context: Context) {
    @JvmField val lock = Any()
    @JvmField var callback: LoaderCallback? = null
    abstract fun fetchFont(): FetchedFont
    abstract fun cleanUp()
}

/** `TypefaceCompatBaseImpl`: a typeface from the first font file. */
open class TypefaceFactory {
    /**
     * This takes the first file and ignores style, whereas TypefaceCompat picks the file whose
     * weight and italic best match it; an empty array gives null.
     */
    open fun createFromFontInfo(context: Context, fonts: Array<FetchedFont>, style: Int): Typeface? =
        fonts.firstOrNull()?.let { font ->
            context.contentResolver.openFileDescriptor(font.uri, "r")?.use { Typeface.Builder(it.fileDescriptor).build() }
        }
}

object TypefaceFactories {
    @JvmField val DEFAULT = TypefaceFactory()
}

object TraceInit {
    @JvmField val marker = 0
}

object TraceNames {
    /** A trace section's name, cut to the 127 characters tracing allows. */
    @JvmStatic fun sectionName(name: String) = name.take(127)
}
