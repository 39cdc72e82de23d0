/*
 * Wraps one FolderMetadata in a DrawableFactory built with the argument 9, and makes equality and
 * hashing depend on the wrapped value.
 */
package app.core;

import java.util.Arrays;

public final class ValueWrapper extends DrawableFactory {
   public final FolderMetadata value;

   public ValueWrapper(FolderMetadata value) {
      super(9);
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      if (other != this) {
         // Only an object of exactly this class can match; values are compared by identity first
         // and by equals after.
         if (other != null && other.getClass().equals(ValueWrapper.class)) {
            FolderMetadata otherValue = ((ValueWrapper) other).value;
            FolderMetadata folderMetadata = this.value;
            if (folderMetadata == otherValue || folderMetadata.equals(otherValue)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      int hash = Arrays.hashCode(new Object[]{this.value});
      // Combines the superclass hash with the one-element array hash (31 plus the value's hash).
      // For example, a super hash of 2 and a value hash of 5 give 2*31 + 36 = 98.
      return super.hashCode() * 31 + hash;
   }

   @Override
   public final String toString() {
      return com.dropbox.core.v2.files.a.y.g(this, false);
   }
}
