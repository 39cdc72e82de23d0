// Stands in for the UMP consent SDK's dependency (ad consent host, not served): plain.
package app.core;

public interface SdkDependency {
}
