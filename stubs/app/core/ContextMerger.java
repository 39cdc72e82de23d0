// Stands in for a Google Mobile Ads SDK internal (ads, not served): plain.
package app.core;

import kotlin.coroutines.CoroutineContext;

public class ContextMerger {
    public static void merge(FailureState p0, CoroutineContext p1) { }
    public static void merge(FailureState p0, Keyed p1) { }
}
