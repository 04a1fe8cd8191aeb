// Stand-in for the cloud AI service (the provider's generateContent REST call) and for the host the on-device
// models are downloaded from: a JDK HttpServer on 127.0.0.1. It checks the API key; it translates the word
// that the prompt names with Debian's FreeDict, and reads a photographed word list with Tesseract, each line
// split at its widest gap into the two words; GET /models/<file> serves a GGUF file it writes (header and
// metadata, no tensors), cut short when asked to.
package unnamed

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class AiService(@JvmField val apiKey: String) : AutoCloseable {
    /** A request as it came: its method, path, API key header and body. */
    class Request(@JvmField val method: String, @JvmField val path: String, @JvmField val key: String?, @JvmField val body: String)

    @JvmField val requests = CopyOnWriteArrayList<Request>()

    /** When set, model files are sent only this far, though their full length is announced. */
    @Volatile @JvmField var cutModelsAfter: Int? = null

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        start()
    }

    /** The base URL: the API's and the models' (`models/<file>`). */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val path = exchange.requestURI.path
        requests.add(Request(exchange.requestMethod, path, exchange.requestHeaders.getFirst("x-goog-api-key"), body))
        if (exchange.requestMethod == "GET" && path.startsWith("/models/")) return serveModel(exchange, path.removePrefix("/models/"))
        if (exchange.requestMethod != "POST" || !path.matches(Regex("/models/[^/]+:generateContent"))) return error(exchange, 404, "Not found")
        if (exchange.requestHeaders.getFirst("x-goog-api-key") != apiKey) {
            return error(exchange, 403, "API key not valid. Please pass a valid API key.")
        }
        val parts = Json.parseToJsonElement(body).jsonObject["contents"]!!.jsonArray[0].jsonObject["parts"]!!.jsonArray.map { it.jsonObject }
        val prompt = parts.firstNotNullOfOrNull { it["text"]?.jsonPrimitive?.content }.orEmpty()
        val image = parts.firstNotNullOfOrNull { it["inline_data"]?.jsonObject?.get("data")?.jsonPrimitive?.content }
        val answer = if (image != null) {
            extract(Base64.getDecoder().decode(image), Regex("Languages: ([^,]*), ([^.]*)\\.").find(prompt)?.destructured?.toList().orEmpty())
        } else {
            // Only a prompt in this wording gets an answer; any other text prompt gets a 400,
            // where the real service answers whatever it is asked.
            val ask = Regex("Translate the (.+?) word \"(.*)\" into (.+?)\\.").find(prompt) ?: return error(exchange, 400, "No word to translate")
            val (source, word, target) = ask.destructured
            val translation = FreeDict.lookup(word, source, target) ?: return error(exchange, 404, "No translation of \"$word\" found")
            buildJsonObject {
                put("primaryTranslation", translation.primary)
                putJsonArray("alternatives") { translation.alternatives.forEach { add(it) } }
                put("contextualNotes", translation.notes)
            }
        }
        // The reply holds only the candidate's content and role, without the finishReason and
        // usageMetadata that a real generateContent response carries.
        respond(exchange, 200, buildJsonObject {
            putJsonArray("candidates") {
                add(buildJsonObject {
                    putJsonObject("content") {
                        putJsonArray("parts") { add(buildJsonObject { put("text", answer.toString()) }) }
                        put("role", "model")
                    }
                })
            }
        })
    }

    /** The word pairs of a photographed list: each line of words split at its widest gap. */
    private fun extract(jpeg: ByteArray, hints: List<String>): JsonObject {
        val picture = ImageIO.read(jpeg.inputStream())
        val grey = ByteArray(picture.width * picture.height)
        for (y in 0 until picture.height) for (x in 0 until picture.width) {
            val rgb = picture.getRGB(x, y)
            grey[y * picture.width + x] = (((rgb shr 16 and 255) * 299 + (rgb shr 8 and 255) * 587 + (rgb and 255) * 114) / 1000).toByte()
        }
        val lines = Tesseract.readLines(grey, picture.width, picture.height, Tesseract.languages(hints.filter { it.isNotBlank() }.mapNotNull(FreeDict::languageCode)))
        return buildJsonObject {
            put("detectedLanguage1", hints.getOrElse(0) { "" })
            put("detectedLanguage2", hints.getOrElse(1) { "" })
            putJsonArray("wordPairs") {
                for (words in lines) {
                    if (words.size < 2) continue
                    // Splits at the widest gap: for "the" "cat", a wide gap, then "die" "Katze",
                    // split is 2, giving word1 "the cat" and word2 "die Katze"; a one-word line is
                    // skipped.
                    val split = (1 until words.size).maxBy { words[it].left - words[it - 1].right }
                    add(buildJsonObject {
                        put("word1", words.take(split).joinToString(" ") { it.text })
                        put("word2", words.drop(split).joinToString(" ") { it.text })
                    })
                }
            }
        }
    }

    private fun serveModel(exchange: HttpExchange, file: String) {
        val model = gguf(file)
        val cut = cutModelsAfter
        exchange.sendResponseHeaders(200, model.size.toLong())
        val out = exchange.responseBody
        // The full length is announced but fewer bytes are written, so the client sees the body
        // end early, as it would from a dropped download.
        val sent = if (cut != null) model.copyOf(cut.coerceAtMost(model.size)) else model
        for (chunk in sent.toList().chunked(32 * 1024)) {
            out.write(chunk.toByteArray())
            out.flush()
        }
    }

    /** A GGUF file with only its header and metadata: its name, and a vocabulary of padding to give it some size. */
    private fun gguf(name: String): ByteArray {
        val out = ByteArrayOutputStream()
        fun le(size: Int, fill: ByteBuffer.() -> Unit) = out.write(ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).apply(fill).array())
        fun string(text: String) = text.toByteArray().let { le(8) { putLong(it.size.toLong()) }; out.write(it) }
        out.write("GGUF".toByteArray())
        le(4) { putInt(3) }
        le(8) { putLong(0) }
        le(8) { putLong(2) }
        string("general.name"); le(4) { putInt(8) }; string(name.substringBefore('.'))
        string("voclet.padding"); le(4) { putInt(9) }; le(4) { putInt(0) }; le(8) { putLong(PADDING.toLong()) }
        out.write(ByteArray(PADDING))
        return out.toByteArray()
    }

    /**
     * The error body holds only code and message, without the status and details fields of the
     * real API's errors.
     */
    private fun error(exchange: HttpExchange, code: Int, message: String) =
        respond(exchange, code, buildJsonObject { putJsonObject("error") { put("code", code); put("message", message) } })

    private fun respond(exchange: HttpExchange, code: Int, json: JsonObject) {
        val bytes = json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        private const val PADDING = 256 * 1024
    }
}
