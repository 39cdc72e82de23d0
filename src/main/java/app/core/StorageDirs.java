package app.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The roots of the mounted shared storages (internal first, then SD cards and USB drives), taken
 * from the app's external files folders, e.g. "/storage/XXXX-XXXX" from
 * "/storage/XXXX-XXXX/Android/data/<package>/files".
 */
public final class StorageDirs {
    public final String[] paths;

    public StorageDirs(Context context) {
        ArrayList<String> list = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getPath();
            int pos = path.indexOf("/Android/data/");
            String root = pos == -1 ? path : path.substring(0, pos);
            if (!list.contains(root)) {
                list.add(root);
            }
        }
        if (list.isEmpty()) {
            list.add(Environment.getExternalStorageDirectory().getPath());
        }
        this.paths = list.toArray(new String[0]);
    }

    public String[] getPaths() {
        return paths;
    }

    public static String getPrimaryStorage(Context context) {
        return new StorageDirs(context).paths[0];
    }

    /**
     * The first removable storage, or null when only the primary one is mounted.
     */
    public static String getSecondaryStorage(Context context) {
        String[] paths = new StorageDirs(context).paths;
        return paths.length > 1 ? paths[1] : null;
    }
}
