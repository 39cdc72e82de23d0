package app.core;

import java.util.ArrayList;

/**
 * Lists the entries (one folder per backed-up app) of every backup location.
 */
public final class BackupScanner {
    public static FileEntry[] listEntries(String[] paths) {
        ArrayList<FileEntry> entries = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                if (path == null || path.isEmpty()) continue;
                FileEntry[] children = FileFactory.get(path).listFiles(null);
                if (children != null) {
                    for (FileEntry child : children) entries.add(child);
                }
            }
        }
        return entries.toArray(new FileEntry[0]);
    }
}
