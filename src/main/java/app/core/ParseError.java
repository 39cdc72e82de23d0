/*
 * A SetupException that carries only its message, passed straight up.
 */
package app.core;

public class ParseError extends SetupException {

    public ParseError(String message) {

        super(message);
    }
}
