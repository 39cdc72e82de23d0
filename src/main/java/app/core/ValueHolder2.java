/*
 * Serializable mutable box for one value; toString prints the value, or "null" while it is unset.
 */
package app.core;

import java.io.Serializable;

public final class ValueHolder2 implements Serializable {
   public Object value;

   public ValueHolder2() {
   }

   @Override
   public final String toString() {
      return String.valueOf(this.value);
   }

   public ValueHolder2(int ignored) {
   }
}
