/*
 * Presents an SMB network path as a file entry backed by a lazily created SmbUrlConnection. The
 * string constructor parses a URL into host, port, share and path; the child constructor copies a
 * parent's credentials and takes an existing connection. Almost every operation first calls
 * getSmbFile, which builds the connection on demand through a shared CifsContext configured from
 * static properties; most methods return null, false or 0 when that yields null. getPath and
 * getParentFile carry user:password in the URL, while getFullPath and getDisplayPath omit it.
 * Modified time, length and canonical path are cached in inherited fields after the first read.
 */
package app.core;

import android.net.Uri;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

public final class SambaFile extends FileEntry3 {
    /**
     * User, password, host, port, share and path parsed from the URL; children receive a copy.
     */
    public final ShareInfo auth;
    /**
     * Created lazily by getSmbFile; isValid reports whether it is non-null.
     */
    public SmbUrlConnection smbFile;
    /**
     * Set only by the URL constructor; child entries are given their connection directly, so
     * theirs stays null.
     */
    public String smbUrl;
    /**
     * Shared by all entries and created once by initContext; if creation fails it stays null, and
     * each later getSmbFile call tries again.
     */
    public static CifsContext baseContext;
    /**
     * Client settings: dialects from SMB1 to SMB311, SMB2 negotiation, large reads and writes,
     * batching and TCP no-delay on; signing and encryption off.
     */
    public static final Properties smbProperties;

    static {
        Properties properties = new Properties();
        smbProperties = properties;
        properties.setProperty("jcifs.smb.client.minVersion", "SMB1");
        properties.setProperty("jcifs.smb.client.maxVersion", "SMB311");
        properties.setProperty("jcifs.smb.client.useSMB2Negotiation", "true");
        properties.setProperty("jcifs.smb.client.useLargeReadWrite", "true");
        properties.setProperty("jcifs.smb.client.useBatching", "true");
        properties.setProperty("jcifs.smb.client.tcpNoDelay", "true");
        properties.setProperty("jcifs.smb.client.signingPreferred", "false");
        properties.setProperty("jcifs.smb.client.signingEnforced", "false");
        properties.setProperty("jcifs.smb.client.encryptionEnabled", "false");
        properties.setProperty("jcifs.smb.client.ipcSigningEnforced", "false");
        // Runs quietly during class initialization, so a failure here is not logged.
        initContext(true);
    }

    /**
     * Creates the context only when none exists. Exceptions are caught, so class initialization
     * continues; quiet chooses between silently constructing an InitFailure and logging the error.
     */
    public static void initContext(boolean quiet) {
        if (baseContext == null) {
            try {
                baseContext = new CifsContext(new Data(smbProperties));
            } catch (Exception e) {
                if (quiet) {
                    new InitFailure(1);
                } else {
                    Log.e("app.files", "Failed to configure SMB base context", e);
                }
            }
        }
    }

    public SambaFile(SambaFile sambaFile, SmbUrlConnection smbFile) {
        smbUrl = null;
        this.smbFile = smbFile;
        // smbUrl stays null because the connection is supplied, and the copied credentials let
        // listFiles and getParentFile authenticate.
        auth = sambaFile.auth.copy();
    }

    public SambaFile(String url) {
        smbUrl = null;
        ShareInfo e = ShareInfo.parse(url);
        auth = e;
        smbUrl = "smb://" + ((String) e.host) + (e.port != null ? ":" + e.port : "") + "/" + ((String) e.share) + "/" + ((String) e.path);
    }

    public final String addCredentials(String url) {
        int indexOf = url.indexOf("//");
        return (indexOf == -1 || ((String) auth.user) == null || ((String) auth.password) == null) ? url : "smb://" + ((String) auth.user) + ":" + ((String) auth.password) + "@" + url.substring(indexOf + 2);
    }

    public final SmbUrlConnection getSmbFile() {
        if (smbFile == null) {
            initContext(false);
            try {
                // NTLM authentication with a null domain plus the stored user and password; on
                // failure the error is logged and the field stays null, so the next call tries
                // again.
                smbFile = new SmbUrlConnection(smbUrl, new NtlmAuth(null, (String) auth.user, (String) auth.password));
            } catch (Exception e) {
                Log.e("app.files", "Failed to get SmbFile", e);
            }
        }
        return smbFile;
    }

    public final boolean canAccess(boolean forWrite) {
        try {
            smbFile = getSmbFile();
            if (smbFile == null) {
                return false;
            }
            smbFile.connect();
            // 0x10 is the directory attribute
            return smbFile.exists() && (smbFile.getUncPath().length() == 1 || (smbFile.exists() && (smbFile.attributes & 0x10) == 16));
        } catch (SmbIoException e) {
            return false;
        }
    }

    @Override
    public final boolean test() {
        return canAccess(false);
    }

