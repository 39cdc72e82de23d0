// Stands in for the UMP consent SDK's component provider (ad consent host, not served): plain.
package app.core;

public interface ComponentProvider {
    Object provide();
}
