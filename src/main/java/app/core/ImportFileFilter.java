package app.core;

/**
 * Which files a listing or a file picker offers: kind 1 TWRP zips, kind 2 backup archives (zip,
 * tar, tar.gz), kind 5 backup property files. The pickers' kinds also list folders to browse.
 */
public final class ImportFileFilter implements FileEntryFilter {
    public final int kind;

    public ImportFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(FileBase file) {
        String name = file.getName().toLowerCase();
        switch (kind) {
            case 1:
                return file.isDirectory() || name.endsWith(".zip");
            case 2:
                return file.isDirectory() || name.endsWith(".zip") || name.endsWith(".tar") || name.endsWith(".tar.gz") || name.endsWith(".tgz");
            default:
                return !file.isDirectory() && name.endsWith(".properties");
        }
    }
}
