// Stands in for the UMP consent SDK's component (ad consent host, not served): plain.
package app.core;

public interface SdkComponent {
}
