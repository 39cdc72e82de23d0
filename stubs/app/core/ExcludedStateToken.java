// Stands in for a Google Mobile Ads SDK internal (ads, not served): plain.
package app.core;

public class ExcludedStateToken extends StateToken {
}
