// Stands in for the Google Mobile Ads SDK's suspend block that runs one of its network events.
package app.core;

public class SuspendBlock {
    public final Object event;
    public final Object continuation;

    public SuspendBlock(Object event, Object continuation) {
        this.event = event;
        this.continuation = continuation;
    }
}
