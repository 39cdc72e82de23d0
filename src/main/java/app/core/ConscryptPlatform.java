/*
 * Adapts TLS sockets backed by the Conscrypt provider. A one-time static check decides whether the
 * library is present and of a supported version. The instance methods act only on sockets
 * Conscrypt reports as its own: before the handshake they turn on session tickets and set the ALPN
 * protocol list, and afterwards they read back the protocol the peer chose.
 */
package app.core;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptPlatform implements TlsSocketAdapter {
    public static final ConscryptSocketAdapterFactory helper = new ConscryptSocketAdapterFactory();
    public static final boolean available;

    static {
        boolean supported = false;
        try {
            // Loading the Version nested class without initialising it makes an absent or older
            // library fail with ClassNotFoundException or NoClassDefFoundError, which is caught so
            // that available stays false instead of class loading failing.
            Class.forName("org.conscrypt.Conscrypt$Version", false, ConscryptSupport.class.getClassLoader());
            if (Conscrypt.isAvailable() && ConscryptSupport.isVersionSupported()) {
                supported = true;
            }
        } catch (ClassNotFoundException | NoClassDefFoundError ignored) {
        }
        available = supported;
    }

    @Override // app.core.TlsSocketAdapter
    public final boolean isSupported() {
        return available;
    }

    @Override // app.core.TlsSocketAdapter
    public final String getSelectedProtocol(SSLSocket socket) {
        // For sockets that are not Conscrypt sockets no protocol is reported, and null is
        // returned.
        if (matchesSocket(socket)) {
            return Conscrypt.getApplicationProtocol(socket);
        }
        return null;
    }

    @Override // app.core.TlsSocketAdapter
    public final boolean matchesSocket(SSLSocket socket) {
        return Conscrypt.isConscrypt(socket);
    }

    @Override // app.core.TlsSocketAdapter
    public final void configureTlsExtensions(SSLSocket socket, String hostname, List list) {
        if (matchesSocket(socket)) {
            Conscrypt.setUseSessionTickets(socket, true);
            CertificateCleaner certificateCleaner = CertificateCleaner.instance;
            Conscrypt.setApplicationProtocols(socket, (String[]) ProtocolHelper.filterProtocols(list).toArray(new String[0]));
        }
    }
}
