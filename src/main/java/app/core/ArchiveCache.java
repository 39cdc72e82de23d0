package app.core;

import java.util.ArrayList;

/**
 * Archives opened by path and shared while in use. archives and referenceCounts are parallel
 * lists; whoever drops the last reference removes both slots and closes the archive.
 */
public final class ArchiveCache {
    public static final ArrayList<Archive> archives = new ArrayList<>();
    public static final ArrayList<Integer> referenceCounts = new ArrayList<>();

    private ArchiveCache() {
    }

    public static Archive open(String path) {
        synchronized (referenceCounts) {
            for (int i = 0; i < archives.size(); i++) {
                Archive archive = archives.get(i);
                if (archive != null && archive.getPath().equals(path)) {
                    referenceCounts.set(i, referenceCounts.get(i) + 1);
                    return archive;
                }
            }
            String lower = path.toLowerCase();
            Archive archive;
            if (lower.endsWith(".tar") || lower.endsWith(".tar.gz") || lower.endsWith(".tgz")) {
                archive = new TarArchive(path, true);
            } else {
                archive = new ZipArchive(path, true);
            }
            archives.add(archive);
            referenceCounts.add(1);
            return archive;
        }
    }
}
