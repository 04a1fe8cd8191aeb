/*
 * Runs the app under Robolectric and checks its AI features end to end. These are a photo read
 * into pairs by the cloud service, a suggested second word taken or dismissed, an offline
 * suggestion from the on-device model, and downloading and deleting that model on its settings
 * screen. Each test gets a fresh AiService with a fixed key, closed with the app's database in
 * tearDown. Views are found by their shown text and tapped through their first clickable ancestor.
 */
package com.github.jallevo.voclet

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.github.jallevo.voclet.data.database.VocletDatabase
import com.github.jallevo.voclet.data.database.WordList
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import unnamed.AiService
import unnamed.LocalModel
import unnamed.ModelDownloader
import unnamed.WordListEditor
import unnamed.WordScanViewModel

/** The AI's jobs as the app runs them: photo to pairs, suggestions, the On-device AI screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val service = AiService("test-key")
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        service.close()
        closeAppDatabase()
    }

    private fun views(): List<View> = views(activity.window.decorView)

    /**
     * Editable fields are left out, so a typed word is never mistaken for a label or a suggestion
     * chip.
     */
    private fun text(text: String) = views().firstOrNull { it is TextView && it !is EditText && it.text.toString() == text }

    private fun fields() = views().filterIsInstance<EditText>()

    private fun tap(text: String) {
        var view: View? = text(text)
        // The text view itself often has no click listener, so the first ancestor that has one
        // gets the click; finding none at all fails on the null.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    /** Starts the app and opens the list [name] (stored en→de first), or a new list. */
    private fun openList(name: String?): WordScanViewModel {
        // The list is stored before launch so the home screen shows it on start.
        if (name != null) runBlocking { VocletDatabase.Companion.getInstance(context).wordListDao().insert(WordList(0, name, "en", "de")) }
        activity = launchApp().get() as MainActivity
        await { text(name ?: activity.getString(R.string.home_new_list)) != null }
        // A list opens from its card's languages line; its name ticks it.
        tap(if (name != null) "en – de" else activity.getString(R.string.home_new_list))
        // Three or more fields mean the list's editor is shown.
        await { fields().size >= 3 }
        return WordListEditor.viewModel(navigator(activity).currentEntry!!, activity)
    }

    /** Types [word] as the first word of the blank row and leaves the field. */
    private fun typeFirstWord(word: String) {
        // The first empty field without a hint is the blank row's first word; await { true } runs
        // one settle round so the typed text is taken in before focus leaves.
        val field = fields().filter { it.hint == null }.first { it.text.isEmpty() }
        field.requestFocus()
        field.setText(word)
        await { true }
        fields().first { it.text.toString() == word }.clearFocus()
    }

    private fun installModel() = runBlocking {
        hostModels(service)
        // Downloads the default model from the service into the models folder under filesDir, with
        // empty progress and result callbacks.
        ModelDownloader.download(LocalModel.DEFAULT, File(context.filesDir, "models"), {}, {})
    }

    @Test
    fun aPhotoReadByTheCloudGivesItsPairs() {
        goOnline(context)
        val viewModel = openList(null)
        useCloud(activity, service)
        // Action 9 of the editor takes the photo; the pairs must come back as four filled fields
        // in the order they were printed.
        WordListEditor.action(viewModel, 9).invoke(wordListPhoto("dog" to "Hund", "house" to "Haus"))
        await { fields().any { it.text.toString() == "Haus" } }
        assertEquals(listOf("dog", "Hund", "house", "Haus"), fields().map { it.text.toString() }.filter { it.isNotEmpty() })
        // Exactly one request reached the service, carrying the key and the photo as inline JPEG
        // data.
        val request = service.requests.single()
        assertEquals("/models/gemini-2.0-flash:generateContent", request.path)
        assertEquals("test-key", request.key)
        assertTrue(request.body.contains("\"mime_type\":\"image/jpeg\",\"data\":\"/9j/"))
    }

    @Test
    fun aFirstWordGetsTheCloudsSuggestionToTakeOrDismiss() {
        goOnline(context)
        openList("Animals")
        useCloud(activity, service)
        typeFirstWord("dog")
        await { text("→ Hund") != null }
        tap("→ Hund")
        await { fields().any { it.text.toString() == "Hund" } }
        assertNull(text("→ Hund"))
        typeFirstWord("house")
        await { text("→ Haus") != null }
        // × dismisses the suggestion without filling in the second word.
        tap("×")
        await { text("→ Haus") == null }
        assertNull(text("→ Haus"))
        assertFalse(fields().any { it.text.toString() == "Haus" })
    }

    @Test
    fun offlineTheOnDeviceModelSuggests() {
        installModel()
        openList("Animals")
        typeFirstWord("dog")
        await { text("→ Hund") != null }
        assertNotNull(text("→ Hund"))
        // Without goOnline the suggestion must come from the device: the service saw no POST.
        assertTrue(service.requests.none { it.method == "POST" })
    }

    @Test
    fun theOnDeviceAiScreenDownloadsAModel() {
        initWorkManager(context)
        hostModels(service)
        activity = launchApp().get() as MainActivity
        await { true }
        navigator(activity).navigate("settings/on_device_ai")
        await { text(activity.getString(R.string.on_device_ai_download)) != null }
        tap(activity.getString(R.string.on_device_ai_download))
        // The screen names the downloaded size once the file is in place.
        await { text(activity.getString(R.string.on_device_ai_downloaded, "256.1 KB")) != null }
        assertNotNull(text(activity.getString(R.string.on_device_ai_downloaded, "256.1 KB")))
        val models = File(context.filesDir, "models")
        assertTrue(File(models, LocalModel.DEFAULT.fileName).isFile)
        // The models folder holds the model file and nothing else.
        assertEquals(listOf(LocalModel.DEFAULT.fileName), models.list()!!.toList())
    }

    @Test
    fun deleteAsksThenFreesAndRemovesTheModel() {
        initWorkManager(context)
        installModel()
        activity = launchApp().get() as MainActivity
        val manager = activity.llamaModelManager
        // The model is loaded first, so deleting must also free it.
        runBlocking { manager.ensureLoaded(LocalModel.DEFAULT) }
        await { true }
        navigator(activity).navigate("settings/on_device_ai")
        await { text(activity.getString(R.string.on_device_ai_delete)) != null }
        tap(activity.getString(R.string.on_device_ai_delete))
        await { text("Delete On-device model (256.1 KB)?") != null }
        assertNotNull(text("Delete On-device model (256.1 KB)?"))
        // The confirm button is the last view with the delete text, coming after the screen's own
        // button in the view tree.
        views().filter { it is TextView && it.text.toString() == activity.getString(R.string.on_device_ai_delete) }.last().let { view ->
            generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        }
        await { text(activity.getString(R.string.on_device_ai_not_downloaded)) != null && text(activity.getString(R.string.on_device_ai_not_downloaded)) != null }
        assertFalse(File(context.filesDir, "models/" + LocalModel.DEFAULT.fileName).exists())
        // No context of the model stays loaded after the delete.
        assertTrue(manager.llamaModule.value.contexts.isEmpty())
        assertNull(text("Delete On-device model (256.1 KB)?"))
    }
}
