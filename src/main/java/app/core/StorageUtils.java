package app.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Storage checks used when writing files: SELinux mode and a temporary copy location.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** True when /sys/fs/selinux/enforce reads 1. */
    public static boolean isSelinuxEnforcing() {
        try {
            return new String(Files.readAllBytes(Paths.get("/sys/fs/selinux/enforce"))).trim().equals("1");
        } catch (IOException e) {
            return false;
        }
    }

    /** A file in the app cache, named as file, to write to when file can't be written directly. */
    public static FileEntry getTempFile(Context context, FileEntry file, FileEntry target) {
        return FileFactory.get(new File(context.getCacheDir(), target.getName()).getPath());
    }
}