    @Override
    public final boolean delete() {
        smbFile = getSmbFile();
        if (smbFile == null) {
            return false;
        }
        try {
            smbFile.delete();
            // Success is judged by checking afterwards that the entry no longer exists.
            return !smbFile.exists();
        } catch (SmbIoException e) {
            Log.w("app.lib", "Exception deleting SMB file " + getFullPath(), e);
            return false;
        }
    }

    @Override
    public final String getName() {
        smbFile = getSmbFile();
        if (smbFile == null) {
            return null;
        }
        String p = smbFile.getName();
        if (p.endsWith("/")) {
            // Drops a trailing slash, so "docs/" becomes "docs".
            p = ValueConverter.substringTrimEnd(1, p, 0);
        }
        return p;
    }

    @Override
    public final String getPath() {
        smbFile = getSmbFile();
        if (smbFile != null) {
            return addCredentials(smbFile.getUrl());
        }
        return null;
    }

    @Override
    public final void getType() {
        smbFile = getSmbFile();
        if (smbFile == null) return;
        try {
            // Sets type to 2 for a one-character UNC path or an existing entry with the directory
            // bit, 3 when the directory bit is clear, and 1 otherwise; an SMB error leaves type
            // unchanged.
            if (smbFile.getUncPath().length() == 1 || (smbFile.exists() && (smbFile.attributes & 0x10) == 16)) {
                type = 2;
                return;
            }
            if (smbFile.getUncPath().length() != 1) {
                smbFile.exists();
                if ((smbFile.attributes & 0x10) == 0) {
                    type = 3;
                    return;
                }
            }
            type = 1;
        } catch (SmbIoException e) {
        }
    }

    @Override
    public final String getDisplayPath() {
        if (symlinkTarget == null) {
            // the URL without the credentials that getPath carries
            smbFile = getSmbFile();
            symlinkTarget = smbFile != null ? smbFile.getUrl() : null;
        }
        return symlinkTarget;
    }

    @Override
    public final String getFullPath() {
        smbFile = getSmbFile();
        if (smbFile == null) {
            return null;
        }
        String s = smbFile.getUrl();
        // strips any "user:password@" part
        int hostStart = s.indexOf("//");
        int hostEnd = s.indexOf(47, hostStart == -1 ? 0 : hostStart + 2);
        int indexOf = s.lastIndexOf(64, hostEnd == -1 ? s.length() : hostEnd);
        if (indexOf != -1) {
            return "//".concat(s.substring(indexOf + 1));
        }
        int indexOf2 = s.indexOf("//");
        return indexOf2 != -1 ? s.substring(indexOf2) : s;
    }

    @Override
    public final long getFreeSpace() {
        smbFile = getSmbFile();
        if (smbFile == null) return 0L;
        try {
            long d;
            // Free space is asked for only when getType() returns 8 or kind is 1; any other target
            // reports 0.
            if (smbFile.getType() == 8 || smbFile.kind == 1) {
                try {
                    d = smbFile.getDiskFreeSpace(1007);
                } catch (SmbIoException e) {
                    // falls back to the older information level when the server rejects 1007
                    if (e.a != -1073741823 && e.a != -1073741821) {
                        throw e;
                    }
                    d = smbFile.getDiskFreeSpace(1);
                }
            } else {
                d = 0;
            }
            // Divides the server's figure by 1024, so 2048000 becomes 2000; SMB errors are logged
            // and give 0.
            return d / 1024;
        } catch (SmbIoException e2) {
            Log.e("app.lib", "Failed to get free space on " + getFullPath(), e2);
            return 0L;
        }
    }

    @Override
    public final long lastModified() {
        // -1 means not read yet; the first successful read is cached, while errors return 0
        // without caching, so a later call tries again.
        if (modifiedTime != -1) {
            return modifiedTime;
        }
        smbFile = getSmbFile();
        if (smbFile != null) {
            try {
                modifiedTime = smbFile.lastModified();
                return modifiedTime;
            } catch (SmbIoException e) {
                return 0L;
            }
        }
        return 0L;
    }

    @Override
    public final String getCanonicalPath() {
        if (mimeCache == null) {
            // Caches getPath's result, which includes the credentials; a null result is not kept,
            // so the next call tries again.
            mimeCache = getPath();
        }
        return mimeCache;
    }

    @Override
    public final long length() {
        if (fileLength != -1L) {
            return fileLength;
        }
        smbFile = getSmbFile();
        if (smbFile != null) {
            try {
                fileLength = smbFile.length();
                return fileLength;
            } catch (SmbIoException e) {
                Log.w("app.lib", "Failed to get length of invalid Smb file " + getFullPath());
            }
        }
        // A failed or impossible read caches 0, so later calls return 0 without contacting the
        // server.
        fileLength = 0L;
        return 0L;
    }

