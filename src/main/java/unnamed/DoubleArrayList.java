/*
 * Growable list of primitive doubles with a separate logical size.
 */
package unnamed;

import java.util.Arrays;

public final class DoubleArrayList extends ListBase {

        public double[] values;
        public int size;

        @Override
        public final Object toArray() {
                // Copies only the first size elements, leaving spare capacity behind.
                double[] copy = Arrays.copyOf(this.values, this.size);
                return copy;
        }

        @Override
        public final void ensureCapacity(int requiredCapacity) {
                double[] current = this.values;
                if(current.length < requiredCapacity) {
                        int doubled = current.length * 2;
                        // Grows to the larger of twice the length and the request: length 4 with
                        // request 5 gives 8, and with request 20 gives 20.
                        this.values = Arrays.copyOf(current, requiredCapacity < doubled ? doubled : requiredCapacity);
                }
        }

        @Override
        public final int size() {
                return this.size;
        }
}
