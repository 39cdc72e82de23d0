package app.core;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Tar archive read from path, either through gzip or as plain tar. entries and positions are
 * parallel lists: positions.get(i) is the stream offset where the header of entries.get(i) starts.
 * Ordering and equality go by path only.
 */
public final class TarArchive implements ArchiveFile, Comparable {
    public final ArrayList entries = new ArrayList();
    public final ArrayList positions;

    public final String path;
    public TarStream tarStream;

    // true when the archive is read through gzip
    public boolean compressed;

    public TarArchive(String path, boolean flag) {
        this.compressed = false;
        this.positions = new ArrayList();
        this.path = path;
        if (path.endsWith(".gz") || true) {
            compressed = true;
        }

        try {
            InputStream gzIn = null;
            try {
                // Gzip is tried first; if opening fails, the file is reopened from path as plain
                // tar.
                gzIn = FileFactory.get(path).getInputStream();
                tarStream = new TarStream(new GZIPInputStream(gzIn));
            } catch (Exception e) {
                // not a gzipped tar file, read it as a plain tar
                if (gzIn != null) {
                    try {
                        gzIn.close();
                    } catch (IOException ignored) {
                    }
                }
                compressed = false;
                tarStream = new TarStream(FileFactory.get(this.path).getInputStream());
            }

            // tar file valid, get entries if requested
            if (flag) {
                readEntries();
            }
        } catch (Exception e3) {
            // we could not read the tar file, free allocated resources and leave
            Log.e("3c.files", "Failed to read TAR file from " + path, e3);
            if (tarStream != null) {
                try {
                    tarStream.closeArchive();
                } catch (IOException ignored) {

                }
            }
        }
    }

    @Override
    public final ArchiveEntry findEntry(String str) {
        for (int i = 0, size = entries.size(); i < size; i++) {
            ArchiveEntry entry = (ArchiveEntry) entries.get(i);
            if (entry.getName().equals(str)) {
                return (ArchiveEntry) entries.get(i);
            }
        }
        return null;
    }

    @Override
    public final ArrayList getEntries() {
        return entries;
    }

    @Override
    public final void readEntries() {
        // Runs at most once: it is a no-op without a stream or when entries are already loaded.
        if (tarStream == null || entries.size() != 0) {
            return;
        }

        // lists to check that all parent directories are present in the tar file
        ArrayList missingDirs = new ArrayList();
        ArrayList existingDirs = new ArrayList();

        try {
            // loop on the tar file entries
            String prevDir = null;
            TarEntry tarEntry = null;
            long previousPos = 0;
            while (true) {
                ObjectWrapper entry = tarStream.getNextEntry();
                if (entry == null) {
                    break;
                }

                // skip the root dir
                if (entry.getPath().equals(".") || entry.getPath().equals("./")) {
                    continue;
                }

                // the same path right after the previous entry replaces it
                if (prevDir != null && prevDir.equals(entry.getPath())) {
                    // The dropped position is the last one added, which belongs to the replaced
                    // entry. Only adjacent duplicates are collapsed; repeats further apart stay.
                    entries.remove(tarEntry);
                    positions.remove(positions.size() - 1);
                }

                // update directories lists with missing and non missing
                String dirName;
                if (entry.isDirectory()) {
                    dirName = entry.getPath();
                    // Directory paths get a trailing "/" so that "a" and "a/" match in both lists.
                    if (!dirName.endsWith("/")) {
                        dirName += "/";
                    }
                    if (!existingDirs.contains(dirName)) {
                        Log.d("3c.files", "Found existing directory " + dirName);
                        existingDirs.add(dirName);
                    } else // directory exists and was added to the missing dir list, remove it
                    {
                        Log.d("3c.files", "Removing missing directory " + dirName);
                        // The directory was first seen as a parent of an earlier entry; it now has
                        // its own entry, so it is no longer missing.
                        missingDirs.remove(dirName);
                    }
                }

                // Example: "a/b/c.txt" visits "a/b/" then "a/". Each parent not yet seen goes into
                // both lists, so it is only ever counted once.
                int idx = (dirName = entry.getPath()).lastIndexOf('/');
                while (idx != -1) {
                    // get the path up to the index / + 1 to get the parent dir name
                    dirName = dirName.substring(0, idx + 1);

                    if (!missingDirs.contains(dirName) && !existingDirs.contains(dirName)) {
                        Log.d("3c.files", "Found missing directory " + dirName);
                        existingDirs.add(dirName);
                        missingDirs.add(dirName);
                    }

                    // get previous index for next loop
                    idx = dirName.lastIndexOf('/', idx - 1);
                }

                tarEntry = new TarEntry();
                tarEntry.header = entry;
                tarEntry.name = entry.getPath();

                entries.add(tarEntry);
                prevDir = entry.getPath();
                // The recorded offset is the stream position after the previous entry, which is 0
                // for the first entry.
                positions.add(previousPos);

                // remember the stream position after this entry
                try {
                    // Skips the rest of this entry so the position points at the next header. An
                    // IOException is ignored and the position is read anyway.
                    tarStream.finishEntry();
                } catch (IOException ignored) {

                }
                previousPos = tarStream.position;
            }

            // add missing directories to the list of entries
            for (int i = 0, size = missingDirs.size(); i < size; i++) {
                String dir = (String) missingDirs.get(i);
                // Synthetic entries have no header in the stream. They get the end position so
                // that positions keeps the same size as entries.
                entries.add(new TarEntry(dir));
                positions.add(previousPos);
            }
        } catch (IOException e) {
            // Entries read before the error are kept, but missing directories are not added.
            Log.e("3c.files", "Failed to parse tar file", e);
        }
    }

