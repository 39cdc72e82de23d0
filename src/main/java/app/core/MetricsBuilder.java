package app.core;

import java.util.ArrayList;

/** The parts of the client metrics report while the event store gathers them. */
public final class MetricsBuilder {
    public final ArrayList entries = new ArrayList();
    public RequestHeader header;
    public RequestExtras extras;
    public String label;
}
