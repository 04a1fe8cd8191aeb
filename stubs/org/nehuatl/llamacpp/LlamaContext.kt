// Stand-in for the llama.cpp Android binding's LlamaContext (org.nehuatl.llamacpp): its natives are
// Android's, no model weights can be had here and Debian 12 has no llama.cpp. A context reads the GGUF
// header of the file it is opened on; its completion answers the app's translation prompt with the primary
// sense of Debian's FreeDict dictionary, streamed a few letters a token, and gives no text for other prompts.
package org.nehuatl.llamacpp

import android.net.Uri
import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import unnamed.FreeDict

class LlamaContext(params: Map<*, *>) {
    /** The callback told each generated token. */
    @JvmField var tokenCallback: ((String) -> Unit)? = null

    /** The native context's handle; 0 means the load failed. */
    @JvmField var contextPtr: Long

    /** The loaded model's details. */
    @JvmField var modelDetails: LinkedHashMap<String, Any?>

    @Volatile private var stopped = false

    /** Whether a completion runs now. */
    @Volatile var isCompleting = false
        private set

    init {
        val path = Uri.parse(params["model"] as String).path.orEmpty()
        val metadata = runCatching { readGgufMetadata(File(path)) }.getOrNull()
        // Any file with a GGUF header and at least one metadata pair counts as loaded, though no
        // tensors are read.
        contextPtr = if (metadata != null) 1L else 0L
        modelDetails = linkedMapOf("path" to path, "desc" to metadata?.get("general.name"), "metadata" to metadata)
    }

    /** Generates the answer to [params]' prompt, telling each token to [tokenCallback]; the result's "text" is the whole. */
    fun completion(params: Map<String, Any>): Map<String, Any?> {
        isCompleting = true
        stopped = false
        try {
            val prompt = params["prompt"] as String
            val limit = (params["n_predict"] as? Number)?.toInt() ?: Int.MAX_VALUE
            val user = prompt.substringAfterLast("<|im_start|>user\n").substringBefore("<|im_end|>")
            val ask = TRANSLATE.find(user)
            val answer = ask?.let { FreeDict.lookup(it.groupValues[2], it.groupValues[1], it.groupValues[3])?.primary }.orEmpty()
            val text = StringBuilder()
            // Tokens here are three-letter slices, not vocabulary tokens, so n_predict counts
            // slices: for "maison" a limit of 1 streams "mai" and sets stopped_limit.
            for (token in answer.chunked(3).take(limit)) {
                if (stopped) break
                text.append(token)
                tokenCallback?.invoke(token)
            }
            return mapOf("text" to text.toString(), "stopped_limit" to (answer.length > text.length), "interrupted" to stopped)
        } finally {
            isCompleting = false
        }
    }

    fun stopCompletion() {
        stopped = true
    }

    /** Frees the native context. */
    fun release() {
        contextPtr = 0L
    }

    companion object {
        private val TRANSLATE = Regex("Translate the (.+?) word \"(.*)\" into (.+?)\\.")

        /** The string and number values of a GGUF file's metadata; throws when it is not GGUF. */
        fun readGgufMetadata(file: File): Map<String, Any?> = DataInputStream(file.inputStream().buffered()).use { input ->
            fun bytes(n: Int) = ByteArray(n).also { input.readFully(it) }
            fun le(n: Int) = ByteBuffer.wrap(bytes(n)).order(ByteOrder.LITTLE_ENDIAN)
            fun string() = String(bytes(le(8).long.toInt()), Charsets.UTF_8)
            fun value(type: Int): Any? = when (type) {
                0, 1 -> input.readByte().toInt()
                2, 3 -> le(2).short.toInt()
                4, 5 -> le(4).int
                6 -> le(4).float
                7 -> input.readByte().toInt() != 0
                8 -> string()
                9 -> {
                    val itemType = le(4).int
                    List(le(8).long.toInt()) { value(itemType) }
                }
                10, 11 -> le(8).long
                12 -> le(8).double
                else -> throw IllegalArgumentException("Unknown GGUF value type $type")
            }
            // The GGUF header: the magic, a uint32 version, a uint64 tensor count and a uint64
            // metadata pair count, all little-endian.
            if (String(bytes(4), Charsets.US_ASCII) != "GGUF") throw IllegalArgumentException("Not a GGUF file")
            le(4).int // version
            le(8).long // tensors
            val count = le(8).long
            buildMap {
                repeat(count.toInt()) {
                    val key = string()
                    put(key, value(le(4).int))
                }
            }
        }.also { if (it.isEmpty()) throw EOFException("No GGUF metadata") }
    }
}
