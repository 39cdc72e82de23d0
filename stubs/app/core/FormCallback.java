// Stands in for the UMP consent SDK's form result callback (consent SDK internal, not served): plain.
package app.core;

public interface FormCallback {
    void onResult(Object result, boolean fromCache);
}
