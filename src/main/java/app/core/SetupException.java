/*
 * HttpException subtype; the message-only constructor passes code 0.
 */
package app.core;

public class SetupException extends HttpException {

    public SetupException(String message) {
        super(message, 0);
    }

    public SetupException(String message, int code) {
        super(message, code);
    }

    public SetupException(String message, Throwable cause) {
        super(message, cause);
    }
}
