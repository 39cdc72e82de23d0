// Stands in for the Google Mobile Ads SDK's error that passes through its span handling unwrapped.
package app.core;

public class PropagatedError extends RuntimeException {
}
