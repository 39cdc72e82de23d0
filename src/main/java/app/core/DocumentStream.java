/*
 * Seekable input over a document with two backends chosen by mode: a SafFile reopened on demand,
 * or a WebDavFile fetched over HTTP. position counts bytes consumed from the document start, and
 * reads and skips advance it so seek can choose between skipping ahead and reopening. Mode 0
 * reports a missing stream through Logger2.throwIoUnchecked, while mode 1 reads and skips treat it
 * as end of data.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class DocumentStream extends RandomAccessHandle {
    // mode 0: SafFile, otherwise: WebDavFile
    public final int mode;

    public FileBase document;
    public InputStream stream;
    /**
     * Offset of the next byte the stream returns, relative to the document start.
     */
    public long position;

    public DocumentStream(int mode) {
        this.mode = mode;
    }

    @Override
    public final void seek(long offset) throws IOException {
        if (mode == 0) {
            if (stream != null) {
                // Forward seeks skip on the open stream; position grows by what skip reports,
                // which may be less than asked.
                if (position < offset) {
                    position += stream.skip(offset - position);
                } else {
                    stream.close();
                    SafFile document = (SafFile) this.document;
                    if (document != null) {
                        stream = document.openInputStream2();
                        position = stream.skip(offset);
                    } else Logger2.throwIoUnchecked("Document is closed");
                }
            } else Logger2.throwIoUnchecked("Stream is closed");
        } else {
            // Forward jumps under 1 MiB are served by skipping over the open response rather than
            // issuing a new request.
            if (stream != null && position < offset && (offset - position) < 1048576L) {
                // a network stream may skip fewer bytes than asked: skip on, reading a byte when it skips none
                while (position < offset) {
                    long skipped = stream.skip(offset - position);
                    // A read of -1 counts the whole remaining distance as skipped so the loop ends
                    // at end of stream; otherwise the byte read advances position by 1, e.g. 100
                    // to 101.
                    if (skipped <= 0) skipped = stream.read() < 0 ? offset - position : 1;
                    position += skipped;
                }
            } else {
                // Longer or backward jumps close the response and request the document again with
                // a Range header starting at offset, e.g. "bytes=4096-".
                if (stream != null) stream.close();
                WebDavFile document = (WebDavFile) this.document;
                WebDavClient connection = document.createClient();
                InputStream response = null;
                try {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Range", "bytes=" + offset + "-");
                    response = connection.get(document.buildUrl(), headers);
                } finally {
                    // If the request throws, stream ends up null and position is left unchanged.
                    stream = response;
                }
            }
            // Both branches leave the stream at offset.
            position = offset;
        }
    }

    @Override
    public final int available() throws IOException {
        if (mode == 0) {
            if (stream != null) {
                return stream.available();
            } else Logger2.throwIoUnchecked("Stream is closed");
            return 0;
        } else return stream.available();
    }

    @Override
    public final void close() throws IOException {
        // Mode 0 also drops the document, so a later backward seek cannot reopen it; mode 1 keeps
        // the document and ignores close errors.
        if (mode == 0) {
            if (stream != null) {
                stream.close();
                stream = null;
            }
            document = null;
        } else {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
                stream = null;
            }
        }
    }

    @Override
    public void mark(int readLimit) {
        // Only mode 1 forwards mark and reset to the current stream, under this object's lock;
        // mode 0 keeps the superclass behavior.
        if (mode == 1) {
            synchronized (this) {
                if (stream != null) stream.mark(readLimit);
            }
        } else super.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return mode == 1 ? stream != null && stream.markSupported() : super.markSupported();
    }

    @Override
    public final int read() throws IOException {
        if (mode == 0) {
            int ch = 0;
            if (stream != null) {
                ch = stream.read();
                if (ch >= 0) ++position;
            } else Logger2.throwIoUnchecked("Stream is closed");
            return ch;
        } else {
            int ch = -1;
            if (stream != null) {
                ch = stream.read();
                if (ch >= 0) ++position;
            }
            return ch;
        }
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        if (mode == 0) {
            // Mode 0 routes through the three-argument read so position is updated in one place.
            return this.read(buffer, 0, buffer.length);
        } else {
            int read = -1;
            if (stream != null) {
                read = stream.read(buffer);
                if (read > 0) position += read;
            }
            return read;
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (mode == 0) {
            int read = 0;
            if (stream != null) {
                read = stream.read(buffer, offset, length);
                if (read > 0) position += read;
            } else Logger2.throwIoUnchecked("Stream is closed");
            return read;
        } else {
            int read = -1;
            if (stream != null) {
                read = stream.read(buffer, offset, length);
                if (read > 0) position += read;
            }
            return read;
        }
    }

    @Override
    public void reset() throws IOException {
        if (mode == 1) {
            synchronized (this) {
                if (stream != null) stream.reset();
            }
        } else super.reset();
    }

    @Override
    public final long skip(long count) throws IOException {
        if (mode == 0) {
            long skipped = 0L;
            if (stream != null) {
                skipped = stream.skip(count);
                position += skipped;
            } else Logger2.throwIoUnchecked("Stream is closed");
            return skipped;
        } else {
            long skipped = 0L;
            if (stream != null) {
                skipped = stream.skip(count);
                // Mode 1 adds only positive skip counts to position.
                if (skipped > 0L) position += skipped;
            }
            return skipped;
        }
    }
}
