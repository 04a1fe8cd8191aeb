/*
 * Builds the settings rows. section reads the colour scheme from the composition and lays a
 * padded, full-width column that holds its title text and then calls its content lambda. item lays
 * a clickable row whose parts appear only for the non-null arguments. Both draw text through text,
 * which passes on colour and style and leaves every other parameter at a fixed value. ActionLambda
 * is a click handler that sends the navigator to the About route.
 */
package unnamed

/** The settings screens' building blocks: a titled section and a clickable item row. */
object SettingsWidgets {
    /** A column under [title] in the theme's primary colour; [content] emits its items. */
    @JvmStatic
    fun section(title: String, modifier: ModifierChain?, content: (Any?, Any?, Any?) -> Any?, composer: Composer, changed: Int, defaults: Int) {
        val c = composer as Composer
        val colors = c.consume(ColorLocals.LocalColors) as ColorScheme
        // A missing modifier falls back to the default empty chain, and the width is always the
        // full width.
        val column = SizeModifiers.fillMaxWidth(modifier ?: ModifierCompanion.Default, 1f)
        LayoutComposables.Column(PaddingModifiers.padding(column, 16f, 8f), c, 1) {
            text(title, colors.primary, null, c)
            // The content gets null and a zero changed mask with the same composer, so its items
            // are emitted inside this column.
            content(null, c, 0)
        }
    }

    /**
     * A row that runs [onClick] when tapped: [icon], [title] (in the primary colour when [selected]), [subtitle], a
     * check box showing [checked] when it is given, and [trailingIcon].
     */
    @JvmStatic
    fun item(
        icon: VectorIcon?, title: String, subtitle: String?, checked: Boolean?, modifier: ModifierChain?, trailingIcon: VectorIcon?,
        selected: Boolean, onClick: () -> Any?, composer: Composer, changed: Int, defaults: Int,
    ) {
        val c = composer as Composer
        val colors = c.consume(ColorLocals.LocalColors) as ColorScheme
        val row = SizeModifiers.fillMaxWidth(modifier ?: ModifierCompanion.Default, 1f)
        // The whole padded row is the click target; the Runnable only wraps onClick so that the
        // clickable modifier can take it.
        LayoutComposables.Row(ClickModifiers.clickable(PaddingModifiers.padding(row, 0f, 8f), Runnable { onClick() }), c, 2) {
            icon?.let { IconComposables.Icon(it, ModifierCompanion.Default, c, 3) }
            LayoutComposables.Column(PaddingModifiers.padding(ModifierCompanion.Default, 16f, 0f), c, 4) {
                // Only selected titles get the primary colour; other titles pass 0L, as the
                // subtitle does.
                text(title, if (selected) colors.primary else 0L, null, c)
                subtitle?.let { text(it, 0L, (c.consume(StyleLocals.LocalStyle) as ResolvedStyle).textStyle, c) }
            }
            // The check box's own click also runs onClick, so tapping the box does what tapping
            // the row does; a null checked leaves the box out.
            checked?.let { ToggleComposables.Checkbox(it, { onClick() }, ModifierCompanion.Default, c, 5) }
            trailingIcon?.let { IconComposables.Icon(it, ModifierCompanion.Default, c, 6) }
        }
    }

    @JvmStatic fun infoIcon(): VectorIcon = Icons.Info

    @JvmStatic fun linkIcon(): VectorIcon = Icons.OpenInNew

    @JvmStatic
    fun text(text: String, color: Long, style: ResolvedTextStyle?, composer: Composer) {
        // Every text drawn here passes these same fixed values, so calls differ only in text,
        // colour and style.
        TextComposables.Text(text, null, color, 0L, null, null, 0L, null, 0L, 0, true, Int.MAX_VALUE, 1, style, composer, 0, 0, 0)
    }
}

/** The About item's click (kind 18): opens the About screen. */
class ActionLambda(private val navigator: ScreenNavigator, private val kind: Byte) : Function0<Any?> {
    override fun invoke(): Any? {
        // The route is fixed, so every instance opens the same screen whatever its kind.
        navigator.navigate("settings/about")
        return Unit
    }
}
