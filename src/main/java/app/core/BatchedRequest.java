package app.core;

import java.util.List;

/** The body of one upload: the log requests sent together, encoded by the encoder registered for it. */
public final class BatchedRequest {
    public final List logRequests;

    public BatchedRequest(List logRequests) {
        this.logRequests = logRequests;
    }
}
