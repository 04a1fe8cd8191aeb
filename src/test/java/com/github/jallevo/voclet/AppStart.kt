/*
 * Drives one full start in a fixed order. Stored lists and settings, speech voices, WorkManager,
 * the AI service and the model file all go in before launch, since the app reads them on start.
 * Taps, typing and settling then run against the live view tree. While waiting, two local helpers
 * are polled: answerSpeech answers each new speech engine once, and answerPick answers document
 * requests with the chosen file. The run ends by printing the visible texts and drawing the root
 * view into a PNG.
 */
package com.github.jallevo.voclet

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.graphics.Canvas
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.github.jallevo.voclet.data.database.VocletDatabase
import com.github.jallevo.voclet.data.database.AppSettings
import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import unnamed.LocalModel
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import unnamed.copy

/**
 * The app's start on this machine (README): launches the app from the launcher intent under Robolectric,
 * prints the text of the visible view tree and saves a screenshot to target/screenshot.png.
 * With -Dvoclet.lists=Name:lang1:lang2[:word1=word2;*starred=pair;...],... it stores those word lists (and pairs) first,
 * as the app would;
 * -Dvoclet.voices=en-US,en-GB gives the speech engine those voices and answers each engine started;
 * -Dvoclet.tap=Text,... taps the views showing these texts in turn, letting the app settle between (an entry
 * `back` presses the system back key);
 * -Dvoclet.pick=FILE answers the app's requests for a document with FILE;
 * -Dvoclet.ai=cloud starts the cloud AI service's stand-in, stores its URL and a key and goes online,
 * -Dvoclet.ai=device makes it the host the on-device models are downloaded from;
 * -Dvoclet.type=word then types the word as a new pair's first word and leaves the field;
 * -Dvoclet.camera.image=FILE: the camera sees that picture, and the default on-device model is installed as
 * a finished download leaves it, so that a scanned page is read on the device.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        System.getProperty("voclet.lists")?.takeIf { it.isNotBlank() }?.let { lists ->
            val database = VocletDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
            runBlocking {
                for (list in lists.split(',')) {
                    // Three empty strings pad a short entry, so "Colours" alone gives null
                    // languages and null pairs, and blank parts become null.
                    // "Animals:en:de:dog=Hund;*cat=Katze" gives two pairs, the second stored as
                    // cat and starred.
                    val (name, language1, language2, pairs) = (list.split(':') + listOf("", "", "")).map { it.ifBlank { null } }
                    // The new list's id becomes the word_list_id of its pairs; a pair written
                    // without = gets an empty second word.
                    val id = database.wordListDao().insert(WordList(0, name!!, language1, language2))
                    val words = pairs?.split(';')?.map { it.split('=') }.orEmpty()
                    database.wordPairDao().insertWordPairs(words.map { WordPair(0, id, it[0].removePrefix("*"), it.getOrElse(1) { "" }, it[0].startsWith("*"), 0) })
                }
                // As when the app stores a list: the settings are stored, the AI hint marked given.
                database.appSettingsDao().save(AppSettings().copy(aiHintShown = true))
            }
        }
        val voices = System.getProperty("voclet.voices")?.split(',')?.filter { it.isNotBlank() }.orEmpty()
        for (tag in voices) {
            val locale = Locale.forLanguageTag(tag)
            ShadowTextToSpeech.addLanguageAvailability(locale)
            ShadowTextToSpeech.addVoice(Voice(tag, locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, emptySet()))
        }
        // Remembers the engine last answered, so each engine gets onInit only once.
        var answered: TextToSpeech? = null
        // Robolectric's engine never reports its start: answer each new one, as a phone's engine would.
        fun answerSpeech() {
            val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
            // Without voices, no engine is answered.
            if (voices.isNotEmpty() && tts != null && tts !== answered) {
                answered = tts
                shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
            }
        }
        val context = RuntimeEnvironment.getApplication()
        initWorkManager(context)
        val ai = System.getProperty("voclet.ai")?.takeIf { it.isNotBlank() }
        // A service is started for any voclet.ai value, but only cloud and device set anything up.
        val service = ai?.let { unnamed.AiService("start-key") }
        when (ai) {
            "cloud" -> {
                // Done before launch, so the app finds the URL, key and network from its start.
                useCloud(context, service!!)
                goOnline(context)
            }
            "device" -> hostModels(service!!)
        }
        service?.let { println("AI service at ${it.url} ($ai)") }
        System.getProperty("voclet.camera.image")?.takeIf { it.isNotBlank() }?.let {
            val models = File(RuntimeEnvironment.getApplication().filesDir, "models").apply { mkdirs() }
            // An existing model file is left as it is.
            File(models, LocalModel.DEFAULT.fileName).takeUnless { it.exists() }?.writeText("GGUF")
        }
        val activity = launchApp().get()
        val pick = System.getProperty("voclet.pick")?.takeIf { it.isNotBlank() }?.let { Uri.fromFile(File(it).absoluteFile) }
        // The document picker: a request for a document is answered with the file given.
        fun answerPick() {
            // Takes the next started request off the shadow's queue; a request of another kind, or
            // any request without voclet.pick, stays unanswered.
            val request = shadowOf(activity).nextStartedActivityForResult ?: return
            if (request.intent.action == Intent.ACTION_OPEN_DOCUMENT && pick != null) {
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(pick))
            }
        }
        val lists = System.getProperty("voclet.lists")?.split(',')?.map { it.substringBefore(':') }.orEmpty()
        // Waits until every stored list's name is shown; without voclet.lists the name list is
        // empty and the condition holds at once.
        settle { lists.all { name -> texts(activity.window.decorView).contains(name) } }
        for (text in System.getProperty("voclet.tap")?.split(',')?.filter { it.isNotBlank() }.orEmpty()) {
            if (text == "back") {
                pressBack(activity)
                println("Pressed back")
                settleShown(activity.window.decorView) { answerSpeech() }
                continue
            }
            // A tap waits until its target is shown, answering engines meanwhile, and fails naming
            // the text when none appears.
            settle { answerSpeech(); activity.tapTarget(text) != null }
            (activity.tapTarget(text) ?: throw AssertionError("No view shows \"$text\"")).performClick()
            println("Tapped $text")
            settleShown(activity.window.decorView) { answerSpeech(); answerPick() }
        }
        System.getProperty("voclet.type")?.takeIf { it.isNotBlank() }?.let { word ->
            val field = fields(activity.window.decorView).first { it.hint == null && it.text.isEmpty() }
            field.requestFocus()
            field.setText(word)
            settle { true }
            fields(activity.window.decorView).first { it.text.toString() == word }.clearFocus()
            println("Typed $word")
            settleShown(activity.window.decorView) { answerSpeech() }
        }
        // Work the app has put off (an import shown for a while) ends before the screen is printed.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        var rounds = 0
        // Runs ten more settle rounds, answering engines each time.
        settle { answerSpeech(); ++rounds >= 10 }
        println("Started ${activity.javaClass.name}")
        if (activity is MainActivity) {
            val db = activity.database.openHelper.readableDatabase
            println("Database ${db.path} open at version ${db.version}")
        }
        val root = activity.window.decorView
        printTexts(root, "")
        // A view tree not yet laid out has size 0; the screenshot then falls back to 1080 × 1920.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and opening it fails if target is
        // missing.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }

    private fun texts(view: View): List<String> = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    private fun fields(view: View): List<android.widget.EditText> = views(view).filterIsInstance<android.widget.EditText>()

    /** Settled once the texts shown stay the same for 3 s (at most 30 s, for the AI's work), [answer]ing meanwhile. */
    private fun settleShown(root: View, answer: () -> Unit) {
        var last = emptyList<String>()
        var same = 0
        // same counts polls in a row with unchanged texts; 150 of them end the wait, and any
        // change sets it back to 0.
        await { answer(); val now = texts(root); same = if (now == last) same + 1 else 0; last = now; same >= 150 }
    }

    private fun printTexts(view: View, indent: String) {
        // An invisible view hides its whole subtree; each level indents two more spaces.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(indent + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), "$indent  ")
    }
}
