/*
 * Callback that handles an HttpMessage2 together with an Exchange and may throw SetupException.
 */
package app.core;

public interface Visitor {
    void handle(HttpMessage2 arg1, Exchange arg2) throws SetupException;
}
