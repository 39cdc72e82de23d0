/*
 * Declares before and after fetches keyed by a time value, each taking a LambdaImpl continuation
 * and returning Object.
 */
package app.core;

public interface TimeBasedLoader {
   Object fetchBefore(long time, LambdaImpl continuation);

   Object fetchAfter(long time, LambdaImpl continuation);
}
