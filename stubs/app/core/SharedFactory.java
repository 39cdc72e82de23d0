// Stands in for the Google Mobile Ads SDK's shared factory (SDK internal, not served): plain.
package app.core;

public class SharedFactory {
}
