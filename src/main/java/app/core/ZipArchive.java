/*
 * Opens a ZIP either as a random-access ZipFile for paths starting with "/" or as a forward-only
 * ZipInputStream from FileFactory for other paths. It keeps a list of ZipArchiveEntry objects that
 * scanEntries fills once, adding entries for folders that are only implied by file paths. Entry
 * data is read directly from the ZipFile, or in stream mode by reopening the archive and reading
 * forward to the match. Archives compare, hash and match by path.
 */
package app.core;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public final class ZipArchive implements Archive, Comparable {

    /**
     * Set only for absolute paths. When it is set, close and openEntryStream use it ahead of
     * zipInputStream.
     */
    public ZipFile zipFile;
    public ZipInputStream zipInputStream;
    /**
     * Filled only while empty, so a second scan leaves it as it is.
     */
    public ArrayList entries;
    public String path;
    private Charset charset;

    @Override
    public final ArrayList getEntries() {
        return this.entries;
    }

    /**
     * Does nothing once entries has been filled.
     */
    @Override
    public final void reindex() {
        this.scanEntries(true);
    }

    public ZipArchive(String p) {
        this(p, true);
    }

    public ZipArchive(String p, boolean scan) {
        this(p, StandardCharsets.UTF_8, scan);
    }

    /**
     * Charset-aware ZipFile and ZipInputStream constructors are used only on SDK 24 and above.
     * Earlier SDKs get the platform defaults. Exceptions are swallowed, so failure is seen only
     * through isValid.
     */
    public ZipArchive(String p, Charset charset, boolean scan) {
        this.entries = new ArrayList();
        this.path = p;
        this.charset = charset;
        try {
            if (p.startsWith("/")) {
                if (AndroidUtils.isSdkAtLeast(24)) {
                    this.zipFile = new ZipFile(p, charset);
                } else {
                    this.zipFile = new ZipFile(p);
                }
            } else {
                FileBase zip = FileFactory.get(p);
                if (zip.isValid()) {
                    InputStream zis = zip.openInputStream();
                    if (zis != null) {
                        if (AndroidUtils.isSdkAtLeast(24)) {
                            this.zipInputStream = new ZipInputStream(zis, charset);
                        } else {
                            this.zipInputStream = new ZipInputStream(zis);
                        }
                        // In stream mode this first scan fills entries, so the later call returns
                        // early unless the archive listed nothing.
                        if (scan) {
                            this.scanEntries(true);
                        }
                    }
                }
            }
            if (scan) {
                this.scanEntries(true);
            }
        } catch (Exception err) {
            // On an exception, an opened ZipFile is closed and nothing is rethrown.
            if (this.zipFile != null) {
                try {
                    this.zipFile.close();
                } catch (IOException err2) {
                }
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        this.close();
        super.finalize();
    }

    @Override
    public final int compareTo(Object o) {
        // Orders by path string. Passing something other than a ZipArchive throws
        // ClassCastException.
        return this.path.compareTo(((ZipArchive) o).path);
    }

    @Override
    public final void close() {
        // Only one of the two sources is closed. zipFile is cleared afterwards, while
        // zipInputStream keeps its reference.
        if (this.zipFile != null) {
            try {
                this.zipFile.close();
            } catch (IOException ignored) {
            }
            this.zipFile = null;
        } else if (this.zipInputStream != null) {
            try {
                this.zipInputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public final InputStream openEntryStream(ArchiveEntry archiveEntry) {
        String entryName;
        InputStream inputStream = null;
        if (archiveEntry != null) {
            try {
                if (this.zipFile != null) {
                    if (archiveEntry instanceof ZipArchiveEntry) {
                        // A ZipArchiveEntry is looked up by its full name and other entries by
                        // getName. If that lookup misses, the argument itself is used as the
                        // ZipEntry.
                        entryName = ((ZipArchiveEntry) archiveEntry).getFullName();
                    } else {
                        entryName = archiveEntry.getName();
                    }

                    ZipEntry entry = this.zipFile.getEntry(entryName);
                    if (entry == null) {
                        entry = (ZipEntry) archiveEntry;
                    }
                    return this.zipFile.getInputStream(entry);
                } else if (this.zipInputStream != null) {
                    // A stream cannot seek, so a fresh unscanned archive on the same path is read
                    // forward until an entry's normalized name equals the requested name.
                    ZipArchive zz = new ZipArchive(this.path, this.charset, false);
                    ZipEntry entry;
                    try {
                        while ((entry = zz.zipInputStream.getNextEntry()) != null) {
                            if (ZipArchiveEntry.normalizeName(entry.getName()).equals(archiveEntry.getName())) {
                                // The returned stream is positioned at the matching entry, and the
                                // caller owns closing it.
                                return zz.zipInputStream;
                            }
                        }
                    } catch (IOException e) {
                        Log.d("3c.files", "Failed loading ZIP content from input stream", e);
                    }
                    // Reached when no entry matched or reading failed. The fresh archive is closed
                    // and null is returned.
                    zz.close();
                }
            } catch (IOException e) {
                Log.e("3c.files", "Failed to get input stream", e);
            }
        }
        return inputStream;
    }

    public final boolean equals(Object other) {
        // Equality goes by path alone, matching compareTo and hashCode.
        return (other instanceof ZipArchive) && this.path.compareTo(((ZipArchive) other).path) == 0;
    }

    @Override
    public final int hashCode() {
        return this.path == null ? 0 : this.path.hashCode();
    }

    public final boolean scanEntries(boolean useUtf8OnError) {
        // Works only when a source is open and nothing has been scanned. Otherwise it returns true
        // at once.
        if ((this.zipFile != null || this.zipInputStream != null) && this.entries.size() == 0) {
            ZipEntry entry;
            ArrayList implicitFolders = new ArrayList();
            ArrayList folders = new ArrayList();
            try {
                if (this.zipFile != null) {
                    Enumeration entries = this.zipFile.entries();
                    while (entries.hasMoreElements()) {
                        entry = (ZipEntry) entries.nextElement();
                        String name = ZipArchiveEntry.normalizeName(entry.getName());

                        // An explicit directory entry is skipped when its name is already in
                        // folders, for example when it was implied earlier or listed twice.
                        if (!entry.isDirectory() || !folders.contains(name)) {
                            this.entries.add(new ZipArchiveEntry(entry));
                        }
                        if (entry.isDirectory()) {
                            folders.add(name);
                        }
                        //add implicit parent folders to list & scan
                        int idx = name.lastIndexOf((int) '/');
                        // For "a/b/c.txt", idx is 3 and the parent is "a/b/". The parent is
                        // recorded as implicit when no directory entry has named it.
                        if (idx != -1) {
                            String parent = name.substring(0, idx + 1);
                            if (!implicitFolders.contains(parent)) {
                                if (!folders.contains(parent)) {
                                    folders.add(parent);
                                    implicitFolders.add(parent);
                                } else {
                                    //might have grand-parents not listed explicitly
                                    idx = parent.lastIndexOf((int) '/', parent.length() - 2);
                                    // For a directory entry "x/y/", its own name is already in
                                    // folders, so the parent equals itself and this branch records
                                    // "x/" instead. It looks only one level up.
                                    if (idx != -1) {
                                        String grandparent = parent.substring(0, idx + 1);
                                        if (!implicitFolders.contains(grandparent) && !folders.contains(grandparent)) {
                                            folders.add(grandparent);
                                            implicitFolders.add(grandparent);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    try {
                        // An IOException while reading stops the scan and keeps the entries read
                        // so far. The method still returns true.
                        while ((entry = this.zipInputStream.getNextEntry()) != null) {
                            String name = ZipArchiveEntry.normalizeName(entry.getName());

                            if (!entry.isDirectory() || !folders.contains(name)) {
                                this.entries.add(new ZipArchiveEntry(entry));
                            }
                            if (entry.isDirectory()) {
                                folders.add(name);
                            }
                            //add implicit parent folders to list & scan
                            int idx = name.lastIndexOf((int) '/');
                            if (idx != -1) {
                                String parent = name.substring(0, idx + 1);
                                if (!implicitFolders.contains(parent)) {
                                    if (!folders.contains(parent)) {
                                        folders.add(parent);
                                        implicitFolders.add(parent);
                                    } else {
                                        //might have grand-parents not listed explicitly
                                        idx = parent.lastIndexOf((int) '/', parent.length() - 2);
                                        if (idx != -1) {
                                            String grandparent = parent.substring(0, idx + 1);
                                            if (!implicitFolders.contains(grandparent) && !folders.contains(grandparent)) {
                                                folders.add(grandparent);
                                                implicitFolders.add(grandparent);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException ignored) {
                    }
                }
            } catch (IllegalArgumentException err) {
                // Retries only on the first attempt, on SDK 24 and above, and only when the
                // exception message mentions MALFORMED.
                if (useUtf8OnError && AndroidUtils.isSdkAtLeast(24) && err.getMessage() != null && err.getMessage().contains("MALFORMED")) {
                    //might need to use an extended charset to read ZIP as we have failed decoding
                    ZipArchive zipArchive = new ZipArchive(this.path, StandardCharsets.ISO_8859_1, false);
                    // ISO_8859_1 maps every byte to a character, so names decode. Passing false
                    // stops a further retry. On success the retry's handles, entries, path and
                    // charset replace this archive's own after this archive closes.
                    if (zipArchive.scanEntries(false)) {
                        this.close();
                        this.zipInputStream = zipArchive.zipInputStream;
                        this.zipFile = zipArchive.zipFile;
                        this.entries = zipArchive.entries;
                        this.path = zipArchive.path;
                        this.charset = zipArchive.charset;
                        return true;
                    }
                    zipArchive.close();
                }
                // Returns false when no retry was made or the retry failed. Entries added before
                // the exception stay in the list.
                return false;
            }

            //need to process implicit folder list & add implicit folders to our list
            for (int i = 0, c = implicitFolders.size(); i < c; i++) {
                // Tracing "a/b/": it is missing, so it is added. idx then lands on 1, giving "a/",
                // which is also added. The next search finds no slash before index 0, so the loop
                // ends.
                String name = (String) implicitFolders.get(i);
                int idx = name.length() - 1;
                //might have more than one implicit subfolder so this will be a loop
                do {
                    // idx + 1 keeps the trailing slash, so implicit folders are listed with names
                    // ending in "/".
                    name = name.substring(0, idx + 1);
                    boolean found = false;
                    for (int j = 0, c2 = this.entries.size(); j < c2; j++) {
                        // Compares against each entry's getName with a linear scan, so the cost
                        // grows with the square of the count for many implicit folders.
                        if (((ArchiveEntry) this.entries.get(j)).getName().equals(name)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        //already present
                        break;
                    }
                    //create fake ZipEntry for implicit folder and add to list
                    ZipEntry implicit = new ZipEntry(name);
                    // Starting the next search at length minus 2 skips this name's trailing slash
                    // and finds its parent's slash.
                    this.entries.add(new ZipArchiveEntry(implicit));
                    //might need to add implicit MULTIPLE parents
                    idx = name.lastIndexOf((int) '/', name.length() - 2);
                } while (idx != -1);
            }
        }
        // True also when scanning was skipped because entries were already filled or no source was
        // open.
        return true;
    }

    @Override
    public final ZipArchiveEntry findEntry(String fullPath) {
        for (int i = 0, c = this.entries.size(); i < c; i++) {
            if (((ArchiveEntry) this.entries.get(i)).getName().equals(fullPath)) {
                return (ZipArchiveEntry) this.entries.get(i);
            }
        }
        return null;
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final boolean isValid() {
        // True while either source is set.
        return (this.zipFile != null || this.zipInputStream != null);
    }
}
