/*
 * Argument type for booleans, ints or longs, chosen by kind 0, 1 or any other value. It reads
 * values from a Bundle under a key, writes them back, names its type and parses values from text.
 */
package unnamed;

import kotlin.text.StringsKt;
import android.os.Bundle;

public final class PrimitiveNavType extends ArgumentType {
   public final byte kind;

   public PrimitiveNavType(byte kind, boolean isNullableAllowed) {
      super();
      this.kind = kind;
   }

   @Override
   public final Object get(String key, Bundle bundle) {
      switch (this.kind) {
         case 0:
            bundle.getClass();
            // A missing key or a stored null yields null.
            if (bundle.containsKey(key) && !BundleHelpers.isNullValue(key, bundle)) {
               boolean value = bundle.getBoolean(key, false);
               // Reading with default false and then with default true separates a stored false
               // from a non-boolean entry; only the non-boolean entry returns the default both
               // times, and it is reported as missing.
               if (!value && bundle.getBoolean(key, true)) {
                  NavErrors.missingValue(key);
                  throw null;
               }

               return value;
            } else {
               return null;
            }
         case 1:
            bundle.getClass();
            return BundleHelpers.readInt(key, bundle);
         default:
            bundle.getClass();
            long value = bundle.getLong(key, Long.MIN_VALUE);
            // Same check with the two long extremes: only an entry that is not a long answers
            // MIN_VALUE and then MAX_VALUE, while a stored MIN_VALUE answers MIN_VALUE both times.
            if (value == Long.MIN_VALUE && bundle.getLong(key, Long.MAX_VALUE) == Long.MAX_VALUE) {
               NavErrors.missingValue(key);
               throw null;
            } else {
               return value;
            }
      }
   }

   @Override
   public final String getName() {
      switch (this.kind) {
         case 0:
            return "boolean";
         case 1:
            return "integer";
         default:
            return "long";
      }
   }

   @Override
   public final Object parseValue(String value) {
      switch (this.kind) {
         case 0:
            // Only the exact lowercase words are accepted.
            if (value.equals("true")) {
               return true;
            } else if (value.equals("false")) {
               return false;
            } else {
               Errors.illegalArgument("A boolean NavType only accepts \"true\" or \"false\" values.");
               return null;
            }
         case 1:
            // "0x1F" parses as hex to 31; other text is read as decimal, and parseInt throws
            // NumberFormatException on bad text.
            if (StringsKt.startsWith(value, "0x", false)) {
               String hex = value.substring(2);
               CommonValues.checkRadix(16);
               return Integer.parseInt(hex, 16);
            }

            return Integer.parseInt(value);
         default:
            String digits;
            // A trailing L is dropped first, so "42L" gives 42 and "0x10L" gives 16.
            if (value.endsWith("L")) {
               digits = value.substring(0, value.length() - 1);
            } else {
               digits = value;
            }

            if (StringsKt.startsWith(value, "0x", false)) {
               String hex = digits.substring(2);
               CommonValues.checkRadix(16);
               return Long.parseLong(hex, 16);
            }

            return Long.parseLong(digits);
      }
   }

   @Override
   public final void put(Bundle bundle, String key, Object value) {
      switch (this.kind) {
         case 0:
            boolean booleanValue = ((Boolean)value).booleanValue();
            key.getClass();
            bundle.putBoolean(key, booleanValue);
            return;
         case 1:
            int intValue = ((Number)value).intValue();
            key.getClass();
            bundle.putInt(key, intValue);
            return;
         default:
            long longValue = ((Number)value).longValue();
            key.getClass();
            bundle.putLong(key, longValue);
      }
   }
}
