// Stand-in for the llama.cpp Android binding's module (its contexts by id), under the recovered name.
package unnamed

import android.content.Context
import android.net.Uri
import org.nehuatl.llamacpp.LlamaContext
import java.util.concurrent.ConcurrentHashMap

class LlamaModule(@JvmField val context: Context) {
    @JvmField val contexts = ConcurrentHashMap<Int, LlamaContext>()

    /** Whether the file starts with GGUF's magic. */
    fun isGguf(uri: Uri): Boolean = context.contentResolver.openInputStream(uri)?.use { stream ->
        val magic = ByteArray(4)
        stream.read(magic) == 4 && String(magic, Charsets.US_ASCII) == "GGUF"
    } ?: false

    /** Frees the context [id] unless a completion runs in it. */
    fun releaseIfStale(id: Int) {
        val context = contexts[id] ?: return
        if (context.isCompleting) return
        context.release()
        contexts.remove(id)
    }
}
