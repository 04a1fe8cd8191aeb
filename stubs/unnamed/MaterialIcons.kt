// Stand-in for Compose material-icons (androidx.compose.material.icons) and material3's `Icon`: an icon is
// a placeholder, one solid shape in its own colour, shown in an ImageView.
package unnamed

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView

/** `ImageVector`, as a placeholder: an oval or a square in one colour, named for its description. */
open class VectorIcon(@JvmField val name: String, @JvmField val oval: Boolean, @JvmField val argb: Int)

/** The icons the app shows: `Icons.Default.Info` and `Icons.AutoMirrored.Default.OpenInNew`. */
class Icons private constructor() {
    companion object {
        @JvmField val Info = VectorIcon("Info", true, 0xFF1E88E5.toInt())
        @JvmField val OpenInNew = VectorIcon("Open", false, 0xFF43A047.toInt())
    }
}

class IconComposables private constructor() {
    companion object {
        /** material3 `Icon(imageVector, contentDescription)`, 24 dp. */
        @JvmStatic fun Icon(icon: VectorIcon, modifier: ModifierChain, composer: Composer, key: Int) {
            composer.emit(key, ImageView::class.java, ::ImageView, {
                val size = Nodes.dp(it.context, 24f)
                // Shows one solid shape in the icon's own colour, where material3's Icon draws the
                // vector's paths tinted with the current content colour.
                it.setImageDrawable(GradientDrawable().apply {
                    shape = if (icon.oval) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
                    setColor(icon.argb)
                    setSize(size, size)
                })
                it.contentDescription = icon.name
                Nodes.apply(it, modifier)
            }, null)
        }
    }
}
