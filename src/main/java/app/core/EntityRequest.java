package app.core;

/**
 * A request that may carry a body.
 */
public interface EntityRequest {
    boolean expectContinue();

    /** Whether the request can be sent again, body included. */
    boolean isRepeatable();

    HttpBody getEntity();

    void setEntity(HttpBody entity);
}
