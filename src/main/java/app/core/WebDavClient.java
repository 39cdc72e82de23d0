package app.core;

import com.thegrizzlylabs.sardineandroid.model.Multistatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/** WebDAV operations on top of an HttpClient2. A failed request throws DavRequestException. */
public final class WebDavClient {
    public HttpClient2 client;

    private ServerResponse execute(String method, String url, Map<String, String> headers, InputStream body) throws IOException {
        return new Call(client, method, url, headers, body).execute();
    }

    private static ServerResponse check(ServerResponse response) throws IOException {
        if (!response.successful) {
            response.close();
            throw new DavRequestException("Error contacting " + response.request.url, response.code, response.message);
        }
        return response;
    }

    private ServerResponse propfindRequest(String url, int depth, String props) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("Depth", String.valueOf(depth));
        headers.put("Content-Type", "text/xml; charset=utf-8");
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><D:propfind xmlns:D=\"DAV:\"><D:prop>" + props + "</D:prop></D:propfind>";
        return execute("PROPFIND", url, headers, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** The resources found at url (depth 0: itself, 1: with its children), with the given properties. */
    public List propfind(String url, int depth, Set<QName> props) throws IOException {
        StringBuilder names = new StringBuilder();
        for (QName name : props) {
            String prefix = name.getPrefix().isEmpty() ? "p" : name.getPrefix();
            names.append('<').append(prefix).append(':').append(name.getLocalPart())
                    .append(" xmlns:").append(prefix).append("=\"").append(name.getNamespaceURI()).append("\"/>");
        }
        return (List) new ProtocolHelper().readResources(propfindRequest(url, depth, names.toString()));
    }

    /** Space left and used on the folder at url, as the server reports them (RFC 4331). */
    public SmbFileInfo quota(String url) throws IOException {
        ServerResponse response = check(propfindRequest(url, 0, "<D:quota-available-bytes/><D:quota-used-bytes/>"));
        try {
            Multistatus multistatus = (Multistatus) DomFactory.unmarshal(Multistatus.class, response.body.source().inputStream());
            if (multistatus.getResponse().isEmpty()) {
                throw new DavRequestException("No quota for " + url, response.code, response.message);
            }
            return new SmbFileInfo(multistatus.getResponse().get(0));
        } finally {
            response.close();
        }
    }

    /** The content of url; headers may ask for a range. */
    public InputStream get(String url, Map<String, String> headers) throws IOException {
        return check(execute("GET", url, headers, null)).body.inputStream();
    }

    public InputStream download(String url) throws IOException {
        return get(url, null);
    }

    /** Replaces the content of url with everything read from content. */
    public void upload(String url, InputStream content) throws IOException {
        check(execute("PUT", url, null, content)).close();
    }

    public void delete(String url) throws IOException {
        check(execute("DELETE", url, null, null)).close();
    }

    /** Moves source to destination, replacing what is there. */
    public void move(String source, String destination) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("Destination", destination);
        headers.put("Overwrite", "T");
        check(execute("MOVE", source, headers, null)).close();
    }

    /** False when the server answers 404, true for a success; any other answer throws. */
    public boolean exists(String url) throws IOException {
        ServerResponse response = execute("HEAD", url, null, null);
        if (!response.successful && response.code == 404) {
            response.close();
            return false;
        }
        check(response).close();
        return true;
    }

    public void createDirectory(String url) throws IOException {
        check(execute("MKCOL", url, null, null)).close();
    }
}