    @Override
    public final RandomAccessHandle getDocumentFile() {
        smbFile = getSmbFile();
        if (smbFile == null) return null;
        SmbUrlConnection smbFile2 = smbFile;
        RandomAccessWrapper randomAccessWrapper = new RandomAccessWrapper();
        // The stream is opened while holding a class-wide lock on RandomAccessWrapper.
        synchronized (RandomAccessWrapper.class) {
            try {
                randomAccessWrapper.stream = new SmbRandomAccessStream(smbFile2);
            } catch (Exception e) {
                // no wrapper is returned without a stream
                return null;
            }
        }
        return randomAccessWrapper;
    }

    @Override
    public final FileEntry getParentFile() {
        smbFile = getSmbFile();
        if (smbFile == null) {
            return null;
        }
        String r = smbFile.getParentUrl();
        // Returns null at the network root; otherwise the new entry gets the credentials back in
        // its URL so that it can authenticate.
        if (r.equals("smb://") || r.equals("smb:/")) {
            return null;
        }
        return new SambaFile(addCredentials(r));
    }

    @Override
    public final Uri getUri() {
        smbFile = getSmbFile();
        if (smbFile != null) {
            return Uri.parse(smbFile.getUrl());
        }
        return null;
    }

    public final boolean isDirectory2() {
        smbFile = getSmbFile();
        if (smbFile != null) {
            try {
                // Reports only whether the entry exists; SMB errors give false.
                return smbFile.exists();
            } catch (SmbIoException e) {
            }
        }
        return false;
    }

    @Override
    public final boolean isRemote() {
        return true;
    }

    @Override
    public final boolean isValid() {
        return smbFile != null;
    }

    @Override
    public final FileEntry[] listFiles(FileEntryFilter fileFilter) {
        smbFile = getSmbFile();
        if (smbFile == null) {
            Log.e("app.files", "No underlying SmbFile!");
            return new FileEntry[0];
        }
        try {
            // Appends "/" so the URL names a directory before listing, rebuilding the connection
            // with the same credentials.
            if (!smbFile.getName().endsWith("/")) {
                smbFile = new SmbUrlConnection(smbFile.getUrl() + "/", new NtlmAuth(null, (String) auth.user, (String) auth.password));
            }
            SmbUrlConnection[] children = smbFile.listFiles();
            if (children != null) {
                ArrayList<FileEntry> fileEntryArr = new ArrayList<>();
                int length = children.length;
                for (int i = 0; i < length; i++) {
                    // Each child gets its own copy of the credentials; a null filter accepts every
                    // child.
                    SambaFile child = new SambaFile(this, children[i]);
                    if (fileFilter == null || fileFilter.accept(child)) {
                        fileEntryArr.add(child);
                    }
                }
                return fileEntryArr.toArray(new FileEntry[0]);
            }
        } catch (Exception e) {
            Log.e("app.files", "Failed to read from " + getFullPath(), e);
            // A read failure returns null, while a missing connection or a null child array
            // returns an empty array.
            return null;
        }
        return new FileEntry[0];
    }

    @Override
    public final OutputStream openOutputStream() {
        smbFile = getSmbFile();
        if (smbFile == null) return null;
        try {
            return new SmbOutputStream(smbFile);
        } catch (Exception e) {
            Log.w("app.lib", "Error opening samba output stream", e);
            return null;
        }
    }

    public final boolean renameTo(FileEntry3 fileEntry) {
        smbFile = getSmbFile();
        if (smbFile == null || !(fileEntry instanceof SambaFile)) {
            return false;
        }
        SambaFile sambaFile = (SambaFile) fileEntry;
        try {
            if (sambaFile.getSmbFile() == null) return false;
            smbFile.renameTo(sambaFile.smbFile);
            // After a successful rename this entry uses the target's connection, so later calls
            // refer to the new location.
            smbFile = sambaFile.smbFile;
            return true;
        } catch (SmbIoException e) {
            return false;
        }
    }

    @Override
    public final boolean touch() {
        smbFile = getSmbFile();
        if (smbFile == null) return false;
        try {
            // modifiedTime is set to now before the server call; paths of length 1 (workgroups,
            // servers or shares) are rejected by an exception caught below.
            modifiedTime = new Date().getTime();
            if (smbFile.getUncPath().length() == 1) throw new SmbIoException("Invalid operation for workgroups, servers, or shares");
            smbFile.setTimes(0, modifiedTime);
            return true;
        } catch (SmbIoException e) {
            Log.e("app.lib", "Failed to update modified date on " + getFullPath());
            return false;
        }
    }

    @Override
    public final InputStream openInputStream2() {
        smbFile = getSmbFile();
        if (smbFile == null) return null;
        try {
            // Opens the stream with 1 as its second argument; errors are logged and give null.
            return new SmbInputStream(smbFile, 1);
        } catch (Exception e) {
            Log.w("app.lib", "Error opening input stream", e);
            return null;
        }
    }
}
