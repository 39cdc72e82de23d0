/*
 * Callback contract for building a flow; onEmit and onComplete default to returning Unit at once.
 */
package app.core;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public interface FlowHandler {
    Unit createFlow(
            FlowCollector collector,
            Continuation continuation
    );

    default Object onEmit(
            Continuation continuation
    ) {
        return Unit.INSTANCE;
    }

    default Object onComplete(
            Continuation continuation
    ) {
        return Unit.INSTANCE;
    }
}
