// Stand-in for Compose ui-graphics, ui-geometry and foundation's border drawing (androidx.compose.ui.graphics,
// androidx.compose.foundation.BorderModifierNode) under the names the files use: the members their
// callers reach, over android.graphics. Sizes and offsets are packed as two float bits (x high, y low),
// integer sizes as two ints, colours as Compose's packed Long (sRGB ARGB in the high 32 bits).
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min
import android.content.Context
import android.content.res.Resources
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Packs two floats into one Long, with x's raw bits in the high 32 bits and y's in the low, and
 * imitates Compose geometry, colour, path, canvas and border-drawing types over android.graphics;
 * the sizes, offsets and corner radii used throughout are read back with the unpack helpers.
 */
internal fun packFloats(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
internal fun unpackX(packed: Long): Float = Float.fromBits((packed shr 32).toInt())
internal fun unpackY(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())

/** `Density`. */
interface Callback : ScreenDensity {
    fun density(): Float
}

/** `Dp` as a box and its comparisons. */
class Dp(@JvmField val value: Float) {
    companion object {
        @JvmStatic fun areEqual(a: Float, b: Float): Boolean = a == b
        @JvmStatic fun compare(a: Float, b: Float): Int = a.compareTo(b)
        @JvmStatic fun isEqual(a: Float, b: Float): Boolean = a == b
        @JvmStatic fun format(value: Float): String = if (value.isNaN()) "Dp.Unspecified" else "$value.dp"
    }
}

class SizeMath private constructor() {
    companion object {
        @JvmStatic fun minDimension(size: Long): Float = min(Math.abs(unpackX(size)), Math.abs(unpackY(size)))
        /** `Size.times(ScaleFactor)`. */
        @JvmStatic fun timesScale(size: Long, scale: Long): Long = packFloats(unpackX(size) * unpackX(scale), unpackY(size) * unpackY(scale))
    }
}

class IntSizes private constructor() {
    companion object {
        /** `IntSize.toSize()`. */
        @JvmStatic fun toSize(intSize: Long): Long = packFloats((intSize shr 32).toInt().toFloat(), intSize.toInt().toFloat())
    }
}

class Colors private constructor() {
    companion object {
        @JvmField val BLACK: Long = 0xFF000000L shl 32

        /** `Color.copy(alpha)`. */
        @JvmStatic fun withAlpha(alpha: Float, color: Long): Long {
            val argb = (color ushr 32).toInt()
            val a = (alpha.coerceIn(0f, 1f) * 255 + 0.5f).toInt()
            return ((a shl 24) or (argb and 0xFFFFFF)).toLong() shl 32
        }
    }
}

/** `Rect` of ui-geometry. */
class BoundsRect(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float)

/** `RoundRect`; radii are packed `CornerRadius` values. */
class RoundRectBounds(
    @JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float,
    @JvmField val topLeftRadius: Long, @JvmField val topRightRadius: Long,
    @JvmField val bottomRightRadius: Long, @JvmField val bottomLeftRadius: Long,
)

class Radii private constructor() {
    companion object {
        /** The corner radius less [by] on both axes, not below zero. */
        @JvmStatic fun shrink(by: Float, radius: Long): Long = packFloats(max(0f, unpackX(radius) - by), max(0f, unpackY(radius) - by))
    }
}

class Shapes private constructor() {
    companion object {
        /** `RoundRect.isSimple`: all four corners have the same circular radius. */
        @JvmStatic fun isSimple(r: RoundRectBounds): Boolean =
            unpackX(r.topLeftRadius) == unpackY(r.topLeftRadius) && r.topLeftRadius == r.topRightRadius &&
                r.topLeftRadius == r.bottomRightRadius && r.topLeftRadius == r.bottomLeftRadius
    }
}

class AndroidPath {
    @JvmField val path = Path()
    @JvmField var tmpRect: RectF? = null

    fun bounds(): BoundsRect {
        val r = RectF()
        path.computeBounds(r, true)
        return BoundsRect(r.left, r.top, r.right, r.bottom)
    }

    fun reset() = path.reset()

    /** `Path.op(a, b, operation)`: 0 is difference. */
    fun op(a: AndroidPath, b: AndroidPath, operation: Int): Boolean =
        path.op(a.path, b.path, Path.Op.values()[operation])

    companion object {
        @JvmStatic fun addRoundRect(target: AndroidPath, r: RoundRectBounds) {
            val radii = floatArrayOf(
                unpackX(r.topLeftRadius), unpackY(r.topLeftRadius), unpackX(r.topRightRadius), unpackY(r.topRightRadius),
                unpackX(r.bottomRightRadius), unpackY(r.bottomRightRadius), unpackX(r.bottomLeftRadius), unpackY(r.bottomLeftRadius),
            )
            target.path.addRoundRect(RectF(r.left, r.top, r.right, r.bottom), radii, Path.Direction.CCW)
        }
    }
}

class PathFactory private constructor() {
    companion object {
        @JvmStatic fun create() = AndroidPath()
        @JvmStatic fun fail(message: String): Nothing = throw IllegalStateException(message)
    }
}

/** `Outline` and its three forms. */
open class InspectorValueInfo
class GenericOutline(@JvmField val path: AndroidPath) : InspectorValueInfo()
class RoundedOutline(@JvmField val roundRect: RoundRectBounds) : InspectorValueInfo()
class RectOutline(@JvmField val rect: BoundsRect) : InspectorValueInfo()

/** `Shape`. */
interface OutlineShape {
    fun createOutline(size: Long, layoutDirection: LayoutDirectionValue, density: Callback): InspectorValueInfo
}

class LayoutDirectionValue private constructor(private val name: String) : LayoutDirection {
    override fun toString() = name
    companion object {
        @JvmField val Ltr = LayoutDirectionValue("Ltr")
        @JvmField val Rtl = LayoutDirectionValue("Rtl")
    }
}

/** `SolidColor` brush. */
class SolidBrush(@JvmField val value: Long) : SelectionBounds

/** `ColorFilter.tint(color, blendMode)`. */
class TintFilter(@JvmField val blendMode: Int, @JvmField val color: Long) : ColorTint

class ImageBitmapConfig(@JvmField val value: Int)

class AndroidImageBitmap(@JvmField val bitmap: Bitmap) {
    /** 0 is Argb8888, 1 Alpha8. */
    fun config(): Int = if (bitmap.config == Bitmap.Config.ALPHA_8) 1 else 0
}

class Images private constructor() {
    companion object {
        /**
         * A width or height below 1 becomes 1 in this stub, unlike Compose's ImageBitmap, whose
         * Bitmap.createBitmap throws IllegalArgumentException for a zero or negative size.
         */
        @JvmStatic fun create(width: Int, height: Int, config: Int) =
            AndroidImageBitmap(Bitmap.createBitmap(max(1, width), max(1, height), if (config == 1) Bitmap.Config.ALPHA_8 else Bitmap.Config.ARGB_8888))
    }
}

class Bitmaps private constructor() {
    companion object {
        @JvmStatic fun asBitmap(image: AndroidImageBitmap): Bitmap = image.bitmap
    }
}

class CanvasHolder private constructor() {
    companion object {
        @JvmField val EMPTY = Canvas()
    }
}

/** ui-graphics `Canvas`. */
interface DrawCanvas {
    fun save()
    fun restore()
}

/** `AndroidCanvas`: a Compose canvas over an android.graphics.Canvas. */
class CanvasWrapper : DrawCanvas {
    @JvmField var canvas: Canvas = CanvasHolder.EMPTY
    override fun save() {
        canvas.save()
    }
    override fun restore() {
        canvas.restore()
    }
}

/** `DrawStyle`: `Fill` or `Stroke(width, miter, cap, join)`. */
open class DrawStyle
class FillStyle private constructor() : DrawStyle() {
    companion object {
        @JvmField val INSTANCE = FillStyle()
    }
}
class StrokeStyle(@JvmField val width: Float, @JvmField val miter: Float, @JvmField val cap: Int, @JvmField val join: Int, defaults: Int) : DrawStyle()

/** `DrawTransform` (translate, scale about a pivot) and `DrawResult`. */
open class DrawHandle(private val params: DrawParams?) : CanvasTransform {
    /**
     * With null params, as in DrawResult, or with a canvas that is not a CanvasWrapper, translate
     * and scale do nothing in this stub, unlike Compose's DrawTransform, which always moves the
     * canvas.
     */
    override fun translate(dx: Float, dy: Float) {
        (params?.canvas as? CanvasWrapper)?.canvas?.translate(dx, dy)
    }
    fun scale(sx: Float, sy: Float, pivot: Long) {
        (params?.canvas as? CanvasWrapper)?.canvas?.scale(sx, sy, unpackX(pivot), unpackY(pivot))
    }
}

/** `CanvasDrawScope.DrawParams`. */
class DrawParams {
    @JvmField var density: Callback? = null
    @JvmField var layoutDirection: LayoutDirectionValue = LayoutDirectionValue.Ltr
    @JvmField var canvas: DrawCanvas = CanvasWrapper()
    @JvmField var size: Long = 0L

    fun size(): Long = size
    fun getLayoutDirection(): LayoutDirectionValue = layoutDirection
}

class DrawContext(private val params: DrawParams) {
    @JvmField val transform: Any = DrawHandle(params)
    @JvmField var parentLayer: Any? = null
    fun getSize(): Long = params.size
    fun setSize(size: Long) {
        params.size = size
    }
    fun getCanvas(): DrawCanvas = params.canvas
}

/** `DrawScope` with the defaulted rect and path drawing. */
open class DrawScopeBase {
    @JvmField val drawParams = DrawParams()
    @JvmField val drawContext = DrawContext(drawParams)

    fun size(): Long = drawParams.size
    fun center(): Long = packFloats(unpackX(size()) / 2, unpackY(size()) / 2)
    fun getDrawContext(): DrawContext = drawContext

    companion object {
        private fun canvasOf(scope: DrawScopeBase): Canvas = (scope.drawParams.canvas as CanvasWrapper).canvas

        @JvmStatic fun drawRectDefault(scope: DrawScopeBase, color: Long, topLeft: Long, size: Long, defaults: Int) {
            val paint = Paint().apply { this.color = (color ushr 32).toInt() }
            val x = unpackX(topLeft); val y = unpackY(topLeft)
            canvasOf(scope).drawRect(x, y, x + unpackX(size), y + unpackY(size), paint)
        }

        /**
         * This stub ignores alpha and strokes with width only, unlike Compose's drawPath, which
         * applies alpha and the stroke's miter, cap and join.
         */
        @JvmStatic fun drawPathDefault(scope: DrawScopeBase, path: AndroidPath, brush: SolidBrush?, alpha: Float, style: StrokeStyle?, defaults: Int) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ((brush?.value ?: Colors.BLACK) ushr 32).toInt()
                if (style != null) {
                    this.style = Paint.Style.STROKE
                    strokeWidth = style.width
                }
            }
            canvasOf(scope).drawPath(path.path, paint)
        }
    }
}

