package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/** Helpers for the Dropbox HTTP calls: the URL of a route, the common headers, a POST and its JSON reply. */
public final class HttpUtil {
    public static String buildUrl(String host, String path) {
        return "https://" + host + "/" + path;
    }

    /** Adds the user locale header when the request config names a locale. */
    public static void addHeaders(List<HttpHeader> headers, DropboxRequestConfig config) {
        Object locale = config.locale;
        if (locale != null) {
            headers.add(new HttpHeader("Dropbox-API-User-Locale", locale.toString()));
        }
    }

    /** Posts body to host/path through the config's requestor and returns the response, body still open. */
    public static HttpResponseData execute(DropboxRequestConfig config, String host, String path, byte[] body, List<HttpHeader> headers) {
        PendingUpload upload = null;
        try {
            upload = ((RequestSender) config.requestor).startPost(buildUrl(host, path), headers);
            upload.getOutputStream().write(body);
            return upload.finish();
        } catch (IOException ex) {
            throw new CloudApiException(ex);
        } finally {
            if (upload != null) {
                upload.close();
            }
        }
    }

    /** The first value of a response header, or null. */
    public static String readHeader(HttpResponseData response, String name) {
        List<String> values = response.headers != null ? response.headers.get(name) : null;
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public static Object readJson(JsonMapper reader, HttpResponseData response) {
        InputStream in = response.body;
        try {
            return reader.deserialize(in);
        } catch (IOException ex) {
            throw new CloudApiException(ex);
        }
    }
}
