package app.core;

/**
 * A request that may carry a body.
 */
public interface EntityRequest {
    boolean expectContinue();

    HttpBody getEntity();

    void setEntity(HttpBody entity);
}
