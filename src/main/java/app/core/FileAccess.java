package app.core;

import lib3c.lib3c_root;

/**
 * Ownership and modes of app files reached through the root shell: reads them, hands an app's
 * data folder back to the app after a restore, and holds the app still while its data is read.
 */
public final class FileAccess {
    private FileAccess() {
    }

    /** Stops the app owning the data folder at path, so its files stay still while they are read. */
    public static void beginAccess(String path) {
        lib3c_root.forceStopApp(path.substring(path.lastIndexOf('/') + 1));
    }

    /** Gives the data folder at path back to its app once reading is done. */
    public static void endAccess(String path) {
        fixAccess(path, path, null);
    }

    /** {rwx mode (9 chars), owner, group} of the file, or null when it cannot be read. */
    public static String[] getOwnership(FileEntry file) {
        return lib3c_root.getFilePermissions(file.getPath());
    }

    /** The octal mode of a 9-char rwx string, e.g. "rw-rw----" gives 660; 0 when unreadable. */
    public static int parseMode(String rwx) {
        if (rwx == null || rwx.length() < 9) {
            return 0;
        }
        int mode = 0;
        for (int i = 0; i < 9; i++) {
            char c = rwx.charAt(i);
            int bit = (c == '-' || c == 'S' || c == 'T') ? 0 : 1;
            mode = mode * 2 + bit;
        }
        return Integer.parseInt(Integer.toOctalString(mode));
    }

    /**
     * Gives everything under path to owner "uid.gid"; with no owner the one of ref is used. The
     * security context is restored afterwards.
     */
    public static void fixAccess(String path, String ref, String owner) {
        if (owner == null) {
            String[] attrs = lib3c_root.getFilePermissions(ref);
            if (attrs == null) {
                return;
            }
            owner = attrs[1] + "." + attrs[2];
        }
        int dot = owner.indexOf('.');
        String user = dot == -1 ? owner : owner.substring(0, dot);
        String group = dot == -1 ? owner : owner.substring(dot + 1);
        lib3c_root.rootChown(true, true, user, group, path);
        lib3c_root.restoreSecurityContext(path, true);
    }
}
