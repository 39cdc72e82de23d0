package app.core;

import java.io.IOException;

/** An NDR response that does not decode. */
public class RpcDecodeException extends IOException {
    public RpcDecodeException(String message) {
        super(message);
    }
}
