package app.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The device's storage roots: the primary external storage and every other mounted volume the
 * app can see (SD cards, USB drives).
 */
public final class StoragePaths {
    public final Context context;

    public StoragePaths(Context context) {
        this.context = context;
    }

    /**
     * Root path of each mounted volume, the primary one first.
     */
    public String[] getPaths() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(getExternalStorageDir(context).getPath());
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) continue;
                // A volume's app folder is <root>/Android/data/<package>/files.
                String path = dir.getPath();
                int index = path.indexOf("/Android/data/");
                String root = index != -1 ? path.substring(0, index) : path;
                if (!paths.contains(root)) {
                    paths.add(root);
                }
            }
        }
        return paths.toArray(new String[0]);
    }

    public static File getExternalStorageDir(Context context) {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The folder that holds the apps' external data, <root>/Android/data.
     */
    public static String getExternalDataPath(Context context) {
        return getExternalStorageDir(context).getPath() + "/Android/data";
    }
}
