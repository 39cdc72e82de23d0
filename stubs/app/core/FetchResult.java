// Stands in for the Google Mobile Ads SDK's result of a fetch (ad host service; plain).
package app.core;

public class FetchResult {
}
