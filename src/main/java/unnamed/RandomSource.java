/*
 * Random source that draws every value from the calling thread's ThreadLocalRandom.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public abstract class RandomSource extends BitSourceBase {
    public static final RandomSource DEFAULT = new RandomSource() {};

    public RandomSource() {
        super(0);
    }

    // Top bitCount bits of a random int; zero when bitCount is 0
    @Override
    public final int nextBits(int bitCount) {
        // -bitCount >> 31 is all ones for a positive bitCount and zero for 0; the mask is needed
        // because a shift by 32 is a shift by 0 in Java.
        return this.random().nextInt() >>> 32 - bitCount & -bitCount >> 31;
    }

    @Override
    public final int nextInt() {
        return this.random().nextInt();
    }

    public Random random() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }

    public final int nextBounded(int bound) {
        return this.random().nextInt(bound);
    }

}
