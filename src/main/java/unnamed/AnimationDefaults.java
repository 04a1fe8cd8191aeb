/*
 * Holds animation constants built once when the class loads: an unspecified size with NaN sides, a
 * pair of spec converters, and a spring spec whose threshold is 0.01 in both packed halves.
 */
package unnamed;

public abstract class AnimationDefaults {

	public static final SizeValue UNSPECIFIED_SIZE = new SizeValue(Float.NaN, Float.NaN);
	public static final SpecPair DEFAULT_SPEC_PAIR;
	public static final long THRESHOLD_PACKED;
	public static final SpringSpec SPRING_SPEC;

	static {
		SpecConverter specX = new SpecConverter((byte) 27);
		SpecConverter specY = new SpecConverter((byte) 28);
		DEFAULT_SPEC_PAIR = new SpecPair(specX, specY);
		// 0.01F packed into both halves of the long
		THRESHOLD_PACKED = (long) Float.floatToRawIntBits(0.01F) << 32 | Float.floatToRawIntBits(0.01F) & 0xffffffffL;
		SPRING_SPEC = new SpringSpec(new LongValue2(THRESHOLD_PACKED));
	}
}
