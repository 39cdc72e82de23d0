/*
 * Acts as an output stream in one of two modes fixed by the constructor used. In mode 0 every
 * written byte feeds a MessageDigest, and the first close stores the final hash in pipe. In mode 1
 * bytes are forwarded to a PipedOutputStream held in pipe, and close blocks until another thread
 * sets closed, then rethrows any stored failure as an IOException.
 */
package app.core;

import android.os.SystemClock;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.security.MessageDigest;

public final class DigestOutputStream extends OutputStream {
    /**
     * Set by close itself in mode 0; in mode 1 something outside close must set it, or close never
     * returns.
     */
    public boolean closed;
    /**
     * Holds the MessageDigest in mode 0 and stays null in mode 1.
     */
    public Object digest;
    /** The upload's failure in mode 1, thrown by close. */
    public Exception failure;
    public final int mode;
    /**
     * In mode 1 this is the PipedOutputStream that receives writes; in mode 0 close replaces it
     * with the finished digest bytes.
     */
    public Object pipe;

    /**
     * Mode 1 starts with no pipe, so pipe must be set before any write, because both write methods
     * cast and call it without a null check.
     */
    public DigestOutputStream() {
        this.mode = 1;
    }

    public DigestOutputStream(MessageDigest messageDigest) {
        this.mode = 0;
        this.digest = messageDigest;
        // Resetting discards bytes already fed to the digest, so the hash covers only what this
        // stream receives.
        messageDigest.reset();
    }

    @Override // java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        switch (this.mode) {
            case 0:
                // The guard turns a second close into a no-op, so the digest is computed and
                // stored only once.
                if (!this.closed) {
                    this.closed = true;
                    this.pipe = ((MessageDigest) this.digest).digest();
                    super.close();
                    break;
                }
                break;
            default:
                PipedOutputStream pipedOutputStream = (PipedOutputStream) this.pipe;
                if (pipedOutputStream != null) {
                    pipedOutputStream.close();
                }
                // Wait until the reading side marks the stream as closed.
                while (!this.closed) {
                    // Polls every 100 ms with no upper bound on the wait.
                    SystemClock.sleep(100L);
                }
                if (this.failure != null) {
                    throw new IOException("Upload failed", this.failure);
                }
                break;
        }
    }

    @Override // java.io.OutputStream, java.io.Flushable
    public void flush() throws IOException {
        switch (this.mode) {
            case 1:
                PipedOutputStream pipedOutputStream = (PipedOutputStream) this.pipe;
                // With no pipe set, flush does nothing.
                if (pipedOutputStream != null) {
                    pipedOutputStream.flush();
                    return;
                }
                return;
            default:
                super.flush();
                return;
        }
    }

    @Override // java.io.OutputStream
    public final void write(int i) throws IOException {
        switch (this.mode) {
            case 0:
                if (!this.closed) {
                    ((MessageDigest) this.digest).update((byte) i);
                    return;
                } else {
                    // Writes after close go to this helper instead of touching the digest; the
                    // same path guards the array write below.
                    XChaCha20Poly1305Handler.throwIoException("Stream has been already closed");
                    return;
                }
            default:
                ((PipedOutputStream) this.pipe).write(i);
                return;
        }
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        switch (this.mode) {
            case 0:
                if (!this.closed) {
                    ((MessageDigest) this.digest).update(bArr, i, i2);
                    return;
                } else {
                    XChaCha20Poly1305Handler.throwIoException("Stream has been already closed");
                    return;
                }
            default:
                ((PipedOutputStream) this.pipe).write(bArr, i, i2);
                return;
        }
    }
}
