// Stands in for the stoppable component interface of the Google Mobile Ads SDK internals.
package app.core;

public interface Stoppable {
    void stop();
}
