/*
 * Turns a photo of a word list, or one word, into structured results from a cloud generative
 * model. recognize and suggest build a prompt that asks for a JSON answer. generate reads the
 * settings row and stored key on every call, posts the request on the IO dispatcher and returns
 * the first candidate's text. CloudResponseParser decodes that text into the Raw* classes, which
 * are mapped to the app's result types. attempt wraps every failure except cancellation in a
 * Result, so callers get failures as values rather than exceptions.
 */
package com.github.jallevo.voclet.data.ai.cloud

import android.graphics.Bitmap
import com.github.jallevo.voclet.data.database.AppSettings
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Base64
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.CloudAiConfig
import unnamed.ComposeHelpers
import unnamed.ImageRecognizer
import unnamed.ApiKeyStore
import unnamed.NetworkClient
import unnamed.ResultFailure
import unnamed.ScanResult
import unnamed.ScannedPair
import unnamed.SettingsDao
import unnamed.TranslationPrompt
import unnamed.ValueFactory
import unnamed.WordTranslation

/**
 * The cloud AI: each call reads the settings row and the stored API key, checked by createApiClient, and asks
 * the provider's generateContent REST call for the JSON that CloudResponseParser decodes.
 */
class CloudAiClient(private val settingsDao: SettingsDao, private val keyStore: ApiKeyStore) : ImageRecognizer {
    /**
     * The client is fetched on the first request rather than when this object is built.
     */
    private val http: OkHttpClient by lazy { (ValueFactory(3.toByte()).create() as NetworkClient).okHttp }

    /**
     * Only the key is checked here; provider, base URL and model are checked by createApiClient
     * when a request is made.
     */
    override fun isConfigured(): Boolean = keyStore.apiKey().isNotBlank()

    override suspend fun recognize(bitmap: Bitmap, frontLanguage: String?, backLanguage: String?): Result<ScanResult> = attempt {
        // The photo is compressed at quality 90. The bytes are later Base64 encoded, which grows
        // them by about a third, so a 300 KB JPEG sends roughly 400 KB of text.
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        val prompt = "Read the word list in this photo: each line holds a word and its translation. Answer with JSON " +
            "{\"title\": string or null, \"detectedLanguage1\": ISO 639-1 code, \"detectedLanguage2\": ISO 639-1 code, " +
            "\"wordPairs\": [{\"word1\": string, \"word2\": string}]}. Languages: ${frontLanguage.orEmpty()}, ${backLanguage.orEmpty()}."
        val raw = CloudResponseParser.extraction(generate(prompt, jpeg))
        // Blank detected languages become null, including ones the answer left out and so
        // defaulted to "".
        ScanResult(
            raw.title, raw.detectedLanguage1.ifBlank { null }, raw.detectedLanguage2.ifBlank { null },
            raw.wordPairs.map { it as RawPair }.map { ScannedPair(it.word1, it.word2) },
        )
    }

    override suspend fun suggest(word: String, sourceLanguage: String, targetLanguage: String): Result<WordTranslation> = attempt {
        val prompt = TranslationPrompt.of(word, sourceLanguage, targetLanguage) + " Answer with JSON " +
            "{\"primaryTranslation\": string, \"alternatives\": [string], \"contextualNotes\": string or null}."
        // No photo is sent, so the request holds only the text part.
        val raw = CloudResponseParser.translation(generate(prompt, null))
        @Suppress("UNCHECKED_CAST")
        WordTranslation(raw.primaryTranslation, raw.alternatives as List<String>, raw.contextualNotes)
    }

    /** The answer's text to [prompt], with the JPEG [photo] if one is given. */
    private suspend fun generate(prompt: String, photo: ByteArray?): String {
        // first() takes the current settings value; with no row yet the AppSettings defaults are
        // used.
        val settings = settingsDao.getSettings().first() ?: AppSettings()
        val config = ComposeHelpers.createApiClient(settings.aiCloudProvider, settings.aiCloudBaseUrl, keyStore.apiKey(), settings.aiCloudModel)
        // The exception propagates to attempt, which returns it as a failure.
        if (config is ResultFailure) throw config.exception
        config as CloudAiConfig
        val body = buildJsonObject {
            putJsonArray("contents") {
                add(buildJsonObject {
                    putJsonArray("parts") {
                        add(buildJsonObject { put("text", prompt) })
                        if (photo != null) add(buildJsonObject {
                            putJsonObject("inline_data") {
                                put("mime_type", "image/jpeg")
                                put("data", Base64.getEncoder().encodeToString(photo))
                            }
                        })
                    }
                })
            }
            // The model's JSON still arrives as text inside candidates and parts;
            // CloudResponseParser decodes it separately.
            putJsonObject("generationConfig") { put("responseMimeType", "application/json") }
        }
        // The URL is baseUrl followed directly by models/, so baseUrl must end in a slash: base B/
        // and model m give B/models/m:generateContent.
        val request = Request.Builder()
            .url("${config.baseUrl}models/${config.model}:generateContent")
            .header("x-goog-api-key", config.apiKey)
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        // The blocking execute runs on the IO dispatcher; use closes the response even when
        // reading it throws.
        return withContext(Dispatchers.IO) {
            http.newCall(request).execute().use { response ->
                val text = response.body?.string().orEmpty()
                // The body is parsed before the status check because error answers carry their
                // message in JSON too. A body that is not a JSON object gives null.
                val json = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull()
                if (!response.isSuccessful) {
                    val message = runCatching { json!!["error"]!!.jsonObject["message"]!!.jsonPrimitive.content }.getOrNull()
                    // Without a readable error.message, the message is the status code, for
                    // example "HTTP 403".
                    throw IOException(message ?: "HTTP ${response.code}")
                }
                // Only the first part of the first candidate is read. A success whose body lacks
                // that path, or is not JSON, fails with an IOException.
                json?.get("candidates")?.jsonArray?.firstOrNull()?.jsonObject?.get("content")?.jsonObject?.get("parts")?.jsonArray
                    ?.firstOrNull()?.jsonObject?.get("text")?.jsonPrimitive?.content
                    ?: throw IOException("The answer holds no text")
            }
        }
    }

    /** [block]'s value, or its failure; cancellation passes. */
    private inline fun <T> attempt(block: () -> T): Result<T> = try {
        // attempt is inline, so block may call suspend functions such as generate within the
        // caller's coroutine.
        Result.success(block())
    } catch (e: CancellationException) {
        // The exception is rethrown so a cancelled coroutine stops instead of returning a failure
        // Result.
        throw e
    } catch (e: Exception) {
        // Only Exceptions become failures; Errors still propagate.
        Result.failure(e)
    }
}

/** Decodes the cloud's JSON answers into the Raw* classes. */
object CloudResponseParser {
    /**
     * Keys the model adds beyond the Raw* properties are skipped, and keys it leaves out take the
     * Raw* constructor defaults.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Malformed JSON or a wrongly typed value throws here, and attempt turns that into a failure.
     */
    @JvmStatic fun extraction(text: String): RawExtraction =
        json.decodeFromString(RawExtraction.`$serializer`.INSTANCE, text) as RawExtraction

    @JvmStatic fun translation(text: String): RawTranslation =
        json.decodeFromString(RawTranslation.`$serializer`.INSTANCE, text) as RawTranslation
}
