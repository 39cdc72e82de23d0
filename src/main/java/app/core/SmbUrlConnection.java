package app.core;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msdtyp.FileTime;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.msfscc.fileinformation.FileAllInformation;
import com.hierynomus.msfscc.fileinformation.FileBasicInformation;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.smbj.share.DiskEntry;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * An SMB resource "smb://host/share/path[/]" reached through smbj: a server (type 4), a share
 * (type 8) or a file or folder inside a share (type 1). attributes holds the last attributes read
 * (0x10 for a folder). Operations that fail throw SmbIoException.
 */
public final class SmbUrlConnection extends URLConnection {
    // guards the share reference of every connection
    public static final Object SHARED = new Object();
    private static final long STATUS_OBJECT_NAME_NOT_FOUND = 0xC0000034L;
    private static final long STATUS_OBJECT_PATH_NOT_FOUND = 0xC000003AL;

    public final String host;
    public final String share;
    public final String path;
    public NtlmAuth auth;
    public int attributes;
    public int kind;
    private DiskShare tree;

    public SmbUrlConnection(Context2 context, URL url) {
        super(url);
        String userInfo = url.getUserInfo();
        String user = null;
        String password = null;
        if (userInfo != null) {
            int colon = userInfo.indexOf(':');
            user = colon != -1 ? userInfo.substring(0, colon) : userInfo;
            password = colon != -1 ? userInfo.substring(colon + 1) : null;
        }
        this.auth = new NtlmAuth(null, user, password);
        // a port other than the default stays with the host, as "host:port"
        this.host = url.getPort() != -1 && url.getPort() != url.getDefaultPort() ? url.getHost() + ":" + url.getPort() : url.getHost();
        String p = url.getPath().startsWith("/") ? url.getPath().substring(1) : url.getPath();
        int slash = p.indexOf('/');
        this.share = slash != -1 ? p.substring(0, slash) : p;
        this.path = slash != -1 ? p.substring(slash + 1) : "";
    }

    /** The given credentials replace those of the URL unless they name no user. */
    public SmbUrlConnection(String url, NtlmAuth auth) throws MalformedURLException {
        this(null, new URL(null, url, new SmbStreamHandler(null)));
        if (!auth.user.isEmpty() || this.auth.user.isEmpty()) {
            this.auth = auth;
        }
    }

    /** The path inside the share in SMB form, without a trailing separator. */
    private String smbPath() {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.replace('/', '\\');
    }

    /** "\" for a server or a share itself, else "\" followed by the path inside the share. */
    public String getUncPath() {
        return "\\" + smbPath();
    }

    public String getUrl() {
        if (share.isEmpty()) {
            return "smb://" + host + "/";
        }
        return "smb://" + host + "/" + share + "/" + path;
    }

