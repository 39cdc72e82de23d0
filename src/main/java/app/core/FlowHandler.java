package app.core;

public interface FlowHandler {
    Unit createFlow(
            FlowCollector collector,
            Continuation continuation
    );

    /**
     * onEmit and onComplete default to returning Unit, so only createFlow must be implemented.
     */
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
