/*
 * Holds a value with a mode and a logger for a SpecificationComputer chain: compute returns the
 * value, and require keeps this object while the condition holds.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import androidx.window.core.Logger;
import androidx.window.core.SpecificationComputer;
public final class PredicateValue extends SpecificationComputer {
    public final Object value;
    public final int mode;
    public final Logger tracker;

    public PredicateValue(Object toWrap, int mode, Logger tracker) {
        // throw null raises NullPointerException, refusing a null value or a mode of 0.
        if (toWrap == null)
            throw null;
        if (mode == 0)
            throw null;
        this.value = toWrap;
        this.mode = mode;
        this.tracker = tracker;
    }

    @Override
    public final Object compute() {
        return this.value;
    }

    @Override
    public final SpecificationComputer require(String message, Function1 condition) {
        Object current = this.value;
        // A false condition passes the value, message, tracker and mode to a new nn0 instead.
        return ((Boolean)condition.invoke(current)) != false ? this : new nn0(current, message, this.tracker, this.mode);
    }
}
