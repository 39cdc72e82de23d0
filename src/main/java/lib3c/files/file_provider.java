/*
 * Serves files to other apps by turning content URIs into filesystem paths and answering type,
 * metadata and open requests for them. resolvePath is the shared first step: URIs of the form
 * /remote/<token>/... look up a path registered earlier through call("register_remote"), and other
 * URIs are decoded into absolute paths. getType, query, openFile and openAssetFile each resolve
 * the path, build a FileEntry through FileFactory, and hand off to FileProvider's own handling
 * only when no path resolves and the URI is not remote. Opening tries a seekable StorageManager
 * proxy descriptor first, then a descriptor built by Preconditions.
 */
package lib3c.files;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.core.FileFactory;
import app.core.XChaCha20Poly1305Handler;
import app.core.FileEntry;
import app.core.SeekableStream;
import app.core.RandomAccessHandle;
import app.core.ProxyDescriptorFactory;
import app.core.Preconditions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The two maps are kept as inverses of each other and are updated together under remoteTokens'
 * monitor, so a path registered twice gets back the same token.
 */
public class file_provider extends FileProvider {
    // Tokens used for remote file read access, mapped to their paths
    // In memory and only allocated on request
    public static final HashMap remoteTokens = new HashMap();
    // Paths mapped to their remote tokens
    public static final HashMap remoteTokensByPath = new HashMap();

    @Override
    public final String getTypeAnonymous(@NonNull Uri uri) {
        return getType(uri);
    }

    /**
     * A remote URI returns the path registered for its second segment, or null if that token is
     * unknown; e.g. /remote/abc/name.txt looks up "abc", so the trailing segments play no part in
     * the lookup.
     */
    public static String resolvePath(@NonNull Uri uri) {
        if (isRemoteUri(uri)) {
            synchronized (remoteTokens) {
                return (String) remoteTokens.get(uri.getPathSegments().get(1));
            }
        }
        // The replacements run in order on every occurrence: "/all_files/Download%2Fa.txt" becomes
        // "/all_files/Download/a.txt" and then "/sdcard/Download/a.txt".
        String path = uri.getPath();
        if (path != null) {
            path = path.replace("%2A", ":"); // %2A stands for a colon
            path = path.replace("%2F", "/"); // Fix slash encoding
            // "/root_files/data/x" drops its prefix to "data/x", and the check below then restores
            // the leading slash as "/data/x".
            path = path.replace("/root_files/", "");
            if (path.startsWith("/all_files/")) {
                path = path.replace("/all_files/", "/sdcard/");
            }
            // Make the path absolute unless it carries a scheme
            if (!path.startsWith("/") && !path.contains(":/")) {
                path = "/" + path;
            }
        }
        return path;
    }

    public static boolean isRemoteUri(@NonNull Uri uri) {
        // Both a "remote" first segment and a token segment are required, so a bare "/remote" URI
        // is treated as an ordinary path.
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 2 && "remote".equals(segments.get(0));
    }