/** `CanvasDrawScope`. */
class CanvasDrawScope : DrawScopeBase()

/** `CacheDrawScope`: density and size of the node, and the draw block it settles on. */
class DrawCacheScope(private val density: Float, @JvmField val params: DrawParams) : CacheDrawScope(), Callback {
    override fun density(): Float = density
    fun onDrawWithContent(block: Any): DrawHandle = DrawResult(block)
}

/** `DrawResult`: the draw block a cache scope settled on. */
class DrawResult(@JvmField val block: Any) : DrawHandle(null)

/** foundation `BorderCache`. */
class BorderCache : PointerState {
    @JvmField var path: AndroidPath? = null
    @JvmField var image: AndroidImageBitmap? = null
    @JvmField var canvas: CanvasWrapper? = null
    @JvmField var drawScope: CanvasDrawScope? = null
}

/** The border draw blocks: a path, a cached image, a round rect, a rect, or the content alone. */
class PathBorderDraw(@JvmField val path: Any, @JvmField val brush: SolidBrush?, @JvmField val kind: Byte)
class CachedBorderDraw(@JvmField val bounds: BoundsRect, @JvmField val image: kotlin.jvm.internal.Ref.ObjectRef<Any?>, @JvmField val size: Long, @JvmField val tint: TintFilter?)
class RoundRectBorderDraw(
    @JvmField val fillArea: Boolean, @JvmField val brush: SolidBrush?, @JvmField val cornerRadius: Long, @JvmField val halfStroke: Float,
    @JvmField val strokeWidth: Float, @JvmField val topLeft: Long, @JvmField val size: Long, @JvmField val stroke: StrokeStyle,
)
class RectBorderDraw(@JvmField val brush: SolidBrush?, @JvmField val topLeft: Long, @JvmField val size: Long, @JvmField val style: DrawStyle)
class ContentOnlyDraw(@JvmField val kind: Byte)

