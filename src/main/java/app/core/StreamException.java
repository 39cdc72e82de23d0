/*
 * IOException subclass that carries only a detail message.
 */
package app.core;

import java.io.IOException;

public class StreamException extends IOException {
    public StreamException(String exceptionMessage) {
        super(exceptionMessage);
    }
}
