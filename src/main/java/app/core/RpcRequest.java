package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One Dropbox RPC call: posts the JSON body to host/route with the owner's access token and reads
 * the response through responseMapper. A 409 throws WrappedApiException with the route's error read
 * through writer. A 401 throws DropboxAuthException with the auth error code, so that the owner can
 * refresh the token and run the call again.
 */
public final class RpcRequest implements ValueSupplier {
    public DropboxClient owner;
    public ArrayList<HttpHeader> headers;
    public String host;
    public String route;
    public byte[] body;
    public Object writer;
    public JsonMapper responseMapper;

    @Override
    public Object getValue() {
        this.owner.addAuthorizationHeader(this.headers);
        return readResult(HttpUtil.execute(this.owner.requestConfig, this.host, this.route, this.body, this.headers), this.responseMapper, (JsonMapper) this.writer);
    }

    /** Reads a response whose status is not 200: the route's error is read through mapper. */
    public static Object readResult(HttpResponseData response, JsonMapper mapper) {
        return readResult(response, mapper, mapper);
    }

    /**
     * Reads a 200 response through mapper; a 409 throws WrappedApiException with the route's error
     * read through errorMapper; any other status is thrown. The body is closed.
     */
    public static Object readResult(HttpResponseData response, JsonMapper mapper, JsonMapper errorMapper) {
        String requestId = null;
        if (response.headers != null) {
            List<String> ids = response.headers.get("X-Dropbox-Request-Id");
            if (ids != null && !ids.isEmpty()) {
                requestId = ids.get(0);
            }
        }
        try (InputStream in = response.body) {
            if (response.code == 200) {
                return mapper.deserialize(in);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            String message = text;
            ErrorCode code = ErrorCode.OTHER;
            try {
                Object json = new JsonMapper().deserialize(new ByteArrayInputStream(bytes.toByteArray()));
                if (response.code == 409 && json instanceof Map && ((Map<?, ?>) json).get("error") != null) {
                    ByteArrayOutputStream error = new ByteArrayOutputStream();
                    new JsonMapper().serialize(((Map<?, ?>) json).get("error"), error, false);
                    Object errorValue = errorMapper.deserialize(new ByteArrayInputStream(error.toByteArray()));
                    UserMessage userMessage = null;
                    Object user = ((Map<?, ?>) json).get("user_message");
                    if (user instanceof Map) {
                        Object locale = ((Map<?, ?>) user).get("locale");
                        userMessage = new UserMessage(String.valueOf(((Map<?, ?>) user).get("text")), locale == null ? null : locale.toString());
                    }
                    throw new WrappedApiException(errorValue, requestId, userMessage);
                }
                if (json instanceof Map) {
                    Object summary = ((Map<?, ?>) json).get("error_summary");
                    if (summary instanceof String) {
                        message = (String) summary;
                    }
                    Object error = ((Map<?, ?>) json).get("error");
                    if (error instanceof Map && ((Map<?, ?>) error).get(".tag") instanceof String) {
                        code = ErrorCode.fromTag((String) ((Map<?, ?>) error).get(".tag"));
                    }
                }
            } catch (IOException notJson) {
            }
            if (response.code == 401) {
                throw new DropboxAuthException(requestId, message, code);
            }
            throw new IllegalStateException("Dropbox request " + requestId + " failed with status " + response.code + ": " + message);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
