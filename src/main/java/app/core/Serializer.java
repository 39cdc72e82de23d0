package app.core;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads values from a file stream and writes them to an OutputStream, with a default value.
 */
public interface Serializer {
    Object getDefaultValue();

    Object readFrom(FileInputStream input) throws ads_mobile_sdk.iu0;

    void writeTo(Object value, OutputStream output) throws IOException;
}
