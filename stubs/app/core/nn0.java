// Stands in for androidx.window.core.FailedSpecification (package-private in the served window library).
package app.core;

import androidx.window.core.Logger;
import androidx.window.core.SpecificationComputer;

import kotlin.jvm.functions.Function1;

public final class nn0 extends SpecificationComputer {
    public final Object value;
    public final String message;
    public final Logger logger;
    public final int mode;

    public nn0(Object value, String message, Logger logger, int mode) {
        this.value = value;
        this.message = message;
        this.logger = logger;
        this.mode = mode;
    }

    @Override
    public SpecificationComputer require(String message, Function1 condition) {
        return this;
    }

    @Override
    public Object compute() {
        // Modes: 1 strict, 2 log, 3 quiet.
        if (mode == 1) {
            throw new IllegalStateException(createMessage(value, message));
        }
        if (mode == 2 && logger != null) {
            logger.debug("SpecificationComputer", createMessage(value, message));
        }
        return null;
    }
}