    @Override
    public final void close() {
        if (tarStream != null) {
            try {
                tarStream.closeArchive();
            } catch (IOException ignored) {
            }
            // Clearing the stream makes isValid false and makes a second close a no-op.
            tarStream = null;
        }
    }

    @Override
    public final int compareTo(Object another) {
        TarArchive rc = (TarArchive) another;
        // A null argument sorts before this archive.
        if (rc == null) {
            return 1;
        }
        return this.path.compareTo(rc.path);
    }

    /**
     * Retrieve an input stream to access the content of the entry.
     * The archive stream is reopened when it has already been read past the entry.
     *
     * @param entry the entry to extract
     *
     * @return the InputStream to access the entry content, or null if the entry was not found
     */
    @Override
    public final InputStream getInputStream(ArchiveEntry entry) {
        ArrayList entries = this.entries;
        ArrayList positions = this.positions;
        String path = this.path;
        search:
        try {
            if (entry == null) {
                Log.w("3c.files", "No input stream for NULL tar entry " + path);
                // A null entry gets the stream back as it stands, not null.
                return tarStream;
            }

            // position the current stream to be at the beginning of the entry content
            // we need to seek from file if we already read further than this entry
            int size = entries.size();
            // Seeking needs the two lists aligned. Otherwise the scan below starts from the
            // current position and cannot find entries already passed.
            if (positions.size() == size) {

                for (int i = 0; i < size; i++) {
                    if (((ArchiveEntry) entries.get(i)).equals(entry)) {
                        try {
                            tarStream.finishEntry();
                        } catch (IOException ignored) {
                        }

                        // reopen a new tar stream to be able to read from the beginning if we already passed this entry
                        if (tarStream.position > (Long) positions.get(i)) {
                            try {
                                tarStream.closeArchive();
                            } catch (IOException ignored) {
                            }
                            if (compressed) {
                                // The compressed flag from the constructor decides whether gzip is
                                // used again.
                                tarStream = new TarStream(new GZIPInputStream(new FileInputStream(path)));
                            } else {
                                tarStream = new TarStream(new FileInputStream(path));
                            }

                            // position the stream at the beginning of the expected entry
                            tarStream.skip((Long) positions.get(i));
                        }
                        break;
                    }
                }
            } else {
                Log.e("3c.files", "Cannot check TAR entry position for " + entry.getName() + " because " + positions.size() + " != " + size);
            }

            // read entries from the tar stream until the wanted one, matched by name and size
            ObjectWrapper entry2;
            // Matches on both header name and size. entry must be a TarEntry from this archive, or
            // the cast fails.
            do {
                entry2 = tarStream.getNextEntry();
                if (entry2 == null) {
                    // Reaching the end of the stream without a match falls through to the "Could
                    // not find" log and null.
                    break search;
                }
            } while (!((TarHeader) entry2.value).name.toString().equals(((TarHeader) ((TarEntry) entry).header.value).name.toString())
                    || ((TarHeader) entry2.value).size != entry.getSize());

            // The stream is now positioned at the start of the entry's content.
            return tarStream;
        } catch (IOException e) {
            Log.e("3c.files", "Failed to get input stream for tar entry " + entry.getName(), e);
        }
        Log.w("3c.files", "Could not find entry " + entry.getName() + " in " + path);
        return null;
    }

    /**
     * Return true if obj is a TarArchive with the same path.
     *
     * @param obj the second object to compare
     *
     * @return true if both objects are equal, false otherwise
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TarArchive) {
            if (path.compareTo(((TarArchive) obj).path) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public final void finalize() throws Throwable {
        // Closes the stream if the caller never did.
        close();
        super.finalize();
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final boolean isValid() {
        return tarStream != null;
    }
}
