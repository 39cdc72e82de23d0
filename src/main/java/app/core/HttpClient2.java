package app.core;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * An HTTP/1.1 client: its timeouts (ms, 0 for none), the TLS socket factory used for https URLs
 * (the platform's when none is set) and the interceptors that add headers to every request.
 */
public final class HttpClient2 {
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;
    public final SSLSocketFactory sslSocketFactory;
    public final X509TrustManager trustManager;
    public final CertificateChainCleaner chainCleaner;
    public final List<AuthInterceptor> interceptors;
    // the cookie store given a response's trailing headers, none when null
    public ParserUtils parserUtils;

    public HttpClient2(HttpClientBuilder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        sslSocketFactory = builder.sslSocketFactory;
        trustManager = builder.trustManager;
        chainCleaner = builder.chainCleaner;
        interceptors = new ArrayList<>(builder.interceptors);
    }

    public HttpClientBuilder newBuilder() {
        return new HttpClientBuilder(this);
    }
}
