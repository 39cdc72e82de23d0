package app.core;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lib3c.lib3c_root;

/**
 * Zip extraction into folders (with owner, mode and SELinux context for system places), deletion
 * of file trees, and the temporary and shareable forms of files.
 */
public final class DocumentUtils {
    private DocumentUtils() {
    }

    /**
     * Extracts the entries of the zip at zipPath found under prefix ("" for all) into dst, keeping
     * their path below prefix. Each written file gets mode, owner ("user.group") and seContext when
     * given (through the root shell), and its path is added to extracted when given. The task, when
     * given, shows each entry and stops the extraction once cancelled.
     *
     * @return the number of files written, or 0 when the extraction failed
     */
    public static int extractEntries(Context ctx, String zipPath, String prefix, String owner, String mode, String seContext, String dst, ArrayList extracted, AsyncTaskBase task) {
        String start = prefix == null || prefix.isEmpty() || prefix.endsWith("/") ? (prefix == null ? "" : prefix) : prefix + "/";
        int count = 0;
        byte[] buffer = new byte[65536];
        try (InputStream in = FileFactory.get(zipPath).openInputStream2();
             ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (task != null && task.isCancelled()) {
                    break;
                }
                String name = entry.getName();
                if (!name.startsWith(start) || name.contains("../")) {
                    continue;
                }
                String path = FileUtils.joinPath(dst, name.substring(start.length()));
                FileEntry target = FileFactory.get(path);
                if (entry.isDirectory()) {
                    target.createFolder(true);
                    continue;
                }
                FileEntry parent = target.getParent();
                if (parent != null && !parent.exists()) {
                    parent.createFolder(true);
                }
                if (task != null) {
                    task.updateProgress(0, name, count);
                }
                try (OutputStream out = target.openOutputStream()) {
                    if (out == null) {
                        Log.w("3c.files", "Cannot write " + path);
                        continue;
                    }
                    int n;
                    while ((n = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                if (mode != null) {
                    lib3c_root.rootChmod(true, false, mode, path);
                }
                if (owner != null) {
                    String[] ids = owner.split("\\.", 2);
                    lib3c_root.rootChown(true, false, ids[0], ids.length > 1 ? ids[1] : ids[0], path);
                }
                if (seContext != null) {
                    lib3c_root.setSecurityContext(seContext, path);
                }
                if (extracted != null) {
                    extracted.add(path);
                }
                count++;
            }
        } catch (Exception e) {
            Log.e("3c.files", "Failed to extract " + zipPath + " to " + dst, e);
            count = 0;
        }
        return count;
    }

    /**
     * Extracts the whole zip at zipPath into dst.
     *
     * @return whether any file was written
     */
    public static boolean restoreZip(Context ctx, String zipPath, String dst, AsyncTaskBase task) {
        return extractEntries(ctx, zipPath, "", null, null, null, dst, null, task) != 0;
    }

    /**
     * Imports a backup archive (one backup folder zipped: info.txt, icon.png, <pkg>.apk and
     * data/<id>/<time>/<pkg>.zip as a backup writes them): unpacks it into tmp, then moves its
     * files into the backup folder <pkg>/<version tag>, the tag read from info.txt's third line
     * and the package from the APK's name (or the data zip's).
     *
     * @return whether the backup reached the backup folder
     */
    public static boolean extractBackup(Context ctx, String zipPath, String tmp) {
        ArrayList<String> files = new ArrayList<>();
        boolean complete = extractEntries(ctx, zipPath, "", null, null, null, tmp, files, null) == files.size();
        int start = FileUtils.joinPath(tmp, "").length();
        String pkg = null;
        for (String path : files) {
            String name = path.substring(start);
            if ((name.indexOf('/') == -1 && name.endsWith(".apk")) || (name.startsWith("data/") && name.endsWith(".zip"))) {
                pkg = name.substring(name.lastIndexOf('/') + 1, name.length() - 4);
            }
        }
        String version = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(FileUtils.getChild(tmp, "info.txt").openInputStream2()))) {
            reader.readLine();
            reader.readLine();
            version = reader.readLine();
        } catch (Exception e) {
            Log.e("3c.files", "No backup information in " + zipPath, e);
        }
        String dst = pkg != null && version != null ? AppOperations.getBackupDir(pkg, 0, version, true) : null;
        boolean moved = complete && dst != null;
        byte[] buffer = new byte[65536];
        for (String path : files) {
            FileEntry src = FileFactory.get(path);
            if (moved) {
                FileEntry target = FileUtils.getChild(dst, path.substring(start));
                target.getParent().createFolder(true);
                moved = AppManagerState.copyFile(ctx, src, target, null, buffer);
            }
            src.delete();
        }
        return moved;
    }

    /**
     * Deletes file, and first everything in it when it is a folder.
     */
    public static boolean delete(FileEntry file) {
        if (file.isDirectory()) {
            FileEntry[] children = file.listFiles(null);
            if (children != null) {
                for (FileEntry child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Where a copy of file is kept while it is worked on: the app's cache folder, under the
     * file's name.
     */
    public static FileBase getTempFolder(Context ctx, FileEntry file) {
        return FileFactory.get(FileUtils.joinPath(ctx.getCacheDir().getPath(), file.getName()));
    }

    /**
     * The content Uri through which other apps read file (the app's file provider).
     */
    public static Uri getUri(Context ctx, File file) {
        return FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".files", file);
    }
    /**
     * The document of a storage path, found through the folder trees the user granted (storage
     * trees of the external storage provider: "primary:dir" is the primary storage's dir,
     * "XXXX-XXXX:dir" that volume's dir), or null when no granted tree holds it.
     */
    public static DocumentNode getDocument(Context ctx, String path) {
        for (UriPermission permission : ctx.getContentResolver().getPersistedUriPermissions()) {
            Uri tree = permission.getUri();
            if (!DocumentsContract.isTreeUri(tree)) {
                continue;
            }
            String id = DocumentsContract.getTreeDocumentId(tree);
            int colon = id.indexOf(':');
            if (colon == -1) {
                continue;
            }
            String volume = id.substring(0, colon);
            String root = "primary".equals(volume) ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + volume;
            String treePath = FileUtils.joinPath(root, id.substring(colon + 1));
            if (treePath.endsWith("/")) {
                treePath = treePath.substring(0, treePath.length() - 1);
            }
            if (!path.equals(treePath) && !path.startsWith(treePath + "/")) {
                continue;
            }
            DocumentNode node = DocumentNode.fromUri(ctx, tree);
            for (String part : path.substring(treePath.length()).split("/")) {
                if (node == null) {
                    break;
                }
                if (!part.isEmpty()) {
                    node = node.findFile(part);
                }
            }
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    /**
     * The path through which path can be read: its document Uri when a granted folder tree holds
     * it (Android/data from API 30 on), else path itself.
     */
    public static String getAccessiblePath(Context ctx, String path) {
        DocumentNode document = getDocument(ctx, path);
        return document != null ? document.getUri().toString() : path;
    }
}
