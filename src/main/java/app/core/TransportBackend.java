package app.core;

import java.net.URL;

/** Where and how log batches are sent: the JSON encoders of the body and the read timeout. */
public final class TransportBackend {
    /** One upload: the endpoint, the batch to send and the optional API key header. */
    public static final class Request {
        public final URL url;
        public final BatchedRequest body;
        public final String apiKey;

        public Request(URL url, BatchedRequest body, String apiKey) {
            this.url = url;
            this.body = body;
            this.apiKey = apiKey;
        }
    }

    public final EncoderConfig encoderConfig;
    public final int readTimeout;

    public TransportBackend(EncoderConfig encoderConfig, int readTimeout) {
        this.encoderConfig = encoderConfig;
        this.readTimeout = readTimeout;
    }
}
