package app.core;

import com.hierynomus.mssmb2.SMBApiException;

import java.io.IOException;

/** A failed SMB operation; a holds the server's NT status code (0 when there is none). */
public class SmbIoException extends IOException {
    public final int a;

    public SmbIoException(String message) {
        super(message);
        this.a = 0;
    }

    public SmbIoException(RuntimeException cause) {
        super(cause.getMessage(), cause);
        this.a = cause instanceof SMBApiException ? (int) ((SMBApiException) cause).getStatusCode() : 0;
    }
}
