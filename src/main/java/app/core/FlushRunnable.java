/*
 * Completion callback that passes the target ImportHandler's own pending field to its flush
 * method.
 */
package app.core;

public final class FlushRunnable implements CompletionCallback {
   public final ImportHandler target;

   public FlushRunnable(ImportHandler target) {
      super();
      this.target = target;
   }

   @Override
   public final void onComplete() {
      this.target.flush(this.target.pending);
   }
}
