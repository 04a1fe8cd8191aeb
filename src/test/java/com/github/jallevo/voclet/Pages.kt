/*
 * Renders the images the scan tests photograph. drawPage lays word pairs out on a white page, and
 * photograph warps that page into a trapezoid on grey at PHOTO_CORNERS. savePng writes either
 * image to a file. The scan test later drags its crop handles to the same PHOTO_CORNERS fractions.
 */
package com.github.jallevo.voclet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import java.io.File

/** A white page of word pairs in two columns, under an optional heading set larger. */
fun drawPage(pairs: List<Pair<String, String>>, heading: String? = null): Bitmap {
    val top = if (heading == null) 60 else 140
    // The height is the top margin, plus 70 px per row, plus 40 px at the bottom. For example, two
    // pairs without a heading give 60 + 140 + 40 = 240 px.
    val page = Bitmap.createBitmap(800, top + pairs.size * 70 + 40, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(page)
    canvas.drawColor(Color.WHITE)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 40f }
    heading?.let { canvas.drawText(it, 60f, 90f, Paint(paint).apply { textSize = 72f }) }
    pairs.forEachIndexed { row, (left, right) ->
        val y = top + 40f + row * 70
        canvas.drawText(left, 60f, y, paint)
        canvas.drawText(right, 460f, y, paint)
    }
    return page
}

/** [page] photographed as a trapezoid on grey: its corners, as fractions of the photo, TL, TR, BR, BL. */
val PHOTO_CORNERS = floatArrayOf(0.15f, 0.1f, 0.9f, 0.05f, 0.95f, 0.95f, 0.1f, 0.9f)

fun photograph(page: Bitmap, width: Int = 1000, height: Int = 1000): Bitmap {
    val photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(photo)
    canvas.drawColor(Color.rgb(110, 110, 110))
    val w = page.width.toFloat()
    val h = page.height.toFloat()
    // Even indices are x fractions and odd ones y. In a 1000 px square photo the top-left corner
    // lands at (150, 100).
    val target = FloatArray(8) { PHOTO_CORNERS[it] * if (it % 2 == 0) width else height }
    // setPolyToPoly maps the page's corners, in the same TL, TR, BR, BL order, onto the target,
    // which gives a perspective warp.
    val matrix = Matrix().apply { setPolyToPoly(floatArrayOf(0f, 0f, w, 0f, w, h, 0f, h), 0, target, 0, 4) }
    canvas.drawBitmap(page, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
    return photo
}

fun savePng(bitmap: Bitmap, file: File): File {
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}
