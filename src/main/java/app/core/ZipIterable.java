/*
 * Iterable working in one of two modes fixed by the constructor. Mode 0 walks two lists in step by
 * handing their iterators to a ZipIterator; mode 1 asks the wrapper's factory for an iterator over
 * the given text, and toString lists those items as '[a, b, c]'.
 */
package app.core;

import com.google.common.base.Joiner;

import java.util.Iterator;
import java.util.List;

public final class ZipIterable implements Iterable {
   public final int mode;
   public final Object first;
   public final Object second;

   public ZipIterable(ContentInfoWrapper wrapper, CharSequence text) {
      this.mode = 1;
      this.first = text;
      this.second = wrapper;
   }

   public ZipIterable(List firstList, List secondList) {
      this.mode = 0;
      this.first = firstList;
      this.second = secondList;
   }

   @Override
   public final Iterator iterator() {
      Iterator result;
      switch (this.mode) {
         case 0:
            // Each call starts new iterators over both lists.
            result = new ZipIterator(((List)this.first).iterator(), ((List)this.second).iterator());
            break;
         default:
            ContentInfoWrapper wrapper = (ContentInfoWrapper)this.second;
            result = ((IterableFactory)wrapper.factory).iterator(wrapper, (CharSequence)this.first);
      }

      return result;
   }

   @Override
   public String toString() {
      String result;
      switch (this.mode) {
         case 1:
            Joiner joiner = Joiner.on(", ");
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            // iterator() is called again here, so the factory runs on every toString; an empty
            // iteration prints '[]'.
            Iterator iterator = this.iterator();
            joiner.appendTo(builder, iterator);
            builder.append(']');
            result = builder.toString();
            break;
         default:
            result = super.toString();
      }

      return result;
   }
}
