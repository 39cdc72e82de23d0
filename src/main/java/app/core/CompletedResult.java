/*
 * Immutable record of a finished result together with its optional cancel handler, cancellation
 * callback, idempotent-resume token and cancellation cause. The masked constructor and copy each
 * take an int whose bits pick which arguments are used. equals, hashCode and toString cover all
 * five fields.
 */
package app.core;

import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CancelHandler;

public final class CompletedResult {
    public final Object result;
    public final CancelHandler cancelHandler;
    public final Function3 onCancellation;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    public CompletedResult(Object result, CancelHandler cancelHandler, Function3 onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    /**
     * Bits in i null out arguments: 2 drops cancelHandler, 4 drops onCancellation and 16 drops
     * throwable, while idempotentResume is always null. For example, i = 6 keeps only obj and
     * throwable.
     */
    public CompletedResult(Object obj, CancelHandler cancelHandler, Function3 onCancellation, Throwable throwable, int i) {
        this(obj, (i & 2) != 0 ? null : cancelHandler, (i & 4) != 0 ? null : onCancellation, null, (i & 16) != 0 ? null : throwable);
    }

    /**
     * Copies ex, taking cancelHandler and cancelCause from the arguments unless bit 2 or bit 16 of
     * i is set, in which case the value in ex is kept; result, onCancellation and idempotentResume
     * always come from ex. So i = 18 gives a field-for-field copy, and i = 0 replaces both values.
     */
    public static CompletedResult copy(CompletedResult ex, CancelHandler cancelHandler, Throwable throwable, int i) {

        Object result = ex.result;
        cancelHandler = (i & 2) != 0 ? ex.cancelHandler : cancelHandler;
        Function3 onCancellation = ex.onCancellation;
        Object idempotentResume = ex.idempotentResume;
        throwable = (i & 16) != 0 ? ex.cancelCause : throwable;

        return new CompletedResult(result, cancelHandler, onCancellation, idempotentResume, throwable);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CompletedResult)) {
            return false;
        }
        CompletedResult completedResult = (CompletedResult) o;
        if (!ViewUtils.safeEquals(this.result, completedResult.result)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.cancelHandler, completedResult.cancelHandler)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.onCancellation, completedResult.onCancellation)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.idempotentResume, completedResult.idempotentResume)) {
            return false;
        }
        if (!ViewUtils.safeEquals(this.cancelCause, completedResult.cancelCause)) {
            return false;
        }
        return true;
    }

    /**
     * Multiply-by-31 fold over the five fields with null counted as 0, covering the same fields
     * that equals compares.
     */
    @Override
    public final int hashCode() {
        Object result = this.result;
        int rHashCode = (result == null ? 0 : result.hashCode()) * 31;
        CancelHandler cancelHandler = this.cancelHandler;
        int hHashCode = (rHashCode + (cancelHandler == null ? 0 : cancelHandler.hashCode())) * 31;
        Function3 onCancellation = this.onCancellation;
        int cHashCode = (hHashCode + (onCancellation == null ? 0 : onCancellation.hashCode())) * 31;
        Object idempotentResume = this.idempotentResume;
        int iHashCode = (cHashCode + (idempotentResume != null ? idempotentResume.hashCode() : 0)) * 31;
        Throwable cancelCause = this.cancelCause;
        return iHashCode + (cancelCause != null ? cancelCause.hashCode() : 0);
    }

    /**
     * The label says CompletedContinuation rather than the class name.
     */
    @Override
    public final String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ")";
    }

}
