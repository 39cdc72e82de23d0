/*
 * Pairs a Source with a list of items gathered for it; the list starts empty.
 */
package app.core;

import java.util.ArrayList;

public final class PendingList {
   public final ArrayList items;
   public final Source source;

   public PendingList(Source source) {
      super();
      this.source = source;
      this.items = new ArrayList<>();
   }
}