/** A graphics layer and the node that holds one. */
interface GraphicsParent
open class NodeLayer {
    @JvmField val matrix = Matrix()
    /**
     * Draws nothing in this stub, unlike a Compose graphics layer, which draws its recorded
     * content onto the canvas.
     */
    open fun draw(canvas: DrawCanvas, parent: GraphicsParent?) {}
}
class LayerNode {
    @JvmField var layer: NodeLayer? = null
}

/** Compose `Shadow`: colour, packed offset and blur radius. */
class ShadowSpec(@JvmField val color: Long, @JvmField val offset: Long, @JvmField val blurRadius: Float)

/** Compose colour `lerp` on packed colours (ARGB in the high 32 bits), per channel. */
class ColorLerp private constructor() {
    companion object {
        /**
         * Mixes the sRGB channels linearly in this stub, unlike Compose's Color lerp, which
         * interpolates in the Oklab colour space, so in-between colours differ from Compose's.
         */
        @JvmStatic fun lerp(start: Long, stop: Long, fraction: Float): Long {
            val a = (start ushr 32).toInt()
            val b = (stop ushr 32).toInt()
            var argb = 0
            for (shift in intArrayOf(24, 16, 8, 0)) {
                val from = (a shr shift) and 0xFF
                val to = (b shr shift) and 0xFF
                argb = argb or ((MiscUtils.lerp(from.toFloat(), to.toFloat(), fraction) + 0.5f).toInt().coerceIn(0, 255) shl shift)
            }
            return argb.toLong() shl 32
        }
    }
}

