package app.core;

import java.io.IOException;

/**
 * Receives the named fields of an object being encoded.
 */
public interface EncoderContext {
    EncoderContext add(FieldDescriptor field, Object value) throws IOException;
}
