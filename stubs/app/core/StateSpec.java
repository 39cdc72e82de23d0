// Stands in for a Google Mobile Ads SDK internal (ad SDK, not served): plain.
package app.core;

public class StateSpec {
}
