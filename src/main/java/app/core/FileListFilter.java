package app.core;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the APK files of a folder (kind 0), e.g. the base and split APKs of a bundle backup.
 */
public final class FileListFilter implements FileFilter {
    public final int kind;

    public FileListFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().toLowerCase().endsWith(".apk");
    }
}
