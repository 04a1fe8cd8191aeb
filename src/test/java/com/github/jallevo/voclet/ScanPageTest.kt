/*
 * Tests the page scan of a new word list using rendered images in place of a camera. openScan
 * saves a photo, names its path in the voclet.camera.image system property, launches the app,
 * writes the default model file and opens the scan. Each test then takes the photo, checks or
 * drags the four crop handles, uses the photo and waits until reading adds rows to the list.
 * Native graphics mode gives real pixels, so bitmaps can be drawn and compared. tearDown clears
 * the property so no later test sees a camera image.
 */
package com.github.jallevo.voclet

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import unnamed.LocalModel
import java.io.File

/** The page scan from the word list screen: camera, crop, straightening, OCR and the rows it adds. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanPageTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var activity: MainActivity
    private lateinit var cameraImage: File
    private val pairs = listOf("dog" to "Hund", "house" to "Haus", "tree" to "Baum", "water" to "Wasser")

    /** Opens a new list's scan with [photo] as what the camera sees (none: no camera). */
    private fun openScan(photo: Bitmap?) {
        cameraImage = folder.root.resolve("camera.png")
        // With no photo the property stays unset, which withoutACameraTheViewShowsWhy relies on.
        if (photo != null) System.setProperty("voclet.camera.image", savePng(photo, cameraImage).path)
        activity = launchApp().get() as MainActivity
        // The default on-device model is installed, as a finished download leaves it: photos go to the on-device reader.
        File(activity.filesDir, "models").apply { mkdirs() }.resolve(LocalModel.DEFAULT.fileName).writeText("GGUF")
        tap("New list")
        tap(activity.getString(R.string.wordlist_scan_page))
    }

    @After
    fun tearDown() {
        System.clearProperty("voclet.camera.image")
        closeAppDatabase()
    }

    private fun views(): List<View> = views(activity.window.decorView)

    /**
     * Edit fields are left out, so searches match labels and buttons rather than typed content.
     */
    private fun texts() = views().filterIsInstance<TextView>().filter { it !is EditText }.map { it.text.toString() }

    private fun tap(text: String) {
        settle { texts().contains(text) }
        var view: View? = views().first { it is TextView && it.text.toString() == text }
        // Climbs to the first clickable ancestor; a text with none throws once the walk passes the
        // root.
        while (!view!!.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Waits up to 30 s for [done], noting each pass whether "Lines read" shows. */
    private fun waitFor(done: () -> Boolean): Boolean {
        var linesRead = false
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            // linesRead latches once seen, since the notice may be gone again by the time done
            // holds.
            ShadowLooper.idleMainLooper()
            if (texts().any { it.startsWith("Lines read: ") }) linesRead = true
            if (done()) break
            Thread.sleep(20)
        }
        return linesRead
    }

    /** The crop view once laid out, and its photo view. */
    private fun takePhoto(): FrameLayout {
        tap(activity.getString(R.string.scan_take_photo))
        // The crop view counts as laid out once its third handle has moved right of zero.
        settle { cropView()?.let { handles(it)[2].translationX > 0 } == true }
        return cropView()!!
    }

    /**
     * The crop image is the ImageView holding a BitmapDrawable that is not the camera preview. Its
     * parent holds the image at index 0 and the handles at 1 to 4.
     */
    private fun cropView() = views().filterIsInstance<ImageView>().firstOrNull { it !is PreviewView && it.drawable is BitmapDrawable }?.parent as FrameLayout?

    private fun handles(crop: FrameLayout) = (1..4).map { crop.getChildAt(it) }

    /**
     * Handles are positioned by translation, so a centre is the translation plus half the size.
     */
    private fun center(handle: View) = Pair(handle.translationX + handle.width / 2f, handle.translationY + handle.height / 2f)

    private fun drag(view: View, from: Pair<Float, Float>, to: Pair<Float, Float>) {
        val time = SystemClock.uptimeMillis()
        // Every event shares one timestamp. The midpoint move splits the motion into two steps.
        fun event(action: Int, x: Float, y: Float) = MotionEvent.obtain(time, time, action, x, y, 0).also { view.dispatchTouchEvent(it) }
        event(MotionEvent.ACTION_DOWN, from.first, from.second)
        event(MotionEvent.ACTION_MOVE, (from.first + to.first) / 2, (from.second + to.second) / 2)
        event(MotionEvent.ACTION_MOVE, to.first, to.second)
        event(MotionEvent.ACTION_UP, to.first, to.second)
        ShadowLooper.idleMainLooper()
    }

    /** The words of the list's rows, in order. */
    private fun rows() = views().filterIsInstance<EditText>().drop(1).map { it.text.toString() }

    private fun usePhoto(expectedRows: Int): Boolean {
        tap(activity.getString(R.string.scan_use_photo))
        // Returns whether "Lines read" ever showed, not whether the expected number of rows
        // arrived.
        return waitFor { rows().size == expectedRows }
    }

    @Test
    fun takePhotoShowsThePictureToCrop() {
        val photo = photograph(drawPage(pairs))
        openScan(photo)
        val crop = takePhoto()
        val shown = ((crop.getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap
        // sameAs compares pixels, so the crop shows exactly the camera image.
        assertTrue(shown.sameAs(photo))
        // The four handles sit at the photo's corners.
        val (left, top) = center(handles(crop)[0])
        val (right, bottom) = center(handles(crop)[2])
        // Handles 0 and 2 start at the image's corners, so their spread equals the view's width
        // and the image's height.
        assertEquals(crop.width.toFloat(), right - left, 1f)
        assertEquals(crop.getChildAt(0).height.toFloat(), bottom - top, 1f)
    }

    @Test
    fun draggingAHandleMovesItsCorner() {
        openScan(photograph(drawPage(pairs)))
        val crop = takePhoto()
        val (x, y) = center(handles(crop)[1])
        // The touch starts 3 px off the handle's centre and moves by (-40, +30). The handle is
        // expected to move by the same amount, not jump to the finger.
        drag(crop, Pair(x - 3, y + 3), Pair(x - 43, y + 33))
        settle { center(handles(crop)[1]).first < x - 1 }
        val (movedX, movedY) = center(handles(crop)[1])
        assertEquals(x - 40, movedX, 1f)
        assertEquals(y + 30, movedY, 1f)
    }

    @Test
    fun aPhotographedPageCroppedToItsCornersGivesItsPairs() {
        openScan(photograph(drawPage(pairs)))
        val crop = takePhoto()
        val (left, top) = center(handles(crop)[0])
        val (right, bottom) = center(handles(crop)[2])
        for (corner in 0 until 4) {
            // Each handle goes to the page's corner in the photo: the PHOTO_CORNERS fractions of
            // the span between the starting corners. For the top-left corner that is 0.15 of the
            // width and 0.1 of the height.
            val target = Pair(left + PHOTO_CORNERS[corner * 2] * (right - left), top + PHOTO_CORNERS[corner * 2 + 1] * (bottom - top))
            drag(crop, center(handles(crop)[corner]), target)
            settle { center(handles(crop)[corner]).first == target.first }
        }
        // The rows end in an empty pair, so four pairs read give 4 × 2 + 2 = 10 fields.
        val linesRead = usePhoto(pairs.size * 2 + 2)
        assertEquals(pairs.flatMap { it.toList() } + listOf("", ""), rows())
        assertTrue(linesRead)
    }

    @Test
    fun aSecondScanAppendsItsPairs() {
        // The flat page serves as the photo, so no cropping is needed. Two pairs plus the empty
        // pair give 6 fields.
        openScan(drawPage(pairs.take(2)))
        takePhoto()
        usePhoto(6)
        // The property still names this file, so overwriting it changes what the next photo shows.
        savePng(drawPage(pairs.drop(2)), cameraImage)
        tap(activity.getString(R.string.wordlist_scan_page))
        takePhoto()
        usePhoto(10)
        assertEquals(pairs.flatMap { it.toList() } + listOf("", ""), rows())
    }

    @Test
    fun aBlankPageAddsNoRows() {
        openScan(drawPage(emptyList()))
        takePhoto()
        tap(activity.getString(R.string.scan_use_photo))
        settle { texts().contains(activity.getString(R.string.ai_extract_no_pairs)) }
        waitFor { texts().contains(activity.getString(R.string.ai_extract_no_pairs)) }
        assertEquals(listOf("", ""), rows())
        // Once the no-pairs message shows, the extracting notice is expected to be gone.
        assertTrue(texts().none { it == activity.getString(R.string.extracting_word_pairs) })
    }

    @Test
    fun withoutACameraTheViewShowsWhy() {
        openScan(null)
        // With no image named, the app finds no camera, and the failure's text is expected to show
        // in the view.
        settle { texts().any { it.contains("unable to resolve a camera") } }
        assertTrue(texts().any { it.contains("unable to resolve a camera") })
    }
}
