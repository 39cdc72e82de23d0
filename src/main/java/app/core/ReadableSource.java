/*
 * Declares a byte source that is also a ReadableByteChannel, offering typed reads of bytes, ints,
 * shorts, byte strings and text, plus skip and an InputStream view.
 */
package app.core;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface ReadableSource extends DataSource, ReadableByteChannel {
    int readInto(Options2 options);

    void requireBytes(long byteCount) throws EOFException;

    InputStream asInputStream();

    ByteString readByteString(long byteCount) throws EOFException;

    byte[] readAllBytes() throws EOFException;

    String readUtf8(long byteCount) throws EOFException;

    byte readByte() throws EOFException;

    int readInt() throws EOFException;

    short readShort() throws EOFException;

    void skip(long byteCount) throws EOFException;

    /**
     * Unlike readUtf8, which takes a byte count, readString takes the charset explicitly.
     */
    String readString(Charset charset);
}
