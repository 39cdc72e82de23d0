package app.core;

import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file or folder, local, a document, or on a server. Implementations (FileBase and its kin) give
 * the primitives; the other names that callers use lead back to them.
 */
public interface FileEntry {
	String getName();

	long length();

	boolean delete();

	FileEntry[] listFiles(FileEntryFilter filter);

	boolean isValid();

	void getType();

	String getPath();

	String getDisplayPath();

	String getFullPath();

	String getCanonicalPath();

	String getMimeType();

	Uri getUri();

	InputStream openInputStream2();

	RandomAccessHandle getDocumentFile();

	FileEntry resolve();

	boolean matches(FileEntry file);

	boolean isRemote();

	boolean isLocalPath();

	boolean isLocalFile(String[] binaries);

	boolean finishWrite();

	FileSystemHandle getFileSystem();

	default FileEntry getParent() {
		return null;
	}

	default boolean isDirectory() {
		return false;
	}

	default boolean exists() {
		return isValid();
	}

	/** Whether a connection's location can be reached (the connection editor's test). */
	default boolean test() {
		return exists();
	}

	default boolean createFolder(boolean parents) {
		return false;
	}

	default OutputStream openOutputStream() {
		return null;
	}

	default long getFreeSpace() {
		return -1;
	}

	default long lastModified() {
		return 0;
	}

	default boolean touch() {
		return finishWrite();
	}

	default FileEntry[] listFiles() {
		return listFiles(null);
	}

	default boolean mkdirs(boolean parents) {
		return createFolder(parents);
	}

	default boolean createNewFile() {
		return finishWrite();
	}

	default boolean canRead() {
		return exists();
	}

	default boolean isAccessible() {
		return exists();
	}

	default boolean isPresent() {
		return exists();
	}

	default String getAbsolutePath() {
		return getPath();
	}

	default String getDisplayName() {
		return getName();
	}

	default FileEntry getParentEntry() {
		return getParent();
	}

	default InputStream getInputStream() {
		return openInputStream2();
	}

	default InputStream openInputStream() {
		return openInputStream2();
	}

	default InputStream openInput() {
		return openInputStream2();
	}

	default OutputStream getOutputStream() {
		return openOutputStream();
	}

	default OutputStream openOutput() {
		return openOutputStream();
	}

	default boolean isLocal() {
		return isLocalPath();
	}

	default boolean isSameFile(FileEntry file) {
		return matches(file);
	}

	default FileEntry resolveLink() {
		return resolve();
	}

	default Uri toUri() {
		return getUri();
	}
}
