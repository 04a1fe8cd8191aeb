/*
 * Immutable set of four colors stored as long values. copy treats 16 in any position as "keep the
 * current field". equals and hashCode cover the same four fields, so a new field must be added to
 * both.
 */
package unnamed;

public final class ColorSet {
    public final long accent;
    public final long background;
    public final long tertiary;
    public final long text;

    /**
     * Arguments arrive as background, accent, tertiary, text, which is not the order the fields
     * are declared in.
     */
    public ColorSet(long j, long j2, long j3, long j4) {
        this.background = j;
        this.accent = j2;
        this.tertiary = j3;
        this.text = j4;
    }

    public final ColorSet copy(long j, long j2, long j3, long j4) {
        // For example, copy(16, 16, 16, t) returns a set that differs only in text; no field can
        // ever be set to 16 through copy.
        if (j == 16) {
            j = this.background;
        }
        if (j2 == 16) {
            j2 = this.accent;
        }
        if (j3 == 16) {
            j3 = this.tertiary;
        }
        if (j4 == 16) {
            j4 = this.text;
        }
        return new ColorSet(j, j2, j3, j4);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ColorSet)) {
            return false;
        }
        ColorSet other = (ColorSet) obj;
        int stability = ColorValue.STABILITY;
        return LongBits.equalsBits(this.background, other.background) && LongBits.equalsBits(this.accent, other.accent) && LongBits.equalsBits(this.tertiary, other.tertiary) && LongBits.equalsBits(this.text, other.text);
    }

    @Override
    public final int hashCode() {
        int stability = ColorValue.STABILITY;
        return Long.hashCode(this.text) + HashUtils.mixLong(HashUtils.mixLong(Long.hashCode(this.background) * 31, 31, this.accent), 31, this.tertiary);
    }
}
