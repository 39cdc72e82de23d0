/*
 * Sends Dropbox API calls with a bearer credential and renews that credential through the OAuth
 * token endpoint. uploadFile and rpcCall both call refreshIfNeeded first, which renews a token
 * that is within five minutes of expiry. They then hand a request object to runWithRefresh, which
 * retries once after a refresh when the call fails with an expired token. refreshAccessToken posts
 * a URL-encoded form to oauth2/token and writes the new token and expiry into the shared
 * credential under its lock. addAuthorizationHeader reads the credential's token at call time, so
 * it picks up whatever the last refresh stored.
 */
package app.core;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class DropboxClient {
    public final DropboxRequestConfig requestConfig;
    /**
     * Shared, mutable credential. refreshAccessToken updates its token and expiry in place, so
     * headers built afterwards use the new token.
     */
    public final Credential credential;

    public DropboxClient(DropboxRequestConfig requestConfig, Credential credential) {
        super();
        if (requestConfig == null) {
            NullCheckHelper.throwNull("requestConfig");
            throw null;
        }

        this.requestConfig = requestConfig;
        this.credential = credential;
    }

    /**
     * Sends the upload argument as JSON in the Dropbox-API-Arg header, with an empty Content-Type
     * and an empty byte array as body. The call is retried once through runWithRefresh if the
     * token has expired.
     */
    public final UploadResult uploadFile(final UploadArgument upload) {
        List<HttpHeader> baseHeaders = Collections.emptyList();
        final com.dropbox.core.v2.files.a argSerializer = com.dropbox.core.v2.files.a.i;
        final com.dropbox.core.v2.files.a resultSerializer = com.dropbox.core.v2.files.a.l;
        final com.dropbox.core.v2.files.b errorSerializer = com.dropbox.core.v2.files.b.l;
        final ArrayList headers = new ArrayList(baseHeaders);

        // The refresh runs before the headers are built, so a token near expiry is renewed up
        // front rather than through a failed call and a retry.
        this.refreshIfNeeded();
        HttpUtil.addHeaders(headers, this.requestConfig);
        headers.add(new HttpHeader("Dropbox-API-Arg", writeJson(argSerializer, upload)));
        headers.add(new HttpHeader("Content-Type", ""));

        final byte[] input = new byte[0];
        final UploadResult uploadResult = (UploadResult) this.runWithRefresh(new UploadCall(this, headers, input));

        return uploadResult;
    }

    /**
     * Renews the token only when both a refresh token and an expiry are known and the expiry is
     * less than 300000 ms away. For example, an expiry at now + 200000 triggers a refresh and now
     * + 400000 does not. An invalid_grant error is swallowed so the caller goes on with the
     * current token; any other OAuth error propagates.
     */
    public final void refreshIfNeeded() {
        if (this.credential.refreshToken != null && this.credential.expiresAt != null) {
            long now = System.currentTimeMillis();
            if (now + 300000 > this.credential.expiresAt) {
                try {
                    this.refreshAccessToken();
                } catch (DropboxApiException ex) {
                    if ("invalid_grant".equals(ex.error.error)) {
                        return;
                    }
                    throw ex;
                }

                return;
            }
        }
    }

    /**
     * Exchanges the refresh token for a new access token. With an app secret, the key and secret
     * go in a Basic Authorization header; without one, the app key is sent as client_id. A missing
     * app key is reported as an illegal state.
     */
    public final void refreshAccessToken() {
        if (this.credential.refreshToken == null) {
            throw new DropboxApiException(new OAuthError("invalid_request", "Cannot refresh becasue there is no refresh token"));
        } else if (this.credential.appKey != null) {
            Map<String, String> params = new HashMap<>();
            params.put("grant_type", "refresh_token");
            params.put("refresh_token", this.credential.refreshToken);
            params.put("locale", (String) this.requestConfig.locale);
            ArrayList<HttpHeader> headers = new ArrayList<>();
            String appSecret = this.credential.appSecret;
            String appKey = this.credential.appKey;
            if (appSecret != null) {
                if (appKey == null) {
                    NullCheckHelper.throwNull("username");
                    return;
                }
                String credentials = StringUtils.concat(appKey, ":", appSecret);
                byte[] bytes;
                try {
                    bytes = credentials.getBytes("UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    throw Exceptions.wrap("UTF-8 should always be supported", ex);
                }
                if (bytes == null) {
                    ChaCha20Poly1305Serializer.throwIllegalArgument("'data' can't be null");
                    return;
                }

                // Base64-encode "appKey:appSecret" for the Basic authorization header
                String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
                // The capacity is the exact encoded length, because each started group of 3 bytes
                // becomes 4 characters. For example, 4 bytes give (4 + 2) / 3 * 4 = 8.
                StringBuilder encoded = new StringBuilder((bytes.length + 2) / 3 * 4);
                int pos = 0;
                // Each full group of 3 bytes is split into four 6-bit alphabet indices. Masking
                // with 0xff keeps sign extension of negative bytes out of the right shifts.
                while (pos + 3 <= bytes.length) {
                    byte b1 = bytes[pos];
                    byte b2 = bytes[pos + 1];
                    byte b3 = bytes[pos + 2];
                    encoded.append(alphabet.charAt((b1 & 0xff) >>> 2));
                    encoded.append(alphabet.charAt((b1 & 3) << 4 | (b2 & 0xff) >>> 4));
                    encoded.append(alphabet.charAt((b3 & 0xff) >>> 6 | (b2 & 0xf) << 2));
                    encoded.append(alphabet.charAt(b3 & 0x3f));
                    pos += 3;
                }
                // A 1-byte tail yields two characters plus "==", and a 2-byte tail yields three
                // characters plus "=". For example, 4 input bytes give 4 characters for the full
                // group and 4 for the tail, 8 in total.
                int remaining = bytes.length - pos;
                if (remaining != 0) {
                    if (remaining == 1) {
                        byte b1 = bytes[pos];
                        encoded.append(alphabet.charAt((b1 & 0xff) >>> 2));
                        encoded.append(alphabet.charAt((b1 & 3) << 4));
                        encoded.append("==");
                    } else {
                        if (remaining != 2) {
                            throw new AssertionError("data.length: " + bytes.length + ", i: " + pos);
                        }
                        byte b1 = bytes[pos];
                        byte b2 = bytes[pos + 1];
                        encoded.append(alphabet.charAt((b1 & 0xff) >>> 2));
                        encoded.append(alphabet.charAt((b2 & 0xff) >>> 4 | (b1 & 3) << 4));
                        encoded.append(alphabet.charAt((b2 & 0xf) << 2));
                        encoded.append('=');
                    }
                }
                headers.add(new HttpHeader("Authorization", "Basic ".concat(encoded.toString())));
            } else {
                params.put("client_id", appKey);
            }

            // Flatten the parameters into name/value pairs
            String[] paramPairs = new String[params.size() * 2];
            int index = 0;
            // HashMap iteration order is unspecified, so the order of the pairs, and with it the
            // order of the form fields, is not fixed.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramPairs[index] = entry.getKey();
                paramPairs[index + 1] = entry.getValue();
                index += 2;
            }

            // The form request bundles config, pairs and headers, and its fields are read straight
            // back below to build the POST body.
            FormRequest request = new FormRequest(this.requestConfig, paramPairs, headers, new Action(5));
            DropboxRequestConfig config = (DropboxRequestConfig) request.config;
            String[] formParams = (String[]) request.params;
            ArrayList requestHeaders = (ArrayList) request.headers;
            String locale = (String) config.locale;
            StringBuilder form = new StringBuilder();
            String separator = "";
            // The configured locale leads the form, URL-encoded, and sets the separator so that
            // every later pair is prefixed with '&'.
            if (locale != null) {
                form.append("locale=");
                String encodedLocale;
                try {
                    encodedLocale = URLEncoder.encode(locale, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    throw Exceptions.wrap("UTF-8 should always be supported", ex);
                }
                form.append(encodedLocale);
                separator = "&";
            }

            AccessToken token = null;
            encode: {
                // Pairs must come in name/value order. A null name is rejected with its index,
                // while a pair whose value is null is left out of the form entirely, for example
                // the locale pair when the config has no locale.
                if (formParams.length % 2 == 0) {
                    for (int i = 0; i < formParams.length; i += 2) {
                        String name = formParams[i];
                        String value = formParams[i + 1];
                        if (name == null) {
                            ChaCha20Poly1305Serializer.throwIllegalArgument(ParamFormat.surround(i, "params[", "] is null"));
                            break encode;
                        }
                        if (value != null) {
                            form.append(separator);
                            String encodedName;
                            try {
                                encodedName = URLEncoder.encode(name, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                throw Exceptions.wrap("UTF-8 should always be supported", ex);
                            }
                            form.append(encodedName);
                            form.append("=");
                            String encodedValue;
                            try {
                                encodedValue = URLEncoder.encode(value, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                throw Exceptions.wrap("UTF-8 should always be supported", ex);
                            }
                            form.append(encodedValue);
                            separator = "&";
                        }
                    }
                    String formBody = form.toString();
                    byte[] body;
                    try {
                        body = formBody.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException ex) {
                        throw Exceptions.wrap("UTF-8 should always be supported", ex);
                    }
                    ArrayList postHeaders = new ArrayList(requestHeaders);
                    postHeaders.add(new HttpHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8"));
                    // Posts the form to api.dropboxapi.com/oauth2/token. The body stream is closed
                    // in the finally block whether parsing succeeds or throws.
                    HttpResponseData response = HttpUtil.execute(config, "api.dropboxapi.com", "oauth2/token", body, postHeaders);
                    InputStream responseBody = (InputStream) response.body;
                    try {
                        // Any status other than 200 is parsed as an OAuth error body and thrown as
                        // DropboxApiException, which refreshIfNeeded inspects for invalid_grant.
                        if (response.code != 200) {
                            HttpUtil.readHeader(response, "X-Dropbox-Request-Id");
                            OAuthError error = (OAuthError) HttpUtil.readJson(OAuthError.READER, response);
                            throw new DropboxApiException(error);
                        }
                        token = (AccessToken) HttpUtil.readJson(AccessToken.SERIALIZER, response);
                    } finally {
                        if (responseBody != null) {
                            try {
                                responseBody.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                } else {
                    ChaCha20Poly1305Serializer.throwIllegalArgument((new StringBuilder("'params.length' is ").append(formParams.length).append(
                            "; expecting a multiple of two").toString()));
                }
            }

            // Token and expiry are written together under the credential's lock. The token's
            // expiry value is scaled by 1000 and added to its creation time, so 14400 created at
            // time T gives an expiry of T + 14400000 ms.
            synchronized (this.credential) {
                this.credential.accessToken = token.token;
                long issuedAt = token.createdAtMillis;
                this.credential.expiresAt = token.expiryMillis * 1000L + issuedAt;
            }
            Credential refreshedCredential = this.credential;
            new AccessToken(refreshedCredential.accessToken, (refreshedCredential.expiresAt - System.currentTimeMillis()) / 1000L);

        } else {
            ChaCha20Poly1305Serializer.throwIllegalState("DbxCredential's constructor should always guarantee appKey is not null if refreshToken is not null.");
        }
    }

    /**
     * Serializes the argument to JSON bytes, refreshes the token if it is close to expiry, and
     * builds the headers. Requests to notify.dropboxapi.com skip HttpUtil.addHeaders and get only
     * the JSON Content-Type. The assembled RpcRequest runs through runWithRefresh, which returns
     * its result or the result of a single retry after a refresh.
     */
    public final Object rpcCall(String host, final String route, final Object arg, JsonMapper argSerializer, final JsonWriter errSerializer, final JsonMapper response) {
        ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();

        byte[] body;
        try {
            // The target is an in-memory stream, so an IOException is wrapped as an unchecked
            // error rather than declared.
            argSerializer.serialize(arg, bodyStream, false);
        } catch (IOException ex) {
            throw Exceptions.wrap("Impossible", ex);
        }

        body = bodyStream.toByteArray();
        ArrayList<HttpHeader> headers = new ArrayList<>();

        refreshIfNeeded();
        boolean notificationEndpoint = "notify.dropboxapi.com".equals(host);
        DropboxRequestConfig requestConfig = this.requestConfig;
        if (!notificationEndpoint) {
            HttpUtil.addHeaders((List<HttpHeader>) headers, requestConfig);
        }
        headers.add(new HttpHeader("Content-Type", "application/json; charset=utf-8"));

        final byte[] bodyArg = body;
        final ArrayList<HttpHeader> headersArg = headers;
        final DropboxClient implClass = this;
        final String hostArg = host;
        final JsonMapper responseMapper = response;

        requestConfig.getClass();
        RpcRequest rpcRequest = new RpcRequest();
        rpcRequest.owner = implClass;
        rpcRequest.headers = headersArg;
        rpcRequest.host = hostArg;
        rpcRequest.route = route;
        rpcRequest.body = bodyArg;
        rpcRequest.writer = errSerializer;
        rpcRequest.responseMapper = responseMapper;

        return this.runWithRefresh(rpcRequest);
    }

    /** The account's used space and allocation (users/get_space_usage, which takes no argument). */
    public final ut2 getSpaceUsage() {
        return (ut2) rpcCall("api.dropboxapi.com", "2/users/get_space_usage", null, com.dropbox.core.v2.files.a.i, com.dropbox.core.v2.files.b.i, new com.dropbox.core.v2.files.a(ut2::new));
    }

    /**
     * Runs the supplier. On a DropboxAuthException that has a message and the EXPIRED_ACCESS_TOKEN
     * code, and when a refresh token is available, it refreshes and runs the supplier exactly once
     * more; a failure of that retry propagates. Every other auth failure is rethrown unchanged.
     */
    public final Object runWithRefresh(ValueSupplier supplier) {
        Object result = null;
        try {
            result = supplier.getValue();
        } catch (DropboxAuthException ex) {
            if (ex.getMessage() != null && ErrorCode.EXPIRED_ACCESS_TOKEN.equals(ex.errorCode) && this.credential.refreshToken != null) {
                this.refreshAccessToken();
                result = supplier.getValue();
            } else {
                throw ex;
            }
        }

        return result;
    }

    /**
     * Serializes o with the given writer through the shared JsonFactory. Setting the highest
     * non-escaped character to 126 makes Jackson escape everything above '~', so the result can go
     * into a header. An IOException from the in-memory writer is wrapped as unchecked.
     */
    public static String writeJson(JsonWriter w, Object o) {
        StringWriter sw = new StringWriter();
        try {
            JsonGenerator gen = DropboxClient.JSON_FACTORY.createGenerator(sw);
            gen.setHighestNonEscapedChar(126);
            w.write(o, gen);
            gen.flush();
        } catch (IOException ex) {
            throw Exceptions.wrap("Impossible", ex);
        }

        return sw.toString();
    }

    public static final JsonFactory JSON_FACTORY = new JsonFactory();
    static {
        new Random();
    }

    /**
     * Replaces any Authorization headers in the list with a single Bearer header built from the
     * credential's current token. Matches are gathered first and removed with removeAll after the
     * loop, because removing from the list while iterating would throw
     * ConcurrentModificationException. A null token is reported through NullCheckHelper after the
     * old headers have already been removed.
     */
    public final void addAuthorizationHeader(ArrayList<HttpHeader> list) {
        List<HttpHeader> removed = new ArrayList<HttpHeader>();

        HttpHeader header;
        Iterator<HttpHeader> iterator = list.iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            header = (HttpHeader) next;
            if ("Authorization".equals(header.name)) {
                removed.add(header);
            }
        }

        list.removeAll(removed);
        String accessToken = this.credential.accessToken;
        if (accessToken != null) {
            list.add(new HttpHeader("Authorization", "Bearer " + accessToken));
        } else {
            NullCheckHelper.throwNull("accessToken");
        }
    }
}
