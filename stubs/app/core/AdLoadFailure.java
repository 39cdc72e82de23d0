// Stands in for the Google Mobile Ads SDK's load error (ad service, not served): plain.
package app.core;

public final class AdLoadFailure {
}
