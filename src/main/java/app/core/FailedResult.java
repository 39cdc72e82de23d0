package app.core;

/**
 * A send that a channel did not accept.
 */
public class FailedResult {
}
