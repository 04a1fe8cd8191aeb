package com.github.jallevo.voclet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.jallevo.voclet.data.database.VocletDatabase
import com.github.jallevo.voclet.data.database.WordList
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start on this machine (README): launches the app from the launcher intent under Robolectric,
 * prints the text of the visible view tree and saves a screenshot to target/screenshot.png.
 * With -Dvoclet.lists=Name:lang1:lang2,... it stores those word lists first, as the app would;
 * -Dvoclet.ai=cloud starts the cloud AI service's stand-in, stores its URL and a key and goes online,
 * -Dvoclet.ai=device makes it the host the on-device models are downloaded from;
 * -Dvoclet.tap=Text,... taps the views showing these texts in turn, letting the app settle between;
 * -Dvoclet.type=word then types the word as a new pair's first word and leaves the field.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        System.getProperty("voclet.lists")?.takeIf { it.isNotBlank() }?.let { lists ->
            val dao = VocletDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).wordListDao()
            runBlocking {
                for (list in lists.split(',')) {
                    val (name, language1, language2) = (list.split(':') + listOf("", "")).map { it.ifBlank { null } }
                    dao.insert(WordList(0, name!!, language1, language2))
                }
            }
        }
        val context = RuntimeEnvironment.getApplication()
        initWorkManager(context)
        val ai = System.getProperty("voclet.ai")?.takeIf { it.isNotBlank() }
        val service = ai?.let { unnamed.AiService("start-key") }
        when (ai) {
            "cloud" -> {
                useCloud(context, service!!)
                goOnline(context)
            }
            "device" -> hostModels(service!!)
        }
        service?.let { println("AI service at ${it.url} ($ai)") }
        val activity = launchApp().get()
        val lists = System.getProperty("voclet.lists")?.split(',')?.map { it.substringBefore(':') }.orEmpty()
        settle { lists.all { name -> texts(activity.window.decorView).contains(name) } }
        for (text in System.getProperty("voclet.tap")?.split(',')?.filter { it.isNotBlank() }.orEmpty()) {
            await { shown(activity.window.decorView, text) != null }
            val view = shown(activity.window.decorView, text) ?: throw AssertionError("No view shows \"$text\"")
            generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }?.performClick()
            println("Tapped $text")
            settleShown(activity.window.decorView)
        }
        System.getProperty("voclet.type")?.takeIf { it.isNotBlank() }?.let { word ->
            val field = fields(activity.window.decorView).first { it.hint == null && it.text.isEmpty() }
            field.requestFocus()
            field.setText(word)
            settle { true }
            fields(activity.window.decorView).first { it.text.toString() == word }.clearFocus()
            println("Typed $word")
            settleShown(activity.window.decorView)
        }
        println("Started ${activity.javaClass.name}")
        if (activity is MainActivity) {
            val db = activity.database.openHelper.readableDatabase
            println("Database ${db.path} open at version ${db.version}")
        }
        val root = activity.window.decorView
        printTexts(root, "")
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }

    private fun texts(view: View): List<String> = listOfNotNull((view as? TextView)?.text?.toString()) +
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()

    private fun shown(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }
        else -> null
    }

    private fun fields(view: View): List<android.widget.EditText> = listOfNotNull(view as? android.widget.EditText) +
        if (view is ViewGroup) (0 until view.childCount).flatMap { fields(view.getChildAt(it)) } else emptyList()

    /** Settled once the texts shown stay the same for 3 s (at most 30 s, for the AI's work). */
    private fun settleShown(root: View) {
        var last = emptyList<String>()
        var same = 0
        await { val now = texts(root); same = if (now == last) same + 1 else 0; last = now; same >= 150 }
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(indent + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), "$indent  ")
    }
}
