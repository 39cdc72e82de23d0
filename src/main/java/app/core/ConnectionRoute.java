package app.core;

/**
 * The request an interceptor chain is created for.
 */
public interface ConnectionRoute {
}
