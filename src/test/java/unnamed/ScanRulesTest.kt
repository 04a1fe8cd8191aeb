/*
 * Runs the page-scan steps on real bitmaps under Robolectric's native graphics. straighten runs
 * SuspendTaskContinuation kind 1 as a suspend block. The pairing test calls
 * BatchInserter.findPeakClusters on word boxes made by word. read passes a drawn page to
 * OcrRecognizer with a callback that logs each progress state. dragTopLeft feeds one drag to
 * SwitchLambda and returns the quad it keeps.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import org.robolectric.RuntimeEnvironment
import com.github.jallevo.voclet.drawPage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.math.hypot
import kotlin.math.roundToInt

/** The rules the page scan rests on: straightening, the crop's corner rule, the OCR's filters and the pairing. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanRulesTest {
    /**
     * The continuation is cast to a suspend block on a CoroutineScope and run inside runBlocking;
     * with the photo and quad it yields the straightened Bitmap.
     */
    private fun straighten(photo: Bitmap, quad: CornerQuad): Bitmap = runBlocking {
        @Suppress("UNCHECKED_CAST")
        (SuspendTaskContinuation(photo, quad, null, 1.toByte()) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?).invoke(this) as Bitmap
    }

    @Test
    fun straighteningTurnsTheCroppedQuadIntoAnUprightPageSizedByItsLongestEdges() {
        // Corners run top-left, top-right, bottom-right, bottom-left in pixels of the 400 × 300
        // photo; dividing by that size gives the normalized points.
        val corners = listOf(100f to 50f, 300f to 60f, 350f to 250f, 60f to 240f)
        val photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        Canvas(photo).apply {
            drawColor(Color.GRAY)
            drawPath(Path().apply { moveTo(100f, 50f); corners.drop(1).forEach { lineTo(it.first, it.second) }; close() },
                Paint().apply { color = Color.WHITE })
        }
        val points = corners.map { NormalizedPoint(it.first / 400, it.second / 300) }
        val page = straighten(photo, CornerQuad(points[0], points[1], points[2], points[3]))
        fun edge(a: Int, b: Int) = hypot(corners[a].first - corners[b].first, corners[a].second - corners[b].second)
        // Width is the longer of the top and bottom edges, and height the longer of the left and
        // right. hypot(200, 10) ≈ 200.2 against hypot(290, 10) ≈ 290.2 gives 290. hypot(40, 190) ≈
        // 194.2 against hypot(50, 190) ≈ 196.5 gives 196.
        assertEquals(maxOf(edge(0, 1), edge(3, 2)).roundToInt(), page.width)
        assertEquals(maxOf(edge(0, 3), edge(1, 2)).roundToInt(), page.height)
        val pixels = IntArray(page.width * page.height).also { page.getPixels(it, 0, page.width, 0, 0, page.width, page.height) }
        // White throughout: no grey from around the quad (its edges blend a little in the filtering).
        assertTrue(pixels.all { Color.red(it) > 0xC0 && Color.green(it) > 0xC0 && Color.blue(it) > 0xC0 })

        val point = NormalizedPoint(0.5f, 0.5f)
        // A quad collapsed to one point still gives a 1 × 1 bitmap rather than an empty one.
        val dot = straighten(photo, CornerQuad(point, point, point, point))
        assertEquals(1 to 1, dot.width to dot.height)
    }

    /**
     * Each letter is half the height wide, so dog at height 20 makes a box 30 wide.
     */
    private fun word(text: String, x: Int, y: Int, height: Int = 20) = RecognizedWord(text, x, y, text.length * height / 2, height)

    @Test
    fun pairsComeFromTwoColumnsWithoutHeadingsOrRepeats() {
        val rows = listOf("dog" to "Hund", "cat" to "Katze", "dog" to "Hund", "house" to "Haus")
        // A taller heading sits in the left column at y 0. Four rows follow, 30 apart from y 60,
        // with left words at x 10 and right words at x 200.
        val words = listOf(word("Animals", 10, 0, 40)) + rows.flatMapIndexed { i, (left, right) ->
            listOf(word(left, 10, 60 + i * 30), word(right, 200, 60 + i * 30))
        }
        // The heading is dropped, and so are both copies of dog and Hund, not just the second.
        assertEquals(listOf("cat" to "Katze", "house" to "Haus"), BatchInserter.findPeakClusters(words))
        // Words in a single column give no pairs.
        assertEquals(emptyList<Any>(), BatchInserter.findPeakClusters(rows.mapIndexed { i, (left, _) -> word(left, 10, i * 30) }))
    }

    private fun read(page: Bitmap, progress: MutableList<Any?> = ArrayList()): List<String> {
        // The recognizer is opened inside use, so it is closed after this one page.
        val ocr = OcrRecognizer.Companion.create(RuntimeEnvironment.getApplication())
        return ocr.use {
            @Suppress("UNCHECKED_CAST")
            (it.recognize(page, object : Function1<Any?, Any?> {
                // add returns a Boolean, which becomes the callback's result; only the logged
                // states matter.
                override fun invoke(state: Any?): Any? = progress.add(state)
            }) as List<RecognizedWord>).map { word -> word.text }
        }
    }

    @Test
    fun aBlankPageIsOnlyLookedAt() {
        val progress = ArrayList<Any?>()
        assertEquals(emptyList<String>(), read(drawPage(emptyList()), progress))
        // A blank page reports OcrDetecting as its only state and yields no words.
        assertEquals(listOf<Any?>(OcrDetecting), progress)
    }

    @Test
    fun aOneLetterWordScoresTooLowToKeep() {
        // The one-letter a is dropped while house, drawn on the same page, is kept.
        assertEquals(listOf("house"), read(drawPage(listOf("a" to "house"))))
    }

    /** Drags the top-left corner of the whole photo, shown at 100 × 100 px, by (dx, dy); gives the quad kept. */
    private fun dragTopLeft(dx: Float, dy: Float): CornerQuad {
        // Starts from CornerQuad.FULL. The onChange callback writes the accepted quad back, so a
        // refused move leaves the state at FULL.
        val quad = MutableValueState(CornerQuad.FULL)
        val onChange = MutableValueState(object : Function1<Any?, Any?> {
            override fun invoke(accepted: Any?): Any? = quad.setValue(accepted)
        })
        // dx's float bits go in the upper 32 bits and dy's in the lower 32. Masking stops dy's
        // sign from spreading into dx.
        val amount = LongValue2(dx.toRawBits().toLong() shl 32 or (dy.toRawBits().toLong() and 0xFFFFFFFFL))
        val change = Listener(amount)
        // The 100 × 100 bounds make each pixel 0.01 of the normalized quad, so a 10 px drag moves
        // the corner by 0.1.
        SwitchLambda(arrayOf(CornerHandle.TOP_LEFT), CropBounds(0f, 0f, 100f, 100f), quad, onChange).invoke(change, amount)
        // The change is consumed whether the move is kept or refused.
        assertTrue(change.isConsumed)
        return quad.getValue() as CornerQuad
    }

    @Test
    fun aCornerMoveThatBreaksTheQuadIsRefused() {
        assertEquals(0.1f, dragTopLeft(10f, 20f).topLeft.x)
        // Past the diagonal: no longer convex.
        assertEquals(CornerQuad.FULL, dragTopLeft(95f, 95f))
        // The top edge shorter than 0.05.
        assertEquals(CornerQuad.FULL, dragTopLeft(97f, 0f))
    }
}
