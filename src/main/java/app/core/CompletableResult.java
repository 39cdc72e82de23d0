/*
 * Result holder that can be completed only once, because complete stores its value through an
 * atomic compare-and-set.
 */
package app.core;

public final class CompletableResult extends BuildFlags {

    @Override
    public final boolean tryFail(Throwable th) {
        throw null;
    }

    public final boolean complete(Object obj) {
        // Null becomes the NULL sentinel so that a completed null differs from the unset null
        // state that the compare-and-set below expects.
        if (obj == null) {
            obj = NULL;
        }
        if (ATOMIC_HELPER.casValue(this, null, obj)) {
            complete(this);
            return true;
        }
        return false;
    }
}
