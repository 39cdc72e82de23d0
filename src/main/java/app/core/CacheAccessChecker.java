package app.core;

import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib3c.lib3c_root;

/**
 * The storage this app can see: the user profiles of the device, the storage roots and their
 * data folders, and the mounts read from /proc/mounts with the SD cards among them.
 */
public class CacheAccessChecker {
    /** Resolved block device paths of the SD cards, kept by the support report between runs. */
    public static String[] cachedPaths;

    public final Context context;
    public final boolean available;
    private final UserManager userManager;
    // Parallel lists, one entry per line of /proc/mounts
    public final List<String> devices = new ArrayList<>();
    public final List<String> mountPoints = new ArrayList<>();
    public final List<String> fileSystems = new ArrayList<>();
    /** Mount point and device of each SD card mount. */
    public final List<String[]> sdCards = new ArrayList<>();

    public CacheAccessChecker(Context context) {
        this.context = context;
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        available = userManager != null;
    }

    public UserHandle[] getProfiles() {
        List<UserHandle> profiles = userManager.getUserProfiles();
        return profiles.toArray(new UserHandle[0]);
    }

    /** Reads /proc/mounts into the lists, when they are empty or when reload is set. */
    public void loadMounts(Context context, boolean reload) {
        if (!reload && !devices.isEmpty()) {
            return;
        }
        devices.clear();
        mountPoints.clear();
        fileSystems.clear();
        sdCards.clear();
        ArrayList<String> lines = lib3c_root.readFileLines("/proc/mounts", false);
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            String[] fields = line.trim().split("[ \t]+");
            if (fields.length < 3) {
                continue;
            }
            devices.add(fields[0]);
            mountPoints.add(fields[1]);
            fileSystems.add(fields[2]);
            if (fields[0].contains("/vold/") || fields[1].startsWith("/mnt/media_rw/")) {
                sdCards.add(new String[] { fields[1], fields[0] });
            }
        }
    }

    /** Mount points of the SD cards. */
    public String[] getSdNames() {
        loadMounts(context, false);
        String[] names = new String[sdCards.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = sdCards.get(i)[0];
        }
        return names;
    }

    /** Block devices of the SD cards, in the order of getSdNames. */
    public String[] getSdPaths(Context context) {
        loadMounts(context, false);
        String[] paths = new String[sdCards.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = sdCards.get(i)[1];
        }
        return paths;
    }

    /** Roots of the mounted shared storages, the primary one first. */
    public String[] getStorageDirs() {
        ArrayList<String> roots = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getPath();
            int pos = path.indexOf("/Android/data/");
            roots.add(pos != -1 ? path.substring(0, pos) : path);
        }
        return roots.toArray(new String[0]);
    }

    /** The primary shared storage. */
    public static File getExternalStorage(Context context) {
        return Environment.getExternalStorageDirectory();
    }

    /** Where the apps keep their files on the primary shared storage. */
    public static String getExternalDataPath(Context context) {
        return getExternalStorage(context).getPath() + "/Android/data";
    }

    /** Where the apps keep their files on a secondary storage; null when there is none. */
    public static String getSecondaryDataPath(Context context) {
        String[] roots = new CacheAccessChecker(context).getStorageDirs();
        return roots.length > 1 ? roots[roots.length - 1] + "/Android/data" : null;
    }

    /** The folder that holds the private data folders of the apps of this user. */
    public static String getDataRoot(Context context) {
        return new File(context.getApplicationInfo().dataDir).getParent();
    }
}
