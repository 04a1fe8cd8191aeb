/*
 * Holds shared layout constants: a default spacing and content padding of 12 in its first and
 * third values.
 */
package unnamed;

public abstract class LayoutDefaults {

    public static final float defaultSpacing = CommonStatics.spacingUnit;
    public static final PaddingInsets contentPadding = new PaddingInsets(12.0f, 0.0f, 12.0f, 0.0f);

}
