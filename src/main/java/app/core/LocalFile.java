package app.core;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import lib3c.lib3c_root;

/**
 * A file or folder on the device's own file systems (/sdcard, /data, ...), through java.io.File,
 * falling back to the root shell where the app itself has no access.
 */
public final class LocalFile extends FileBase {
	public final File file;

	public LocalFile(String path) {
		this(new File(path));
	}

	public LocalFile(File file) {
		this.file = file;
	}

	private static boolean root() {
		return lib3c_root.rootReady || lib3c_root.pseudoRoot;
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public String getPath() {
		return file.getPath();
	}

	@Override
	public String getDisplayPath() {
		return file.getPath();
	}

	@Override
	public FileEntry getParent() {
		File parent = file.getParentFile();
		return parent == null ? null : new LocalFile(parent);
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public boolean exists() {
		return file.exists() || (root() && lib3c_root.fileExists(file.getPath()));
	}

	@Override
	public void getType() {
		if (file.isDirectory()) {
			type = 2;
			return;
		}
		type = file.exists() ? 0 : 1;
		try {
			// A link when its real path differs from its real folder plus its name
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null && !file.getCanonicalFile().equals(new File(parent.getCanonicalFile(), file.getName()))) {
				type = 3;
			}
		} catch (IOException e) {
			Log.w("3c.files", "Cannot resolve " + file.getPath());
		}
	}

	@Override
	public long length() {
		if (fileLength == -1) {
			fileLength = file.length();
		}
		return fileLength;
	}

	@Override
	public long lastModified() {
		if (modifiedTime == -1) {
			modifiedTime = file.lastModified();
		}
		return modifiedTime;
	}

	// Free space in kilobytes, like the other back-ends
	@Override
	public long getFreeSpace() {
		return file.getUsableSpace() / 1024;
	}

	@Override
	public boolean delete() {
		if (file.delete() || !file.exists()) {
			return true;
		}
		return root() && lib3c_root.rmFile(file.getPath(), file.isDirectory()) && !lib3c_root.fileExists(file.getPath());
	}

	@Override
	public boolean createFolder(boolean root) {
		if (file.isDirectory() || file.mkdirs()) {
			return true;
		}
		return root && root() && lib3c_root.makeDir(file.getPath()) && lib3c_root.fileExists(file.getPath());
	}

	@Override
	public FileEntry[] listFiles(FileEntryFilter filter) {
		String[] names = file.list();
		if (names == null && root()) {
			ArrayList<String> lines = lib3c_root.runCommand("ls -a '" + file.getPath().replace("'", "'\\''") + "'", true);
			if (lines != null) {
				lines.remove(".");
				lines.remove("..");
				names = lines.toArray(new String[0]);
			}
		}
		if (names == null) {
			return new FileEntry[0];
		}
		List<FileEntry> ans = new ArrayList<>();
		for (String name : names) {
			LocalFile child = new LocalFile(new File(file, name));
			if (filter == null || filter.accept(child)) {
				ans.add(child);
			}
		}
		return ans.toArray(new FileEntry[0]);
	}

	@Override
	public InputStream openInputStream2() {
		try {
			return new FileInputStream(file);
		} catch (IOException e) {
			Log.w("3c.files", "Cannot read " + file.getPath() + ": " + e.getMessage());
			return null;
		}
	}

	// Opens for writing, creating it through the root shell with open rights when the app may not
	@Override
	public OutputStream openOutputStream() {
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory()) {
			new LocalFile(parent).createFolder(true);
		}
		try {
			return new FileOutputStream(file);
		} catch (IOException e) {
			if (root() && lib3c_root.touchFile(file.getPath()) && lib3c_root.rootChmod(true, false, "666", file.getPath())) {
				try {
					return new FileOutputStream(file);
				} catch (IOException e2) {
					e = e2;
				}
			}
			Log.e("3c.files", "Cannot write " + file.getPath(), e);
			return null;
		}
	}

	// Sets the modification time, of a folder too, and keeps the content; a missing file is created
	@Override
	public boolean touch() {
		if (!file.exists()) {
			return finishWrite();
		}
		return file.setLastModified(System.currentTimeMillis()) || (root() && lib3c_root.touchFile(file.getPath()));
	}

	@Override
	public RandomAccessHandle getDocumentFile() {
		final RandomAccessFile raf;
		try {
			raf = new RandomAccessFile(file, "r");
		} catch (IOException e) {
			Log.w("3c.files", "Cannot read " + file.getPath() + ": " + e.getMessage());
			return null;
		}
		return new RandomAccessHandle() {
			@Override
			public void seek(long offset) throws IOException {
				raf.seek(offset);
			}

			@Override
			public int read() throws IOException {
				return raf.read();
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return raf.read(b, off, len);
			}

			@Override
			public void close() throws IOException {
				raf.close();
			}
		};
	}

	@Override
	public Uri getUri() {
		return Uri.fromFile(file);
	}

	@Override
	public boolean isLocalPath() {
		return true;
	}

	// Local and readable by the app, and under one of the given folders when there are any
	@Override
	public boolean isLocalFile(String[] binaries) {
		if (binaries != null) {
			boolean under = false;
			for (String dir : binaries) {
				under |= dir != null && file.getPath().startsWith(dir);
			}
			if (!under) {
				return false;
			}
		}
		return file.canRead();
	}
}
