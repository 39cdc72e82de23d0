package app.core;

/**
 * Where a network folder lives, read from its address
 * "scheme://[user[:password]@]host[:port]/share/path": the first path segment is the share (SMB)
 * or the server's base folder (WebDAV), the rest is the path inside it.
 */
public final class ShareInfo {
    public String host;
    public String port;
    public String user;
    public String password;
    public String share;
    public String path;

    public static ShareInfo parse(String url) {
        ShareInfo info = new ShareInfo();
        int scheme = url.indexOf("://");
        String rest = scheme != -1 ? url.substring(scheme + 3) : url;
        int end = rest.indexOf('/');
        int at = end != -1 ? rest.lastIndexOf('@', end) : rest.lastIndexOf('@');
        if (at != -1) {
            String userInfo = rest.substring(0, at);
            rest = rest.substring(at + 1);
            int colon = userInfo.indexOf(':');
            info.user = colon != -1 ? userInfo.substring(0, colon) : userInfo;
            info.password = colon != -1 ? userInfo.substring(colon + 1) : null;
        }
        int slash = rest.indexOf('/');
        String authority = slash != -1 ? rest.substring(0, slash) : rest;
        rest = slash != -1 ? rest.substring(slash + 1) : "";
        int colon = authority.lastIndexOf(':');
        if (colon != -1 && authority.indexOf(']', colon) == -1) {
            info.host = authority.substring(0, colon);
            info.port = authority.substring(colon + 1);
        } else {
            info.host = authority;
        }
        slash = rest.indexOf('/');
        info.share = slash != -1 ? rest.substring(0, slash) : rest;
        info.path = slash != -1 ? rest.substring(slash + 1) : "";
        return info;
    }

    public ShareInfo copy() {
        ShareInfo info = new ShareInfo();
        info.host = host;
        info.port = port;
        info.user = user;
        info.password = password;
        info.share = share;
        info.path = path;
        return info;
    }

    @Override
    public String toString() {
        return "ShareInfo{" + host + (port != null ? ":" + port : "") + "/" + share + "/" + path + "}";
    }
}
