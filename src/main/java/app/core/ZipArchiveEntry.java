package app.core;

import java.util.zip.ZipEntry;

/**
 * A zip entry named without leading "./" or "/"; getFullName gives the name as stored.
 */
public final class ZipArchiveEntry extends ZipEntry implements ArchiveEntry {
    public ZipArchiveEntry(ZipEntry entry) {
        super(entry);
    }

    public static String normalizeName(String name) {
        while (name.startsWith("./")) {
            name = name.substring(2);
        }
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        return name;
    }

    public String getFullName() {
        return super.getName();
    }

    @Override
    public String getName() {
        return normalizeName(super.getName());
    }
}
