/*
 * Declares getters for four int values and one boolean flag.
 */
package unnamed;

public interface IntValuesProvider {
    int getFirst();

    int getSecond();

    int getThird();

    boolean isFlagSet();

    int getFourth();
}
