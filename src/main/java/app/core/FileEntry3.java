package app.core;

/**
 * Base of the server files whose parent is named getParentFile.
 */
public abstract class FileEntry3 extends FileBase {
	public abstract FileEntry getParentFile();

	@Override
	public FileEntry getParent() {
		return getParentFile();
	}

	public final FileEntry[] listEntries(FileEntryFilter filter) {
		return listFiles(filter);
	}
}
