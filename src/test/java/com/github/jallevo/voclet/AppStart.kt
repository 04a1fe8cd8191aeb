package com.github.jallevo.voclet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.github.jallevo.voclet.data.database.VocletDatabase
import com.github.jallevo.voclet.data.database.WordList
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import unnamed.LocalModel
import java.io.File

/**
 * The app's start on this machine (README): launches the app from the launcher intent under Robolectric,
 * prints the text of the visible view tree and saves a screenshot to target/screenshot.png.
 * With -Dvoclet.lists=Name:lang1:lang2,... it stores those word lists first, as the app would.
 * With -Dvoclet.tap=Text,... it taps the views showing those texts in turn, each once the app has settled.
 * With -Dvoclet.camera.image=FILE the camera sees that picture, and the default on-device model is installed as
 * a finished download leaves it, so that a scanned page is read on the device.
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
        System.getProperty("voclet.camera.image")?.takeIf { it.isNotBlank() }?.let {
            val models = File(RuntimeEnvironment.getApplication().filesDir, "models").apply { mkdirs() }
            File(models, LocalModel.DEFAULT.fileName).takeUnless { it.exists() }?.writeText("GGUF")
        }
        val activity = launchApp().get()
        val lists = System.getProperty("voclet.lists")?.split(',')?.map { it.substringBefore(':') }.orEmpty()
        settle { lists.all { name -> texts(activity.window.decorView).contains(name) } }
        System.getProperty("voclet.tap")?.split(',')?.filter { it.isNotBlank() }?.forEach { text ->
            settle { texts(activity.window.decorView).contains(text) }
            val view = views(activity.window.decorView).firstOrNull { it is TextView && it !is EditText && it.text.toString() == text }
            generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }?.performClick()
                ?: println("Nothing to tap shows \"$text\"")
            settleUntilStill(activity.window.decorView)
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

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Lets the app work until what it shows has stayed the same for 1.5 s (at most 60 s). */
    private fun settleUntilStill(root: View) {
        var shown = texts(root)
        var since = System.currentTimeMillis()
        val end = since + 60_000
        while (System.currentTimeMillis() - since < 1500 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            val now = texts(root)
            if (now != shown) {
                shown = now
                since = System.currentTimeMillis()
            }
        }
    }

    private fun texts(view: View): List<String> = listOfNotNull((view as? TextView)?.text?.toString()) +
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(indent + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), "$indent  ")
    }
}
