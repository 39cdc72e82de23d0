package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509TrustManager;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Binding to services, the TLS context of a device session, and starting a block on a dispatcher.
 */
public class ContextBinder {
    /** Binds conn to the service of intent, creating it; false when it cannot be bound. */
    public static boolean bindService(Context context, Intent intent, ServiceConnection conn) {
        try {
            return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * A TLS 1.3 context that presents the session's own key and certificate. The peer's certificate
     * is not checked here: the device was paired beforehand and pairing vouches for it.
     */
    public static SSLContext createSslContext(SocketSession.Credentials credentials) throws GeneralSecurityException {
        final PrivateKey key = credentials.privateKey;
        final X509Certificate certificate = (X509Certificate) credentials.certificate;
        X509ExtendedKeyManager keyManager = new X509ExtendedKeyManager() {
            @Override
            public String[] getClientAliases(String keyType, Principal[] issuers) {
                return null;
            }

            @Override
            public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
                for (String keyType : keyTypes) {
                    if (keyType.equals(key.getAlgorithm())) {
                        return "key";
                    }
                }
                return null;
            }

            @Override
            public String chooseEngineClientAlias(String[] keyTypes, Principal[] issuers, SSLEngine engine) {
                return chooseClientAlias(keyTypes, issuers, null);
            }

            @Override
            public String[] getServerAliases(String keyType, Principal[] issuers) {
                return null;
            }

            @Override
            public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
                return null;
            }

            @Override
            public X509Certificate[] getCertificateChain(String alias) {
                return "key".equals(alias) ? new X509Certificate[]{certificate} : null;
            }

            @Override
            public PrivateKey getPrivateKey(String alias) {
                return "key".equals(alias) ? key : null;
            }
        };
        X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext context = SSLContext.getInstance("TLSv1.3");
        context.init(new KeyManager[]{keyManager}, new TrustManager[]{trustManager}, new SecureRandom());
        return context;
    }

    /** Runs block's event (when it is runnable work) on dispatcher; scope and start are not used. */
    public static void launch(Object scope, CoroutineDispatcher dispatcher, Object start, SuspendBlock block, int mask) {
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            if (block.event instanceof Runnable) {
                ((Runnable) block.event).run();
            }
        });
    }
}
