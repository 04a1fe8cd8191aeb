/*
 * Immutable pair of a ResultKey and an arbitrary second value.
 */
package unnamed;

public final class ResultPair {
    public final ResultKey first;
    public final Object second;

    public ResultPair(ResultKey first, Object second) {
        this.first = first;
        this.second = second;
    }
}
