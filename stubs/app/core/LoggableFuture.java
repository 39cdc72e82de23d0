// Stands in for the Google Mobile Ads SDK's future that its event logger watches (ad host service; plain).
package app.core;

public interface LoggableFuture {
}
