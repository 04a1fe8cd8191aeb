/*
 * Wraps a LocaleList and delegates equality, hash code and text to it, so two holders are equal
 * exactly when their lists are equal.
 */
package unnamed;

import android.os.LocaleList;

public final class LocaleListHolder {
   public final LocaleList locales;

   public LocaleListHolder(LocaleList locales) {
      this.locales = locales;
   }

   @Override
   public final boolean equals(Object other) {
      // Null and objects of any other type are never equal.
      if (!(other instanceof LocaleListHolder)) {
         return false;
      }
      LocaleList otherLocales = ((LocaleListHolder)other).locales;
      return this.locales.equals(otherLocales);
   }

   @Override
   public final int hashCode() {
      return this.locales.hashCode();
   }

   @Override
   public final String toString() {
      return this.locales.toString();
   }
}
