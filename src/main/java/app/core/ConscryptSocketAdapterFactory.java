/*
 * Treats a TLS socket as a Conscrypt socket only when the Conscrypt platform is available, and
 * returns a new ConscryptPlatform adapter for each matched socket.
 */
package app.core;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapterFactory implements SocketAdapterFactory {
    @Override // app.core.SocketAdapterFactory
    public final boolean matchesSocket(SSLSocket sSLSocket) {
        return ConscryptPlatform.available && Conscrypt.isConscrypt(sSLSocket);
    }

    @Override // app.core.SocketAdapterFactory
    public final SocketAdapter createSocketAdapter(SSLSocket sSLSocket) {
        return new ConscryptPlatform();
    }
}
