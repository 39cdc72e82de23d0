package app.core;

import java.io.IOException;

/**
 * Writes an object's fields into an encoder context.
 */
public interface Encoder {
    void encode(Object value, Object context) throws IOException;
}
