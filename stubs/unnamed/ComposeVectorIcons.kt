// Stand-in for Compose ui-graphics' vector icons (`ImageVector.Builder`, `PathBuilder`, `SolidColor`) and
// material-icons' getters as DifficultyIcon builds and draws them, with material3's `Icon(imageVector, ...)`.
// No custom drawing: a built vector is a placeholder shape (MaterialIcons.kt) named after it; its path is kept.
package unnamed

class ImageVector(name: String, oval: Boolean, argb: Int, @JvmField val paths: List<List<FloatArray>>) : VectorIcon(name, oval, argb)

/** `SolidColor(color)`. */
class SolidFill(@JvmField val color: Long)

/** `Color.Black`, the fill of the built icons. */
object IconColors {
    @JvmField val fill = Nodes.color(0xFF000000.toInt())
}

/** `DefaultFillType` (NonZero). */
object PathDefaults {
    @JvmField val fillType = 0
}

/**
 * `ImageVector.Builder(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, tintBlendMode,
 * autoMirror)`; the set bits of [defaults] take the defaults of the left-out values.
 */
class IconVectorBuilder(
    private val name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float, tint: Long,
    blendMode: Int, autoMirror: Boolean, defaults: Int,
) {
    private val paths = ArrayList<List<FloatArray>>()

    /**
     * Every built vector draws as one oval placeholder in a fixed colour. Its paths are kept but
     * never drawn, and the sizes, viewport, tint, fills and mirroring are dropped. Compose's
     * ImageVector renders the paths at those sizes.
     */
    fun build() = ImageVector(name, true, 0xFF00897B.toInt(), paths)

    companion object {
        /** `addPath(pathData, fill = ...)` with the other values left at their defaults. */
        @JvmStatic fun addPath(builder: IconVectorBuilder, nodes: List<FloatArray>, fill: SolidFill) {
            builder.paths.add(nodes)
        }
    }
}

/** `PathBuilder`: the path's commands, each its code (`M`, `c`, `L`, ...) and its points. */
class IconPathBuilder(kind: Byte) {
    @JvmField val nodes = ArrayList<FloatArray>()

    private fun add(code: Char, vararg values: Float) {
        nodes.add(floatArrayOf(code.code.toFloat(), *values))
    }

    fun moveTo(x: Float, y: Float) = add('M', x, y)
    fun lineTo(x: Float, y: Float) = add('L', x, y)
    fun lineToRelative(dx: Float, dy: Float) = add('l', dx, dy)
    fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = add('C', x1, y1, x2, y2, x3, y3)
    fun curveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) = add('c', dx1, dy1, dx2, dy2, dx3, dy3)
    fun reflectiveCurveTo(x1: Float, y1: Float, x2: Float, y2: Float) = add('S', x1, y1, x2, y2)
    fun reflectiveCurveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float) = add('s', dx1, dy1, dx2, dy2)
    fun close() = add('Z')
}

/** `Icons.Filled.Warning`, the hard words' icon. */
object HardIcon {
    private val icon = VectorIcon("Hard", false, 0xFFE53935.toInt())
    @JvmStatic fun get() = icon
}

/** `Icons.Filled.Star`, the starred words' icon. */
object StarredIcon {
    private val icon = VectorIcon("Starred", true, 0xFFFFB300.toInt())
    @JvmStatic fun get() = icon
}

/** material3 `Icon(imageVector, contentDescription, modifier, tint)`. */
object IconComponent {
    /**
     * Tint and contentDescription are ignored here, whereas material3's Icon tints the vector and
     * exposes the description to accessibility.
     */
    @JvmStatic fun draw(icon: VectorIcon, contentDescription: String?, modifier: ModifierChain?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        IconComposables.Icon(icon, modifier ?: ModifierCompanion.Default, composer, -1)
}
