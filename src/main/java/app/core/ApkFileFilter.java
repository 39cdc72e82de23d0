/*
 * Shared FileFilter that accepts any file whose name ends in .apk; the match is case-sensitive.
 */
package app.core;

import java.io.File;
import java.io.FileFilter;

public final class ApkFileFilter implements FileFilter {
    public static final ApkFileFilter INSTANCE = new ApkFileFilter();

    @Override
    public final boolean accept(File file) {
        return file.getName().endsWith(".apk");
    }
}
