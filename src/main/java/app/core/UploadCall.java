package app.core;

import java.util.ArrayList;
import java.util.Map;

/** Uploads the bytes to files/upload with the client's access token; the result is the new file's metadata. */
public final class UploadCall implements ValueSupplier {
    public final DropboxClient client;
    public final ArrayList headers;
    public final byte[] input;

    public UploadCall(DropboxClient client, ArrayList headers, byte[] input) {
        this.client = client;
        this.headers = headers;
        this.input = input;
    }

    @Override
    public Object getValue() {
        this.client.addAuthorizationHeader(this.headers);
        HttpResponseData response = HttpUtil.execute(this.client.requestConfig, "content.dropboxapi.com", "2/files/upload", this.input, this.headers);
        return new UploadResult((Map<?, ?>) RpcRequest.readResult(response, new JsonMapper()));
    }
}
