/*
 * Wraps a map of string keys to vr0 values held through field b: putEntry and removeEntry reject
 * null keys and call b() before writing to the map that s() returns.
 */
package app.core;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public final class EntryStore extends ads_mobile_sdk.au0 {
   public final void removeEntry(String key) {
      Objects.requireNonNull(key);
      this.b();
      ((Map) ((ads_mobile_sdk.g1) this.b).s()).remove(key);
   }

   public final void putEntry(String key, ads_mobile_sdk.vr0 value) {
      Objects.requireNonNull(key);
      this.b();
      ((Map) ((ads_mobile_sdk.g1) this.b).s()).put(key, value);
   }

   public final Map snapshot() {
      // Writes through the returned view throw UnsupportedOperationException.
      return Collections.unmodifiableMap(Collections.unmodifiableMap(ads_mobile_sdk.g1.c((ads_mobile_sdk.g1) this.b)));
   }

   public EntryStore(ads_mobile_sdk.cu0 builder) {
      super(builder);
   }

   public EntryStore() {
      super();
   }
}
