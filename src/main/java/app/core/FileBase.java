/*
 * Shared base for file entries: it caches the entry type, derives MIME types and icons from the
 * file extension, and defines equality and ordering by path, ignoring case and a trailing slash.
 * Path accessors chain into getPath, so a subclass must override getPath or getDisplayPath,
 * because the defaults of those two call each other. Stream, document and file-system hooks
 * default to null for subclasses to supply.
 */
package app.core;

import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import ccc71.am.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Locale;

import lib3c.lib3c_root;

public abstract class FileBase implements FileEntry, Comparable {

	/**
	 * arcExt, arcMime and arcImg are parallel tables of 30 entries each: the extension at index i
	 * maps to the MIME type and icon at the same index, and the first matching index wins.
	 */
	public static final String [] arcExt = AssetCopier.concatArrays(new String[] {"zip","jar","","xtar","","win","win000","win001","win002","gzip","","apk"},
			AssetCopier.concatArrays(new String[] {"","","","","","",""},
					AssetCopier.concatArrays(new String[] {"","","","","",""},
							AssetCopier.concatArrays(new String[] {"jpg","png","gif","jpeg"},
									new String []{""}
									))));

	//@formatter:off
	public static final String [] arcMime = {
			"application/zip",
			"application/jar",
			"application/tar",
			"application/x-tar",
			"application/a",
			"application/tgz",
			"application/tgz",
			"application/tgz",
			"application/gtz",
			"application/gzip",
			"application/gz",
			"application/vnd.android.package-archive",

			"audio/mpeg",
			"audio/mpeg",
			"audio/x-wav",
			"audio/3ga",
			"audio/amr",
			"audio/ogg",
			"audio/mp4",

			"video/mpeg",
			"video/mp4",
			"video/x-matroska",
			"video/x-msvideo",
			"video/mp2t",
			"video/mpeg",

			"image/jpeg",
			"image/png",
			"image/gif",
			"image/jpeg",

			"application/vnd.sqlite3"
			};

	public static final int[] arcImg = {
			R.drawable.collections_collection_zip, R.drawable.collections_collection_zip, R.drawable.collections_collection_zip, R.drawable.collections_collection_zip, R.drawable.collections_collection_zip, R.drawable.collections_collection_zip, R.drawable.collections_collection_zip, R.drawable.collections_collection_zip, R.drawable.collections_collection_zip, R.drawable.collections_collection_zip, R.drawable.collections_collection_zip, R.drawable.collections_collection_zip,
			R.drawable.file, R.drawable.file, R.drawable.file, R.drawable.file, R.drawable.file, R.drawable.file, R.drawable.file,
			R.drawable.file, R.drawable.file, R.drawable.file, R.drawable.file, R.drawable.file, R.drawable.file, R.drawable.file, R.drawable.file, R.drawable.file, R.drawable.file,
			R.drawable.ic_db
	};
	//@formatter:on

	// 1 until getType() has resolved it
	public int type = 1;

	public String label;
	public String mimeCache = null;
	public String symlinkTarget = null;

	public long sizeBytes = -1;
	public long modifiedTime = -1;
	public long fileLength = -1;

	/**
	 * Null when the entry has no parent; otherwise the parent's own path.
	 */
	public final String getParentPath() {
		FileEntry parent = getParent();
		if (parent != null) {
			return parent.getPath();
		}
		return null;
	}

	@SuppressWarnings("unused")
	public final boolean isDirectory() {
		// The type is resolved only while it is still 1; after that the cached value answers, with
		// 2 meaning directory and 3 meaning link.
		if (type == 1) {
			getType();
		}
		return type == 2;
	}

	public final boolean isLink() {
		if (type == 1) {
			getType();
		}
		return type == 3;
	}

	public final boolean isAlias() {
		// True only when a display path exists and differs from the canonical path.
		String path = getDisplayPath();
		String canonical = getCanonicalPath();
		return (path != null && !path.equals(canonical));
	}