    public String getName() {
        if (share.isEmpty()) {
            return host + "/";
        }
        if (path.isEmpty()) {
            return share + "/";
        }
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1) + (path.endsWith("/") ? "/" : "");
    }

    public String getParentUrl() {
        String url = getUrl();
        String p = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        int slash = p.lastIndexOf('/');
        return slash > "smb:/".length() ? p.substring(0, slash + 1) : "smb://";
    }

    public int getType() {
        kind = share.isEmpty() ? 4 : path.isEmpty() || path.equals("/") ? 8 : 1;
        return kind;
    }

    private DiskShare tree() throws SmbIoException {
        synchronized (SHARED) {
            if (tree == null || !tree.isConnected()) {
                if (share.isEmpty()) {
                    throw new SmbIoException("Invalid operation for workgroups or servers");
                }
                tree = StreamUtils.acquireTree(host, auth.domainUser(), auth.password, share);
                if (tree == null) {
                    throw new SmbIoException("Failed to connect to " + host + "/" + share + ": " + StreamUtils.lastError);
                }
            }
            return tree;
        }
    }

    @Override
    public void connect() throws SmbIoException {
        tree();
        connected = true;
    }

    public boolean exists() throws SmbIoException {
        DiskShare tree = tree();
        if (smbPath().isEmpty()) {
            attributes = 0x10;
            return true;
        }
        try {
            attributes = (int) tree.getFileInformation(smbPath()).getBasicInformation().getFileAttributes();
            return true;
        } catch (SMBApiException e) {
            if (e.getStatusCode() == STATUS_OBJECT_NAME_NOT_FOUND || e.getStatusCode() == STATUS_OBJECT_PATH_NOT_FOUND) {
                return false;
            }
            throw new SmbIoException(e);
        } catch (RuntimeException e) {
            throw new SmbIoException(e);
        }
    }

    private FileAllInformation information() throws SmbIoException {
        try {
            FileAllInformation info = tree().getFileInformation(smbPath());
            attributes = (int) info.getBasicInformation().getFileAttributes();
            return info;
        } catch (RuntimeException e) {
            throw new SmbIoException(e);
        }
    }

    public long lastModified() throws SmbIoException {
        return information().getBasicInformation().getLastWriteTime().toEpochMillis();
    }

    public long length() throws SmbIoException {
        return information().getStandardInformation().getEndOfFile();
    }

    /** Free bytes of the share: level 1007 what this user may still use, level 1 the whole share. */
    public long getDiskFreeSpace(int level) throws SmbIoException {
        try {
            return level == 1007 ? tree().getShareInformation().getCallerFreeSpace() : tree().getShareInformation().getFreeSpace();
        } catch (RuntimeException e) {
            throw new SmbIoException(e);
        }
    }

    public void delete() throws SmbIoException {
        try {
            if (exists() && (attributes & 0x10) != 0) {
                tree().rmdir(smbPath(), true);
            } else {
                tree().rm(smbPath());
            }
        } catch (RuntimeException e) {
            throw new SmbIoException(e);
        }
    }

    public SmbUrlConnection[] listFiles() throws SmbIoException {
        try {
            String base = getUrl().endsWith("/") ? getUrl() : getUrl() + "/";
            List<SmbUrlConnection> children = new ArrayList<>();
            for (FileIdBothDirectoryInformation entry : tree().list(smbPath())) {
                String name = entry.getFileName();
                if (name.equals(".") || name.equals("..")) {
                    continue;
                }
                boolean folder = (entry.getFileAttributes() & 0x10) != 0;
                SmbUrlConnection child = new SmbUrlConnection(base + name + (folder ? "/" : ""), auth);
                child.attributes = (int) entry.getFileAttributes();
                children.add(child);
            }
            return children.toArray(new SmbUrlConnection[0]);
        } catch (MalformedURLException e) {
            throw new SmbIoException(e.getMessage());
        } catch (RuntimeException e) {
            throw new SmbIoException(e);
        }
    }

    /** Opens this file in the share for the given access; the caller closes it. */
    public File open(EnumSet<AccessMask> access, EnumSet<SMB2ShareAccess> sharing, SMB2CreateDisposition disposition) throws SmbIoException {
        try {
            return tree().openFile(smbPath(), access, EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL), sharing, disposition, EnumSet.noneOf(SMB2CreateOptions.class));
        } catch (RuntimeException e) {
            throw new SmbIoException(e);
        }
    }

    public void renameTo(SmbUrlConnection target) throws SmbIoException {
        if (!target.share.equals(share) || !target.host.equals(host)) {
            throw new SmbIoException("Cannot rename across shares");
        }
        try (DiskEntry file = tree().open(smbPath(), EnumSet.of(AccessMask.DELETE, AccessMask.GENERIC_READ), EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL), EnumSet.allOf(SMB2ShareAccess.class), SMB2CreateDisposition.FILE_OPEN, EnumSet.noneOf(SMB2CreateOptions.class))) {
            file.rename(target.smbPath(), false);
        } catch (RuntimeException e) {
            throw new SmbIoException(e);
        }
    }

    /** Sets the creation and last write times (ms since 1970); 0 leaves a time as it is. */
    public void setTimes(long created, long modified) throws SmbIoException {
        try {
            tree().setFileInformation(smbPath(), new FileBasicInformation(
                    created != 0 ? FileTime.ofEpochMillis(created) : FileBasicInformation.DONT_SET,
                    FileBasicInformation.DONT_SET,
                    modified != 0 ? FileTime.ofEpochMillis(modified) : FileBasicInformation.DONT_SET,
                    FileBasicInformation.DONT_SET, 0));
        } catch (RuntimeException e) {
            throw new SmbIoException(e);
        }
    }
}
