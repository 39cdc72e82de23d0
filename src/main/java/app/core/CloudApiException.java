package app.core;

import java.io.IOException;

/** A failed Dropbox call: a route error or the network failing under it. */
public class CloudApiException extends RuntimeException {
    public CloudApiException(String message) {
        super(message);
    }

    public CloudApiException(IOException cause) {
        super(cause.getMessage(), cause);
    }

    public static String buildMessage(UserMessage userMessage, Object errorValue, String route) {
        StringBuilder message = new StringBuilder("Exception in ").append(route);
        if (errorValue != null) {
            message.append(": ").append(errorValue);
        }
        if (userMessage != null) {
            message.append(" (user message: ").append(userMessage).append(")");
        }
        return message.toString();
    }
}
