// Stands in for the Google Mobile Ads SDK's lazy provider (SDK internal, not served): plain.
package app.core;

public interface LazyProvider {
    Object get();
}
