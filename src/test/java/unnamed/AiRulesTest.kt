/*
 * Tests how WordScanViewModel routes photo imports and translation suggestions between a cloud
 * client and an on-device model, and how LlamaModelManager loads, shares and frees model contexts.
 * A local AiService records every request, and the online flag feeds the view model's connectivity
 * check. installModel downloads the default model into filesDir/models through ModelDownloader.
 * Each view model is built on the shared app database, with a pair extractor that always returns
 * no pairs. The service and the database are closed after each test.
 */
package unnamed

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import com.github.jallevo.voclet.R
import com.github.jallevo.voclet.await
import com.github.jallevo.voclet.closeAppDatabase
import com.github.jallevo.voclet.data.ai.cloud.CloudAiClient
import com.github.jallevo.voclet.data.database.VocletDatabase
import com.github.jallevo.voclet.hostModels
import com.github.jallevo.voclet.useCloud
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the AI's jobs rest on: routing a photo, asking for suggestions, loading the on-device model. */
@RunWith(RobolectricTestRunner::class)
class AiRulesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val service = AiService("test-key")
    private val models = File(context.filesDir, "models")
    private val manager = LlamaModelManager(context, ModelPaths(models))
    private var online = false

    @After
    fun tearDown() {
        service.close()
        closeAppDatabase()
    }

    private fun viewModel(): WordScanViewModel {
        val db = VocletDatabase.Companion.getInstance(context)
        val keys = ApiKeyStore(context)
        // The repository and the cloud client share one ApiKeyStore, so a key saved during a test
        // is the key the client uses.
        val repository = WordRepository(db, db.wordListDao(), db.wordPairDao(), db.practiceResultDao(), db.appSettingsDao(), keys)
        val network = object : Settings {
            // online is read on every call, so a test can flip it between two imports.
            override fun isOnline() = online
        }
        return WordScanViewModel(
            repository, CloudAiClient(db.appSettingsDao(), keys), manager, object : PairExtractor { override suspend fun extract(bitmap: android.graphics.Bitmap, onProgress: (ScanProgress) -> Unit) = emptyList<kotlin.Pair<String, String>>() }, network, context,
            SavedStateHandle(mapOf("wordListId" to "-1")),
        )
    }

    private fun installModel() = runBlocking {
        hostModels(service)
        ModelDownloader.download(LocalModel.DEFAULT, models, {}, {})
    }

    private fun importPhoto(viewModel: WordScanViewModel): String? {
        // A blank 64 by 64 bitmap is imported, and only the resulting errorMessage is checked.
        runBlocking { CameraImportCoroutine.importFromCamera(viewModel, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)) }
        return viewModel.state.value.errorMessage
    }

    @Test
    fun aPhotoGoesToTheCloudWhenOnlineElseToTheModelElseItTellsWhy() {
        // With no cloud and no model, the import fails for lack of a backend, and cloud while
        // offline needs a local model. Offline with an installed model, no POST reaches the
        // service; once online, exactly one POST is sent.
        assertEquals(context.getString(R.string.ai_no_backend_available), importPhoto(viewModel()))
        useCloud(context, service)
        assertEquals(context.getString(R.string.ai_offline_no_local_model), importPhoto(viewModel()))
        installModel()
        // Offline with a model, the device reads the photo (here its placeholder reader, which finds nothing).
        assertEquals(context.getString(R.string.ai_extract_no_pairs), importPhoto(viewModel()))
        assertTrue(service.requests.none { it.method == "POST" })
        online = true
        importPhoto(viewModel())
        assertEquals(1, service.requests.count { it.method == "POST" })
    }

    @Test
    fun aRefusedKeyShowsTheServicesMessage() {
        online = true
        useCloud(context, service)
        ApiKeyStore(context).save("wrong-key")
        // The service's own error text is shown unchanged.
        assertEquals("API key not valid. Please pass a valid API key.", importPhoto(viewModel()))
    }

    /** Asks for the suggestion of [word] as pair [id]'s first word, and waits until nothing is pending. */
    private fun ask(viewModel: WordScanViewModel, id: Long, word: String) {
        WordListEditor.suggestionAction(viewModel, 5).dispatch(id, word)
        // The wait ends when pendingIds is empty, so a suggestion or a failure has settled before
        // the asserts run.
        await { viewModel.state.value.pendingIds.isEmpty() }
    }

    private fun englishToGerman(viewModel: WordScanViewModel) = viewModel.also {
        WordListEditor.action(it, 10).invoke(Languages.fromCode("en"))
        WordListEditor.action(it, 15).invoke(Languages.fromCode("de"))
    }

    @Test
    fun eachWordIsAskedOnceThenCachedUntilTheLanguagesChange() {
        online = true
        useCloud(context, service)
        val viewModel = englishToGerman(viewModel())
        // A blank word is never sent, so no request is recorded.
        ask(viewModel, 1, "  ")
        assertEquals(0, service.requests.size)
        WordListEditor.suggestionAction(viewModel, 5).dispatch(1L, "dog")
        // The id is marked pending as soon as the suggestion is dispatched.
        assertEquals(setOf(1L), viewModel.state.value.pendingIds)
        ask(viewModel, 1, "dog")
        assertEquals("Hund", viewModel.state.value.suggestions[1L]!!.primary)
        // The same word under another id is served from the cache, so there is still only one
        // request.
        ask(viewModel, 2, "dog")
        assertEquals("Hund", viewModel.state.value.suggestions[2L]!!.primary)
        assertEquals(1, service.requests.size)
        // Setting the second language again clears the cache even though the language is
        // unchanged, so dog is asked again.
        WordListEditor.action(viewModel, 15).invoke(Languages.fromCode("de"))
        ask(viewModel, 3, "dog")
        assertEquals(2, service.requests.size)
    }

    @Test
    fun thePendingMarkGoesAfterAFailureAndAnEmptyAnswer() {
        online = true
        useCloud(context, service)
        val cloud = englishToGerman(viewModel())
        ask(cloud, 1, "qzxv")
        // The unknown word yields no suggestion, yet ask returned, so its pending mark was cleared
        // after the failure.
        assertNull(cloud.state.value.suggestions[1L])
        assertTrue(service.requests.single().body.contains("qzxv"))
        online = false
        // With the key cleared and the device offline, suggestions go to the installed model.
        ApiKeyStore(context).save("")
        installModel()
        val device = englishToGerman(viewModel())
        ask(device, 1, "qzxv")
        assertNull(device.state.value.suggestions[1L])
        ask(device, 2, "house")
        assertEquals("Haus", device.state.value.suggestions[2L]!!.primary)
    }

    @Test
    fun concurrentLoadsShareOneContext() {
        installModel()
        // Four parallel ensureLoaded calls on IO threads must return the same id and leave only
        // one context.
        val ids = runBlocking { List(4) { async(Dispatchers.IO) { manager.ensureLoaded(LocalModel.DEFAULT) } }.awaitAll() }
        assertEquals(1, ids.toSet().size)
        assertEquals(1, manager.llamaModule.value.contexts.size)
    }

    @Test
    fun aFileThatIsNotGgufFailsToLoad() {
        models.mkdirs()
        File(models, LocalModel.DEFAULT.fileName).writeText("not a model")
        val error = runCatching { runBlocking { manager.ensureLoaded(LocalModel.DEFAULT) } }.exceptionOrNull()
        // A file with the right name but non-GGUF content fails with LOAD_FAILED.
        assertEquals(LocalModelError.LOAD_FAILED, (error as LocalModelException).reason)
    }

    @Test
    fun aMemoryTrimFreesTheModelWhichLoadsAgainWhenAsked() {
        installModel()
        val first = runBlocking { manager.ensureLoaded(LocalModel.DEFAULT) }
        // TRIM_MEMORY_BACKGROUND frees the context after the call returns, hence the wait; the
        // next load creates a new context with a new id.
        context.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
        await { manager.llamaModule.value.contexts.isEmpty() }
        assertTrue(manager.llamaModule.value.contexts.isEmpty())
        val second = runBlocking { manager.ensureLoaded(LocalModel.DEFAULT) }
        assertNotEquals(first, second)
        assertEquals(setOf(second), manager.llamaModule.value.contexts.keys)
    }
}
