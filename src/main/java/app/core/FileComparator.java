package app.core;

import java.util.Comparator;

/**
 * Orders backup folders newest first. Mode 4 compares version folders ("<versionCode>_<name>") by
 * version code; modes 2 and 3 compare data folders named by their timestamp. Equal numbers fall
 * back to the names, also in descending order.
 */
public final class FileComparator implements Comparator<FileEntry> {
    public final int mode;

    public FileComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(FileEntry a, FileEntry b) {
        int c = Long.compare(numberOf(b.getName()), numberOf(a.getName()));
        return c != 0 ? c : b.getName().compareTo(a.getName());
    }

    private long numberOf(String name) {
        if (mode == 4) {
            int idx = name.indexOf('_');
            if (idx != -1) {
                name = name.substring(0, idx);
            }
        }
        try {
            return Long.parseLong(name);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
