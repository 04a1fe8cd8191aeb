/*
 * Value holder whose color is always ColorValues.UNSPECIFIED, since the only constructor sets it.
 * Two instances are equal when PackedValues.areEqual matches their colors. hashCode is the color's
 * Long.hashCode times 31.
 */
package unnamed;

public final class RippleConfiguration {
    public final long color;

    public RippleConfiguration() {
        this.color = ColorValues.UNSPECIFIED;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            int marker = ColorValues.MARKER;
            return (obj instanceof RippleConfiguration) && PackedValues.areEqual(this.color, ((RippleConfiguration) obj).color);
        }
        return true;
    }

    @Override
    public int hashCode() {
        int marker = ColorValues.MARKER;
        return Long.hashCode(this.color) * 31;
    }

    @Override
    public String toString() {
        // rippleAlpha is always printed as null.
        return "RippleConfiguration(color=" + ((Object) ColorValues.describe(this.color)) + ", rippleAlpha=" + ((Object) null) + ')';
    }
}
