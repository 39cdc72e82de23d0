/*
 * Declares writes of byte ranges, single ints, strings and CharArrayBuffer messages, a flush that
 * may throw, and a buffer getter.
 */
package app.core;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public interface TextOutput {
    ServiceFactory getBuffer();

    void write(byte[] buffer, int offset, int len);
    void write(int buffer);

    void writeString(String text) throws UnsupportedEncodingException;
    void writeMessage(CharArrayBuffer message);

    void flush() throws IOException;
}
