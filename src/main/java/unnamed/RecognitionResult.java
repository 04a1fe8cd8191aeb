/*
 * Immutable pair of recognized text and its confidence, with value-based equality.
 */
package unnamed;

public final class RecognitionResult {

        public final String text;

        public final float confidence;

        public RecognitionResult(String text, float confidence) {
                this.text = text;
                this.confidence = confidence;
        }

        @Override
        public final String toString() {
                return "Recognition(text=" + this.text + ", confidence=" + this.confidence + ')';
        }

        @Override
        public final int hashCode() {
                // Computes 31 times the text hash plus the float hash of confidence; text must be
                // non-null here and in equals.
                return Float.hashCode(this.confidence) + (this.text.hashCode() * 0x1F);
        }

        @Override
        public final boolean equals(Object other) {
                if(this == other) {
                        return true;
                }
                // Float.compare makes NaN equal to NaN and 0.0 differ from -0.0, matching
                // Float.hashCode.
                return other instanceof RecognitionResult ? this.text.equals(((RecognitionResult)other).text) && Float.compare(this.confidence, ((RecognitionResult)other).confidence) == 0 : false;
        }
}
