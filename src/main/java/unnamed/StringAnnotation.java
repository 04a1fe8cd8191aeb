/*
 * Annotation value wrapping one string; equality, hashing and printing all go through that string.
 */
package unnamed;

public final class StringAnnotation implements AnnotationValue {
   public final String value;

   public StringAnnotation(String value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      // Equality holds only for another StringAnnotation with an equal string. A null own value
      // makes both equals and hashCode throw NullPointerException.
      if (other instanceof StringAnnotation) {
         AnnotationValue annotation = (AnnotationValue)other;
         if (this.value.equals(((StringAnnotation)annotation).value)) {
            result = true;
         } else {
            result = false;
         }
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode();
   }

   @Override
   public final String toString() {
      return MiscUtil.concat("StringAnnotation(value=", this.value, ")");
   }
}
