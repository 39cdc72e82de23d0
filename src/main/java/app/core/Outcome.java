/*
 * Wraps an optional Throwable as a result. The shared SUCCESS and FAILURE instances are built only
 * when BuildFlags.DETAILED_CAUSES is false; otherwise both stay null.
 */
package app.core;


public final class Outcome {

   public static Outcome SUCCESS;
   public static Outcome FAILURE;
   public final Throwable cause;

   static {
      if(BuildFlags.DETAILED_CAUSES) {
         FAILURE = null;
         SUCCESS = null;
      } else {
         Outcome success = new Outcome(null, false);
         SUCCESS = success;
         Outcome failure = new Outcome(null, true);
         FAILURE = failure;
      }
   }

   public Outcome(Throwable cause, boolean flag) {
      this.cause = cause;
   }
}
