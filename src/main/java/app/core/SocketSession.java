package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An adb connection to host:port over socket: its plain streams, the TLS streams once the peer
 * asked for TLS, the peer's version and maximum payload, and the open channels by local id.
 */
public final class SocketSession {
    public String host;
    public int port;
    public Socket socket;
    public InputStream plainInput;
    public OutputStream plainOutput;
    public volatile InputStream tlsInput;
    public volatile OutputStream tlsOutput;
    public volatile boolean tlsActive;
    public Credentials credentials;
    public String keyLabel;
    public boolean tokenSigned;
    public volatile int version = 0x01000001;
    public volatile int maxData = 1024 * 1024;
    public volatile boolean connected;
    public volatile boolean running;
    public Thread readerThread;
    public volatile Exception lastError;
    public final ConcurrentHashMap<Integer, ChannelWrapper> streams = new ConcurrentHashMap<>();

    /** Writes one packet on the TLS stream once it is active, else on the plain one. */
    public void send(byte[] packet) throws IOException {
        synchronized (this) {
            OutputStream output = tlsActive ? tlsOutput : plainOutput;
            output.write(packet);
            output.flush();
        }
    }

    /** The key pair that signs auth tokens and the certificate that carries its public key. */
    public static final class Credentials {
        public PrivateKey privateKey;
        public Certificate certificate;
    }
}