	@SuppressWarnings("unused")
	public final String[] listNames() {
		FileEntry[] files = listFiles();
		// A null listing yields an empty array rather than null.
		if (files != null) {
			String[] names = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				names[i] = files[i].getName();
			}
			return names;
		}
		return new String[0];
	}

	public final FileEntry[] listFiles() {
		return listFiles(null);
	}

	@SuppressWarnings("unused")
	public final boolean canAccessAsRoot() {
		// Passes true to createFolder when either full root or pseudo-root is ready.
		return createFolder(lib3c_root.rootReady || lib3c_root.pseudoRoot);
	}

	@Override
	public boolean matches(FileEntry file) {
		return equals(file);
	}

    @Override
    public final int compareTo(Object another) {
    	// Objects that are not FileBase sort after this one, and equals treats them as unequal.
    	if (!(another instanceof FileBase)) {
    		return 1;
    	}
    	FileEntry other = (FileEntry) another;

        // Example: "/Sdcard/Music" and "/sdcard/music" compare as 0; a null path sorts before any
        // non-null one.
        String p1 = getPath();
        String p2 = other.getPath();

        // Null checks
        if (p1 == null && p2 == null)
            return 0;
        else if (p1 == null)
            return -1;
        else if (p2 == null)
            return 1;

        // Strip trailing slashes
        if (p1.endsWith("/"))
            p1 = PathUtils.substringTrimEnd(1, p1, 0);
        if (p2.endsWith("/"))
            p2 = PathUtils.substringTrimEnd(1, p2, 0);

        // Compare
        p1 = p1.toLowerCase(Locale.getDefault());
        p2 = p2.toLowerCase(Locale.getDefault());
        return p1.compareTo(p2);
    }

	@Override
	public String getDisplayPath() {
		return getPath();
	}

	public final boolean equals(Object other) {
		if (!(other instanceof FileBase)) {
			return false;
		}
		return (compareTo(other) == 0);
	}

	// equal entries (same path but for case and a trailing slash, as in compareTo) hash alike
	public final int hashCode() {
		String p = getPath();
		if (p == null)
			return 0;
		if (p.endsWith("/"))
			p = PathUtils.substringTrimEnd(1, p, 0);
		return p.toLowerCase(Locale.getDefault()).hashCode();
	}

	@Override
	public String getFullPath() {
		return getPath();
	}

	@Override
	public String getPath() {
		return getDisplayPath();
	}

	@Override
	public boolean isLocalFile(String [] binaries) {
		return (this instanceof SafFile);
	}

	@Override
	public boolean finishWrite() {
		// Opens and at once closes the output stream, ignoring close errors, then reports whether
		// the file exists afterwards.
		OutputStream file = openOutputStream();
		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
			}
		}
		return exists();
	}

	@Override
	public boolean isLocalPath() {
		return (this instanceof SafFile);
	}

	@Override
	public FileSystemHandle getFileSystem() {
		return null;
	}

	@Override
	public String getCanonicalPath() {
		return getPath();
	}

	/** The path with symbolic links resolved (local paths only; others as their canonical path). */
	public final String getRealPath() {
		String path = getCanonicalPath();
		if (path != null && path.startsWith("/")) {
			try {
				// Resolves links through java.io.File; on an IO error the unresolved path is
				// returned, and paths not starting with "/" pass through untouched.
				return new java.io.File(path).getCanonicalPath();
			} catch (IOException e) {
				return path;
			}
		}
		return path;
	}

	@Override
	public InputStream openInputStream2() {
		// getDocumentFile returns null by default, so unless a subclass supplies a handle, the
		// stream sniffing in getMimeType finds no stream and logs it.
		return getDocumentFile();
	}

	@Override
	public FileEntry resolve() {
		return this;
	}

	@Override
	public boolean isRemote() {
		return this instanceof DropboxFile;
	}

	@Override
	public RandomAccessHandle getDocumentFile() {
		return null;
	}

	@Override
	public Uri getUri() {
		// A null path gives a null Uri.
		Uri uri = null;
		String path = getPath();
		if (path != null) {
			uri = Uri.parse(path);
		}
		return uri;
	}

	@SuppressWarnings("JavadocReference")
    @Override
	public String getMimeType() {
		String mime = null;

		// Tries three sources in order: the extension table, Android's MimeTypeMap for the
		// lowercased extension, then content sniffing from the first bytes of the stream, which is
		// closed whatever happens.
		String ext = getExtension();
		for (int i=0; i<arcExt.length; i++) {
			if (arcExt[i].equals(ext)) {
				mime = arcMime[i];
				break;
			}
		}

		// in case we have no mime type for the file, try to guess it from file extension
		if (mime == null && ext != null) {
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
		}
		// guess MIME type from the first bytes in the body.
		if (mime == null) {
			InputStream input = null;
			try {
				input = openInputStream2();
				if (input != null) {
					mime = URLConnection.guessContentTypeFromStream(input);
				}
				else {
					Log.e("3c.files", "No stream on " + getFullPath());
				}
			} catch (Exception e) {
				Log.e("3c.files", "Failed to get MIME type of " + getFullPath(), e);
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
			}
		}
		// A result containing "null", or no result at all, becomes "unknown", so callers never
		// receive null.
		if (mime != null) {
			if (mime.contains("null")) {
				return "unknown";
			}
		}
		else {
			return "unknown";
		}
		return mime;
	}

	/**
	 * Lowercased text after the last dot, e.g. "Photo.JPG" gives "jpg"; a null name or one without
	 * a dot falls through to the final return.
	 */
	public String getExtension() {
		String name = getName();
		if (name != null) {
			// find the last dot
			int i = name.lastIndexOf('.');
			// if we have a dot and it's not last character
			if (i != -1 && i < name.length()) {
				// return extension
				return name.substring(i + 1).toLowerCase(Locale.US);
			}
		}
		return "";
	}

	@SuppressWarnings("unused")
	public final int getIconResource(boolean root) {
		// A directory, or an entry whose type check throws, gets the folder icon; other entries
		// match the table ignoring case and fall back to the plain file icon.
		try {
			if (isDirectory())
				return R.drawable.up_folder;
		}
		catch (Exception e) {
			return R.drawable.up_folder;
		}
		String ext = getExtension();
		for (int i=0; i<arcExt.length; i++) {
			if (arcExt[i].compareToIgnoreCase(ext) == 0) {
				return arcImg[i];
			}
		}
		return R.drawable.file;
	}
}
