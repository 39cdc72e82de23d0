package app.core;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * One HTTP/1.1 exchange of a client: any method (PROPFIND, MKCOL, MOVE... included), the client's
 * interceptors' headers, an optional body sent chunked, and a response whose body stream closes
 * the connection.
 */
public final class Call {
    public final HttpClient2 client;
    public final String method;
    public final String url;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final InputStream body;

    public Call(HttpClient2 client, String method, String url, Map<String, String> headers, InputStream body) {
        this.client = client;
        this.method = method;
        this.url = url;
        if (headers != null) {
            this.headers.putAll(headers);
        }
        this.body = body;
    }

    public ServerResponse execute() throws IOException {
        URL u = new URL(url.replace(" ", "%20"));
        boolean secure = "https".equalsIgnoreCase(u.getProtocol());
        int port = u.getPort() != -1 ? u.getPort() : u.getDefaultPort();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(u.getHost(), port), client.connectTimeout);
            if (secure) {
                SSLSocketFactory factory = client.sslSocketFactory != null ? client.sslSocketFactory : (SSLSocketFactory) SSLSocketFactory.getDefault();
                socket = factory.createSocket(socket, u.getHost(), port, true);
                SSLParameters sslParameters = ((SSLSocket) socket).getSSLParameters();
                sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                ((SSLSocket) socket).setSSLParameters(sslParameters);
                ((SSLSocket) socket).startHandshake();
            }
            socket.setSoTimeout(client.writeTimeout);
            for (AuthInterceptor interceptor : client.interceptors) {
                interceptor.intercept(headers);
            }
            String path = u.getFile().isEmpty() ? "/" : u.getFile();
            StringBuilder head = new StringBuilder();
            head.append(method).append(' ').append(path).append(" HTTP/1.1\r\n");
            head.append("Host: ").append(u.getHost());
            if (u.getPort() != -1) {
                head.append(':').append(port);
            }
            head.append("\r\nConnection: close\r\n");
            if (body != null) {
                head.append("Transfer-Encoding: chunked\r\n");
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            head.append("\r\n");
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            if (body != null) {
                byte[] buffer = new byte[65536];
                int read;
                while ((read = body.read(buffer)) != -1) {
                    if (read == 0) {
                        continue;
                    }
                    out.write((Integer.toHexString(read) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.write(buffer, 0, read);
                    out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                }
                out.write("0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            out.flush();
            socket.setSoTimeout(client.readTimeout);

            InputStream in = new BufferedInputStream(socket.getInputStream());
            String status;
            Map<String, String> responseHeaders;
            do {
                // 1xx interim answers come before the final one
                status = readLine(in);
                responseHeaders = new LinkedHashMap<>();
                String line;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        responseHeaders.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                    }
                }
            } while (status != null && status.matches("HTTP/\\S+ 1\\d\\d.*"));
            if (status == null) {
                throw new IOException("No response from " + url);
            }
            String[] parts = status.split(" ", 3);
            int code = Integer.parseInt(parts[1]);
            String message = parts.length > 2 ? parts[2] : "";

            InputStream content;
            String length = responseHeaders.get("content-length");
            if (method.equals("HEAD") || code == 204 || code == 304) {
                content = new BoundedStream(in, 0, socket);
            } else if ("chunked".equalsIgnoreCase(responseHeaders.get("transfer-encoding"))) {
                content = new ChunkedStream(in, socket);
            } else if (length != null) {
                content = new BoundedStream(in, Long.parseLong(length), socket);
            } else {
                content = new BoundedStream(in, Long.MAX_VALUE, socket);
            }
            return new ServerResponse(url, code, message, new ReplyBody(content));
        } catch (IOException | RuntimeException e) {
            socket.close();
            throw e;
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("ISO-8859-1");
    }

    /** A body of known length (up to the end of the connection for Long.MAX_VALUE). */
    static final class BoundedStream extends FilterInputStream {
        private final Socket socket;
        private long remaining;

        BoundedStream(InputStream in, long length, Socket socket) {
            super(in);
            this.remaining = length;
            this.socket = socket;
        }

        @Override
        public int read() throws IOException {
            if (remaining <= 0) {
                return -1;
            }
            int c = in.read();
            if (c != -1) {
                remaining--;
            }
            return c;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (remaining <= 0) {
                return -1;
            }
            int read = in.read(b, off, (int) Math.min(len, remaining));
            if (read > 0) {
                remaining -= read;
            }
            return read;
        }

        @Override
        public long skip(long n) throws IOException {
            long skipped = in.skip(Math.min(n, remaining));
            remaining -= skipped;
            return skipped;
        }

        @Override
        public int available() throws IOException {
            return (int) Math.min(in.available(), remaining);
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    /** A body sent in chunks; trailing headers are read and dropped. */
    static final class ChunkedStream extends FilterInputStream {
        private final Socket socket;
        private long chunk;
        private boolean done;

        ChunkedStream(InputStream in, Socket socket) {
            super(in);
            this.socket = socket;
        }

        private boolean nextChunk() throws IOException {
            if (done) {
                return false;
            }
            if (chunk == 0) {
                String line = readLine(in);
                if (line != null && line.isEmpty()) {
                    line = readLine(in);
                }
                if (line == null) {
                    done = true;
                    return false;
                }
                int semicolon = line.indexOf(';');
                chunk = Long.parseLong((semicolon != -1 ? line.substring(0, semicolon) : line).trim(), 16);
                if (chunk == 0) {
                    String trailer;
                    while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                    }
                    done = true;
                    return false;
                }
            }
            return true;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (!nextChunk()) {
                return -1;
            }
            int read = in.read(b, off, (int) Math.min(len, chunk));
            if (read == -1) {
                done = true;
                return -1;
            }
            chunk -= read;
            return read;
        }

        @Override
        public long skip(long n) throws IOException {
            byte[] buffer = new byte[8192];
            long skipped = 0;
            while (skipped < n) {
                int read = read(buffer, 0, (int) Math.min(buffer.length, n - skipped));
                if (read == -1) {
                    break;
                }
                skipped += read;
            }
            return skipped;
        }

        @Override
        public int available() throws IOException {
            return done ? 0 : (int) Math.min(in.available(), chunk);
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
