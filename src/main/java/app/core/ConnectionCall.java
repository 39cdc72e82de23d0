package app.core;

/**
 * The call a route selection is made for.
 */
public interface ConnectionCall {
}
