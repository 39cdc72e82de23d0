package app.core;

/**
 * Network folder types by their stored name in explorer_nets.
 */
public final class NetFolderTypes {
    // "FTP" 2, "WEB" (WebDAV) 3, "DropBox" 4, "Google" 5; any other name is not a known type.
    public static int fromName(String name) {
        switch (name == null ? "" : name) {
            case "FTP":
                return 2;
            case "WEB":
                return 3;
            case "DropBox":
                return 4;
            case "Google":
                return 5;
            default:
                throw new IllegalArgumentException("Unknown network folder type " + name);
        }
    }
}