/** ui-util `lerp`. */
class MiscUtils private constructor() {
    companion object {
        @JvmStatic fun lerp(start: Float, stop: Float, fraction: Float): Float = (1 - fraction) * start + fraction * stop
    }
}

/** Packed `IntRect` and `Rect`. */
class IntBounds(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)

class FloatBounds(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float) {
    companion object {
        @JvmField val ZERO = FloatBounds(0f, 0f, 0f, 0f)
    }
}

/** ui-geometry `Rect` as the text-range lookup compares two of them. */
class RectWrapper(@JvmField val rect: FloatBounds) {
    fun bounds(): FloatBounds = rect

    fun containsRect(other: RectWrapper): Boolean =
        other.rect.left >= rect.left && other.rect.right <= rect.right && other.rect.top >= rect.top && other.rect.bottom <= rect.bottom

    fun overlaps(other: Any?): Boolean {
        val o = if (other is RectWrapper) other.rect else other as FloatBounds
        return rect.right > o.left && o.right > rect.left && rect.bottom > o.top && o.bottom > rect.top
    }
}

/** `BorderCache` and `Brush` under the border node's names. */
interface PointerState

interface SelectionBounds

open class CacheDrawScope

/** `CacheDrawModifierNodeImpl`: its scope and the block that builds its draw result. */
class CachedDrawNode(@JvmField val scope: CacheDrawScope, @JvmField val onBuildDrawCache: Any) : NodeBase(), CacheDrawModifierNode {
    /** Nothing is drawn here, so there is no cache to drop. */
    override fun invalidateDrawCache() {}
}

