/*
 * URL stream handler for SMB URLs. It opens SmbUrlConnection objects and rewrites each parsed URL
 * so the fragment joins the path and a missing port becomes 445.
 */
package app.core;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class SmbStreamHandler2 extends URLStreamHandler {
    public static final SmbStreamHandler2 INSTANCE = new SmbStreamHandler2();

    @Override
    public final int getDefaultPort() {
        return 445;
    }

    @Override
    public final URLConnection openConnection(URL url) {
        return new SmbUrlConnection(null, url);
    }

    @Override
    public final void parseURL(URL url, String str, int start, int limit) {
        String host = url.getHost();
        if (str.equals("")) {
            str = "";
            limit += 2;
        } else if (!str.startsWith("") && host != null && host.length() == 0) {
            str = "//".concat(str);
            limit += 2;
        }
        super.parseURL(url, str, start, limit);
        String file = url.getPath();
        String ref = url.getRef();
        // The fragment is folded into the file part, so path /a with ref x gives /a#x, and setURL
        // then receives a null ref.
        if (ref != null) {
            file = StringConcat.concat3(file, "#", ref);
        }
        int port = url.getPort();
        // -1 means the URL named no port.
        if (port == -1) {
            port = 445;
        }
        setURL(url, "", url.getHost(), port, url.getAuthority(), url.getUserInfo(), file, url.getQuery(), null);
    }
}
