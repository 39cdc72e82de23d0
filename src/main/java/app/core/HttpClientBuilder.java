package app.core;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/** Settings of an HttpClient2 being put together. Timeouts are in ms, 0 meaning none. */
public final class HttpClientBuilder {
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public int writeTimeout = 10000;
    public SSLSocketFactory sslSocketFactory;
    public X509TrustManager trustManager;
    public CertificateChainCleaner chainCleaner;
    // connections already set up for the current socket settings
    public Object routeCache;
    public final ArrayList<AuthInterceptor> interceptors = new ArrayList<>();

    public HttpClientBuilder() {
    }

    public HttpClientBuilder(HttpClient2 client) {
        connectTimeout = client.connectTimeout;
        readTimeout = client.readTimeout;
        writeTimeout = client.writeTimeout;
        sslSocketFactory = client.sslSocketFactory;
        trustManager = client.trustManager;
        chainCleaner = client.chainCleaner;
        interceptors.addAll(client.interceptors);
    }

    public HttpClientBuilder connectTimeout(long timeout, TimeUnit unit) {
        connectTimeout = Durations.toMillis(timeout, unit);
        return this;
    }
}
