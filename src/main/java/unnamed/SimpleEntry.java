/*
 * Read-only Map.Entry. Kind 0 follows the Map.Entry rules for equality, hash code and text, while
 * other kinds keep Object's identity-based behaviour. Every setValue call throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public class SimpleEntry implements Map.Entry, ReadOnlyMarker {
   public final byte kind;
   public final Object key;
   public final Object value;

   public SimpleEntry(Object key, Object value, byte kind) {
      this.kind = kind;
      this.key = key;
      this.value = value;
   }

   @Override
   public boolean equals(Object other) {
      switch (this.kind) {
         case 0:
            Map.Entry entry;
            if (other instanceof Map.Entry) {
               entry = (Map.Entry)other;
            } else {
               entry = null;
            }

            // Any Map.Entry with an equal key and value matches, null keys and values included;
            // null and objects that are not entries never match.
            return entry != null && Intrinsics.areEqual(entry.getKey(), this.key) && Intrinsics.areEqual(entry.getValue(), this.getValue());
         default:
            return super.equals(other);
      }
   }

   @Override
   public final Object getKey() {
      switch (this.kind) {
         case 0:
            return this.key;
         default:
            return this.key;
      }
   }

   @Override
   public Object getValue() {
      switch (this.kind) {
         case 0:
            return this.value;
         default:
            return this.value;
      }
   }

   @Override
   public int hashCode() {
      switch (this.kind) {
         case 0:
            // Key and value hashes, with null counting as 0, are XORed: a key hash of 5 and a
            // value hash of 3 give 6, and equal hashes cancel to 0.
            int hash = 0;
            Object part = this.key;
            int keyHash = hash;
            if (part != null) {
               keyHash = part.hashCode();
            }

            part = this.getValue();
            hash = 0;
            if (part != null) {
               hash = part.hashCode();
            }

            return keyHash ^ hash;
         default:
            return super.hashCode();
      }
   }

   @Override
   public Object setValue(Object newValue) {
      switch (this.kind) {
         case 0:
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         default:
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
   }

   @Override
   public String toString() {
      switch (this.kind) {
         case 0:
            Object value = this.getValue();
            // Key and value are joined by an equals sign, giving "a=1"; nulls print as "null".
            return this.key + "=" + value;
         default:
            return super.toString();
      }
   }
}
