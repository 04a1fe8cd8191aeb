/*
 * An immutable path command that holds three relative offset pairs and passes 2 to PathCommand.
 * Equality and hashing are by value over all six fields. Because equals uses Float.compare, NaN
 * equals NaN and 0.0 differs from -0.0, which matches the Float.hashCode values used in hashCode,
 * so equal commands always hash alike.
 */
package unnamed;

public final class RelativeCurveTo extends PathCommand
{
	public final float dx1;
	public final float dy1;
	public final float dx2;
	public final float dy2;
	public final float dx3;
	public final float dy3;

	public RelativeCurveTo(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3)
	{
		super(2);
		this.dx1 = dx1;
		this.dy1 = dy1;
		this.dx2 = dx2;
		this.dy2 = dy2;
		this.dx3 = dx3;
		this.dy3 = dy3;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof RelativeCurveTo)) {
			return false;
		}
		RelativeCurveTo relativeCurveTo = (RelativeCurveTo) obj;
		if (Float.compare(this.dx1, relativeCurveTo.dx1) != 0) {
			return false;
		}
		if (Float.compare(this.dy1, relativeCurveTo.dy1) != 0) {
			return false;
		}
		if (Float.compare(this.dx2, relativeCurveTo.dx2) != 0) {
			return false;
		}
		if (Float.compare(this.dy2, relativeCurveTo.dy2) != 0) {
			return false;
		}
		if (Float.compare(this.dx3, relativeCurveTo.dx3) != 0) {
			return false;
		}
		return Float.compare(this.dy3, relativeCurveTo.dy3) == 0;
	}

	@Override
	public final int hashCode()
	{
		// The dx1 hash is multiplied by 31 first, then dy1, dx2, dy2 and dx3 are folded in through
		// Snippets.hashFloat with multiplier 31, and the dy3 hash is added last; the fields are
		// taken in the same order as in equals.
		int n = Float.hashCode(this.dx1);
		return Float.hashCode(this.dy3) + Snippets.hashFloat(this.dx3,
				Snippets.hashFloat(this.dy2, Snippets.hashFloat(this.dx2, Snippets.hashFloat(this.dy1, (n *= 31), 31), 31), 31), 31);
	}

	@Override
	public final String toString()
	{
		// Produces text such as RelativeCurveTo(dx1=1.0, dy1=2.0, dx2=…, dy2=…, dx3=…, dy3=…); the
		// first two fields go through Snippets.builderOf and the rest are appended here.
		StringBuilder stringBuilder = Snippets.builderOf("RelativeCurveTo(dx1=", this.dx1, ", dy1=", this.dy1, ", dx2=");
		stringBuilder.append(this.dx2);
		stringBuilder.append(", dy2=");
		stringBuilder.append(this.dy2);
		stringBuilder.append(", dx3=");
		stringBuilder.append(this.dx3);
		stringBuilder.append(", dy3=");
		stringBuilder.append(this.dy3);
		stringBuilder.append(")");
		return stringBuilder.toString();
	}
}