    @Override
    public final Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Generate a token for a remote file
        if ("register_remote".equals(method) && arg != null) {
            // Only calls from this app's own uid get a token; other callers, and any other method
            // name, fall through to FileProvider's call.
            int callerUid = Binder.getCallingUid();
            if (callerUid == android.os.Process.myUid()) {
                String token;
                synchronized (remoteTokens) {
                    // An existing token is reused so the maps stay one-to-one; a new one is a
                    // random UUID, so it is not derived from the path.
                    token = (String) remoteTokensByPath.get(arg);
                    if (token == null) {
                        token = UUID.randomUUID().toString();
                        remoteTokensByPath.put(arg, token);
                        remoteTokens.put(token, arg);
                    }
                }
                Bundle result = new Bundle();
                result.putString("token", token);
                return result;
            }
        }
        return super.call(method, arg, extras);
    }

    @Override
    public final @Nullable String getType(@NonNull Uri uri) {
        StrictMode.getThreadPolicy();
        StrictMode.ThreadPolicy lax_policy = StrictMode.ThreadPolicy.LAX;
        // The MIME type comes from the FileEntry for the resolved path rather than from the URI's
        // extension.
        String path = resolvePath(uri);
        if (path != null) {
            String mime_type = FileFactory.get(path).getMimeType();
            return mime_type;
        }
        // An unknown remote token answers null here instead of reaching FileProvider, whose path
        // configuration is not used for remote URIs.
        if (isRemoteUri(uri)) {
            // Unknown remote file
            return null;
        }
        super.getType(uri);
        return super.getType(uri);
    }

    /** Open a seekable file descriptor for a file using StorageManager */
    @Nullable
    public final ParcelFileDescriptor openSeekableDescriptor(@NonNull FileEntry entry) {
        // Proxy file descriptors from StorageManager need API level O and a context; null tells
        // both open methods to fall back to the Preconditions descriptor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getContext() == null) {
            return null;
        }
        RandomAccessHandle docFile = entry.getDocumentFile();
        if (docFile == null) {
            return null;
        }
        // Each open gets its own HandlerThread; its looper drives the SeekableStream and the proxy
        // callbacks. On failure the thread is quit and the document handle closed here, because no
        // descriptor was returned to hold them.
        HandlerThread ioThread = new HandlerThread("file_provider " + entry.getName());
        ioThread.start();
        try {
            StorageManager sm = getContext().getSystemService(StorageManager.class);
            SeekableStream stream = new SeekableStream(docFile, entry.length(), ioThread);
            Handler cbHandler = new Handler(ioThread.getLooper());
            return ProxyDescriptorFactory.openProxyDescriptor(sm, stream, cbHandler);
        } catch (Exception e) {
            Log.e("3c.files", "file_provider.openSeekable failed for " + entry.getFullPath(), e);
            ioThread.quitSafely();
            try {
                docFile.close();
            } catch (IOException ioe) {
                // ignore
            }
            return null;
        }
    }

    @Override
    public final @Nullable AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        return openAssetFile(uri, mode, null);
    }

    @Override
    public final @Nullable AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        String path = resolvePath(uri);
        if (path != null) {
            StrictMode.getThreadPolicy();
            StrictMode.ThreadPolicy lax_policy = StrictMode.ThreadPolicy.LAX;
            try {
                FileEntry ze = FileFactory.get(path);
                // Try a seekable descriptor first
                ParcelFileDescriptor pfd = openSeekableDescriptor(ze);
                // The seekable descriptor is wrapped from offset 0 with an unknown length, so
                // readers take the size from the descriptor itself.
                if (pfd != null) {
                    pfd.getStatSize();
                    return new AssetFileDescriptor(pfd, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
                }
                // The fallback descriptor is given the entry's length so the AssetFileDescriptor
                // reports a definite size.
                return Preconditions.openAssetDescriptor(ze, signal, new XChaCha20Poly1305Handler(12), ze.length());
            } catch (IOException e) {
                Log.e("3c.files", "file_provider.openAssetFile Failed to send through input stream", e);
                // IOException is rethrown as FileNotFoundException, the only checked exception
                // this override may throw, and the original is kept as its cause.
                throw (FileNotFoundException) new FileNotFoundException("Cannot open " + path).initCause(e);
            }
        } else if (isRemoteUri(uri)) {
            // A remote URI whose token is not registered fails here rather than being passed to
            // FileProvider.
            String token = uri.getLastPathSegment();
            throw new FileNotFoundException("Unknown remote file " + token);
        }
        return super.openAssetFile(uri, mode);
    }

    @Override
    public final @Nullable ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        return openFile(uri, mode, null);
    }

    @Override
    public final @Nullable ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        String path = resolvePath(uri);
        if (path != null) {
            StrictMode.getThreadPolicy();
            StrictMode.ThreadPolicy lax_policy = StrictMode.ThreadPolicy.LAX;
            try {
                FileEntry ze = FileFactory.get(path);
                // Try a seekable descriptor first
                ParcelFileDescriptor pfd = openSeekableDescriptor(ze);
                if (pfd != null) {
                    return pfd;
                }
                // Same order as openAssetFile: seekable proxy first, then the Preconditions
                // descriptor, without a length because a plain ParcelFileDescriptor is returned.
                return Preconditions.openDescriptor(ze, signal, new XChaCha20Poly1305Handler(12));
            } catch (IOException e) {
                Log.e("3c.files", "file_provider.openFile Failed to send through input stream", e);
                throw (FileNotFoundException) new FileNotFoundException("Cannot open " + path).initCause(e);
            }
        } else if (isRemoteUri(uri)) {
            String token = uri.getLastPathSegment();
            throw new FileNotFoundException("Unknown remote file " + token);
        }
        return super.openFile(uri, mode);
    }

    @Override
    public final @Nullable Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        StrictMode.getThreadPolicy();
        StrictMode.ThreadPolicy lax_policy = StrictMode.ThreadPolicy.LAX;
        String path = resolvePath(uri);

        if (path != null) {
            FileEntry ze = FileFactory.get(path);
            // With no projection the cursor offers the display name and size, the two
            // OpenableColumns that clients read.
            if (projection == null) {
                projection = new String[]{
                        OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE,
                };
            } else {
                for (String col : projection) {
                    // Columns are not validated
                }
            }
            String[] cols = new String[projection.length];
            Object[] values = new Object[projection.length];
            int i = 0;
            // Only four column names are recognised; others are skipped and i counts only filled
            // slots. E.g. {_display_name, foo, _size} gives i = 2 and columns [_display_name,
            // _size].
            for (String col : projection) {
                if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                    cols[i] = OpenableColumns.DISPLAY_NAME;
                    values[i++] = ze.getName();
                } else if (OpenableColumns.SIZE.equals(col)) {
                    cols[i] = OpenableColumns.SIZE;
                    values[i++] = ze.length();
                } else if ("mime_type".equals(col)) {
                    cols[i] = "mime_type";
                    values[i++] = ze.getMimeType();
                } else if (MediaStore.MediaColumns.DATA.equals(col)) {
                    // The file path is not exposed
                    cols[i] = MediaStore.MediaColumns.DATA;
                    values[i++] = null;
                }
            }
            // The arrays are trimmed to i so the cursor has no empty columns from skipped names.
            String[] cols2 = new String[i];
            System.arraycopy(cols, 0, cols2, 0, i);
            Object[] values2 = new Object[i];
            System.arraycopy(values, 0, values2, 0, i);
            MatrixCursor cursor = new MatrixCursor(cols2, 1);
            cursor.addRow(values2);
            return cursor;
        }

        // An unknown remote token yields an empty cursor with the requested or default columns, so
        // clients see zero rows instead of null.
        if (isRemoteUri(uri)) {
            // Unknown remote file
            return new MatrixCursor(projection != null ? projection : new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
            }, 0);
        }

        return (MatrixCursor) super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