interface CacheDrawModifierNode {
    fun invalidateDrawCache()
}

/** `Brush` and `Shape`, as BorderModifierNodeElement names the border node's brush and outline shape. */
interface Brush : SelectionBounds
interface Shape : OutlineShape

object DrawUtils {
    /** `invalidateDraw(node)`: the stand-in draws nothing itself. */
    @JvmStatic fun invalidateDraw(node: Any?) {}
}

// ---- Names of the graphics library files ----

/** `Color.Unspecified`, `Color.toString` and `Color`'s equality; the class markers R8 left are 0. */
object ColorValues {
    @JvmField val UNSPECIFIED = 16L
    @JvmField val MARKER = 0
    /**
     * Gives the packed value in hex in this stub, unlike Compose's Color.toString, which lists
     * red, green, blue, alpha and the colour space name.
     */
    @JvmStatic fun describe(color: Long): String = if (color == 16L) "Color.Unspecified" else "Color(${java.lang.Long.toHexString(color)})"
}
object PackedValues {
    @JvmStatic fun areEqual(a: Long, b: Long) = a == b
}
object LongBits {
    @JvmStatic fun equalsBits(a: Long, b: Long) = a == b
}
object ColorSupport {
    @JvmField val classMarker = 0
}
object HashUtil {
    @JvmStatic fun combine(hash: Int, multiplier: Int, value: Long) = (hash + value.hashCode()) * multiplier
}

/** `Color`, boxed. */
class ColorValue(@JvmField val value: Long) {
    companion object {
        @JvmField val STABILITY = 0
    }
}

/** `TransformOrigin.Center`, packed. */
object ViewportDefaults {
    @JvmField val DEFAULT_FLAGS = 0
    @JvmField val DEFAULT_TIMESTAMP = packFloats(0.5f, 0.5f)
}

/** colorspace `Rgb`'s transfer functions and range, which its clamped lambdas read. */
class ValueScale(
    @JvmField val forward: java.util.function.DoubleFunction<Double>, @JvmField val inverse: java.util.function.DoubleFunction<Double>,
    @JvmField val min: Double, @JvmField val max: Double)

object RangeUtils {
    @JvmStatic fun coerceIn(value: Double, min: Double, max: Double) = value.coerceIn(min, max)
}

/** vector `PathNode`: whether it is a curve or a quad, by flag bits. */
abstract class PathCommand(@JvmField val flags: Int)

/** `ColorFilter`, `DrawTransform`, `CanvasDrawScope` and a layout node's `ContentDrawScope`. */
interface ColorTint
interface CanvasTransform {
    fun translate(dx: Float, dy: Float)
}
open class CanvasDrawState : DrawScopeBase()
abstract class DrawContentScope : DrawScope {
    @JvmField val canvasState = CanvasDrawState()
    abstract fun getLayoutDirection(): LayoutDirectionValue
}

/** `Painter` as a painter node draws it, and `Alignment.align(size, space, direction)`. */
abstract class ImagePainter {
    abstract fun intrinsicSize(): Long
    abstract fun paint(scope: DrawContentScope, size: Long, alpha: Float, colorFilter: ColorTint?)
}
interface ContentAlignment {
    fun align(size: Long, space: Long, layoutDirection: LayoutDirectionValue): Long
}
object PackedSizes {
    @JvmStatic fun isEqual(a: Long, b: Long) = a == b
}
