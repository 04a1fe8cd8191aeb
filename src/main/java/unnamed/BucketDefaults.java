/*
 * Sets INITIAL_BUCKETS to zero and constructs a zero-sized HashSetBuckets when the class loads.
 */
package unnamed;

public abstract class BucketDefaults {

    public static final int INITIAL_BUCKETS;

    static {
        INITIAL_BUCKETS = 0;

        new HashSetBuckets(0);
    }
}
