// Stands in for the UMP consent SDK's form holder (consent SDK internal, not served): plain.
package app.core;

public class FormOwner {
    public FormCallback callback;
}
