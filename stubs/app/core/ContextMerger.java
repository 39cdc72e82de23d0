// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import kotlin.coroutines.CoroutineContext;

public class ContextMerger {
    public static void merge(FailureState p0, CoroutineContext p1) { }
    public static void merge(FailureState p0, Keyed p1) { }
}
