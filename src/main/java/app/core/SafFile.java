package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.system.Os;
import android.system.StructStatVfs;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import lib3c.lib3c_root;

final public
class SafFile extends FileBase
{
	/**
	 * The document backing this file.
	 */
	public DocumentNode document;

	/**
	 * The cached file name
	 */
	public String name;

	/**
	 * Build a SAF file from a document node
	 * @param docNode - the document node
	 */
	public SafFile(DocumentNode docNode) {
		this.document = docNode;
		this.name = docNode.getName();
	}

	/**
	 * Build a SAF file from a regular file object.
	 *
	 * @param file a regular file object
	 */
	public SafFile(FileBase file) {
		Context context = lib3c_root.getAppContext();
		this.document = file == null ? null : DocumentUtils.getDocument(context, file.getPath());
	}

	/**
	 * Build a SAF file from a document Uri string, resolving it if required.
	 *
	 * @param name the document Uri string
	 */
	public SafFile(String name) {
		String path;
		int pos;
		int start;
		int noEnd;

		start = Math.max(name.lastIndexOf('%') + 1, name.indexOf("/document/") + 10);
		if (start > 10) {
			// Encode the document part of the Uri properly
			String rel = name.substring(start);
			try {
				rel = URLEncoder.encode(rel.replace(" ", "%20"), "UTF-8").replace("%2520", "%20");
			}
			catch (UnsupportedEncodingException ignored) {
			}
			path = name.substring(0, start) + rel;
		}
		else {
			path = name;
		}

		if (path.lastIndexOf('/') == path.length() - 1) {
			path = path.substring(0, path.length() - 1);
		}

		noEnd = path.lastIndexOf("");
		if (noEnd == path.length() - 3) {
			path = path.substring(0, path.length() - 3);
		}

		try {
			document = DocumentNode.fromUri(lib3c_root.getAppContext(), Uri.parse(path));
			if (document.getName() == null) {
				noEnd = path.lastIndexOf("");
				if (noEnd == -1) {
					noEnd = path.lastIndexOf("");
				}
				if (noEnd != -1) {
					this.name = path.substring(noEnd + 3);
				}
			}

			if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.Q) && noEnd != -1 && !path.substring(0, noEnd - 10).contains("") && path.substring(noEnd).contains("")) {
				symlinkTarget = path.substring(0, noEnd) + decodeUrl(path.substring(noEnd));

				pos = path.indexOf("");
				String parent = path.substring(0, pos);
				String rest = path.substring(pos + 3);

				DocumentNode child, test1 = DocumentNode.fromUri(lib3c_root.getAppContext(), Uri.parse(parent));
				// Resolve all parts one by one from the parent document
				String[] parts = decodeUrl(rest).split("/");
				int last = parts.length;
				boolean stop = false;
				for (int i = 0; i<last && !stop; i++) {
					String part = parts[i];
					child = test1.findFile(part);
					if (child == null) {
						if (last == 1 || i != last - 1) {
							// Not last part or not one part only: failed
							test1 = null;
						} else {
							// Only the last part is missing: create a new document from parent and name
							test1 = DocumentNode.fromUri(lib3c_root.getAppContext(), Uri.parse(test1.getUri() + "" + part));
							// Keep name
							this.name = part;
						}
						stop = true;
					}
					else {
						test1 = child;
					}
				}

				if (test1 != null) {
					if (test1.getName() == null) {
						noEnd = path.lastIndexOf("");
						if (noEnd == -1) {
							noEnd = path.lastIndexOf("");
						}
						if (noEnd != -1) {
							this.name = path.substring(noEnd + 3);
						}
					}
					document = test1;
				}
			}
			if (document == null) {
				Log.e("3c.files", "Failed to create document from " + path);
			}
		}
		catch (Exception e) {
			// Fall back to a single document built from the original string
			try {
				Context context = lib3c_root.getAppContext();
				Uri uri = Uri.parse(name);
				DocumentNode single = new DocumentNode(null);
				single.context = context;
				single.uri = uri;
				document = single;
			}
			catch (Exception error) {
				Log.e("3c.files", "Cannot create single document " + name);
			}
		}
	}

	/**
	 * Get whether the file object has a document or not.
	 *
	 * @return - true if the file object has a document
	 */
	@Override
	public final boolean isValid() {
		return document != null;
	}

	@Override
	public final long length() {
		if (modifiedTime != -1) {
			return modifiedTime;
		}
		if (document != null) {
			modifiedTime = document.length();
			return modifiedTime;
		}
		return 0;
	}

	@Override
	public final long lastModified() {
		if (sizeBytes != -1) {
			return sizeBytes;
		}
		if (document != null) {
			sizeBytes = document.lastModified();
			return sizeBytes;
		}
		return 0;
	}

	/**
	 * Returns the free space of the file system holding this file.
	 *
	 * @return A {@code long} with the number of free kilobytes, or 0 on failure.
	 */
	@Override
	public final long getFreeSpace()
	{
		try (ParcelFileDescriptor descriptor = lib3c_root.getAppContext().getContentResolver().openFileDescriptor(document.getUri(), "")) {
			if (descriptor != null) {
				StructStatVfs stat = Os.fstatvfs(descriptor.getFileDescriptor());
				return (stat.f_bfree * stat.f_bsize) / (long) 1024;
			}
		} catch (Exception e) {
			Log.e("3c.files", "Cannot get free space", e);
		}
		return 0;
	}

	/**
	 * Get a human / file system readable name for the file object.
	 *
	 * @return a string
	 */
	@Override
	public final String getName() {
		if (name != null) {
			return name;
		}
		if (document == null)
			return name;
		if (document.getName() != null) {
			name = document.getName();
		}
		return name;
	}

	/**
	 * Get the parent of this file object, from the parent document or from the Uri.
	 *
	 * @return the parent, or null if none
	 */
	@Override
	public final FileEntry getParent() {
		if (document != null) {
			DocumentNode parentNode = document.parent;
			if (parentNode != null) {
				return new SafFile(parentNode);
			}
			String uri = document.getUri().toString();
			int start = uri.indexOf("/document/");
			if (start != -1) {
				int length = uri.length();
				start += 10;
				if (length > start) {
					int noEnd = uri.lastIndexOf("");
					if (noEnd == -1) {
						noEnd = uri.lastIndexOf("");
					}
					if (noEnd > 2) {
						name = uri.substring(noEnd + 3);
						String parentPath = uri.substring(0, noEnd);
						SafFile parent = new SafFile(parentPath);
						if (parent.isDirectory3() || !parentPath.endsWith("")) {
							return parent;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get a human / file system readable full path (directory) for the file
	 * object.
	 *
	 * @return a string
	 */
	@Override
	public final String getDisplayPath() {
		if (symlinkTarget == null) {
			if (document == null)
				symlinkTarget = "";
			else {
				// The Uri is for all intents and purposes a URL-type path
				String ignored = document.getUri().toString();
				int start = ignored.indexOf("/document/");
				int start2 = start + 10;
				if (start2 > 10) {
					ignored = ignored.substring(0, start2) + decodeUrl(ignored.substring(start2));
				}

				if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.Q) && start2 > 10 && !ignored.substring(0, start).contains("")) {
					List<String> parts = new ArrayList<>();
					// Walk up the parents, remembering their names and the topmost Uri
					String root = null;
					SafFile test = this;
					while (true) {
						test = (SafFile)test.getParent();
						if (test == null) {
							break;
						}
						parts.add(0, test.getName());
						root = test.getUri().toString();
					}
					if (!parts.isEmpty() && !ignored.substring(start2).contains("/")) {
						parts.remove(0);
						StringBuilder str = new StringBuilder(StringUtils2.concat(root, "/"));
						for (String part : parts) {
							str.append(part).append("/");
						}
						ignored = str + getName();
					}
				}
				symlinkTarget = ignored;
			}
		}
		return symlinkTarget;
	}

	/**
	 * Get the part of the display path after the document marker.
	 *
	 * @return a string
	 */
	@Override
	public final String getFullPath() {
		String ans = getDisplayPath();
		int start = ans.indexOf("/document/") + 10;
		if (start > 10) {
			ans = ans.substring(start);
		}
		return ans;
	}

	/**
	 * Get a reader over the input stream of this file.
	 *
	 * @return a reader starting at position 0
	 */
	@Override
	public final RandomAccessHandle getDocumentFile() {
		DocumentStream stream = new DocumentStream(0);
		stream.document = this;
		stream.position = 0L;
		stream.stream = openInputStream2();

		return stream;
	}

	/**
	 * Get the Uri for the file object.
	 *
	 * @return the Uri
	 */
	@Override
	public final Uri getUri() {
		if (document == null)
			return null;
		return document.getUri();
	}

	/**
	 * Test if the document is a directory.
	 *
	 * @return true if the path is a directory
	 */
	public final boolean isDirectory3() {
		if (document == null)
			return false;
		return document.isDirectory();
	}

	@Override
	public final void getType() {
		if (document == null) {
			return;
		}
		boolean dir;
		switch (document.kind) {
			case 0:
				dir = "vnd.android.document/directory".equals(FileUtils.queryString(document.context, document.uri, "mime_type"));
				break;
			default:
				dir = "vnd.android.document/directory".equals(FileUtils.queryString(document.context, document.uri, "mime_type"));
				break;
		}
		if (dir) {
			type = 2;
			return;
		}
		if (document.isFile()) {
			type = 3;
			return;
		}
		type = 1;
	}

	/**
	 * Documents are never hidden.
	 *
	 * @return {@code false}
	 */
	public final boolean isHidden() {
		return false;
	}

	/**
	 * Returns an input stream that reads the contents of this file.  The user of this method should
	 * take care to close the byte stream when finished.
	 *
	 * @return a {@code InputStream} to read the contents of this file.
	 */
	@Override
	public final InputStream openInputStream2() {
		try {
			if (document != null) {
				return lib3c_root.getAppContext().getContentResolver().openInputStream(document.getUri());
			}
			Log.e("3c.lib", "No document for " + name + "");
		}
		catch (Exception error) {
			if (error.getMessage() != null && !error.getMessage().contains("FileNotFound"))
				Log.w("3c.lib", "Error opening document input stream " + document.getUri() + "" + getDisplayPath(), error);
		}
		return null;
	}

	/**
	 * Returns an output stream that writes contents to this file.  The user of this method should
	 * take care to close the byte stream when finished.
	 *
	 * @return a {@code OutputStream} to write the contents of this file.
	 */
	@Override
	public final OutputStream openOutputStream() {
		FileEntry parent;
		SafFile temp;
		DocumentNode created;

		try {
			if (!isDirectory3() && (document == null || !document.isFile())) {
				// A new file: create it in the parent folder first
				parent = getParent();
				temp = ((SafFile)parent).createChild(getName(), super.getExtension());
				if (temp != null && (created = temp.document) != null) {
					document = created;
					name = temp.name;
				}
				else {
					Log.e("3c.lib", "Failed creating file document named " + temp + " / NULL!");
				}
			}
			if (document != null) {
				return lib3c_root.getAppContext().getContentResolver().openOutputStream(document.getUri(), "wt");
			}
		}
		catch (Exception error) {
			Log.e("3c.lib", "Error opening document output stream " + error.getMessage(), error);
		}
		return null;
	}

	/**
	 * Returns the cached canonical path, which is the display path.
	 *
	 * @return An absolute path string for this file.
	 */
	@Override
	public final String getCanonicalPath() {
		if (mimeCache == null) {
			mimeCache = getDisplayPath();
		}
		return mimeCache;
	}

	/**
	 * Create a file object in this folder
	 *
	 * @return the new file object, or null on failure
	 */
	public final SafFile createChild(String name, String mime) {
		if (document == null)
			return null;
		boolean needRename;
		if (mime != null && !mime.isEmpty()) {
			needRename = false;
		}
		else {
			needRename = true;
			mime = "text/plain";
		}
		DocumentNode parent = document;
		String displayName = decodeUrl(name);
		switch (parent.kind) {
			case 0:
				throw new UnsupportedOperationException();
			default: {
				Context context = parent.context;
				Uri parentUri = parent.uri;
				DocumentNode child = null;
				Uri uri = null;
				try {
					uri = DocumentsContract.createDocument(context.getContentResolver(), parentUri, mime, displayName);
				}
				catch (Exception ignored) {
				}
				if (uri != null) {
					child = new DocumentNode(parent, context, uri);
				}
				if (child != null) {
					if (needRename) {
						// Set correct name if required
						child.renameTo(name);
					}
					return new SafFile(child);
				}
				break;
			}
		}
		return null;
	}

	/**
	 * Get a list of File with filtering
	 *
	 * @return an array of files, or empty array if none
	 */
	@Override
	public final FileEntry[] listFiles(FileEntryFilter filter) {
		if (document == null)
			return new FileEntry[0];

		List<FileEntry> ans = new ArrayList<>();

		try {
			DocumentNode[] children = document.listFiles();
			SafFile file;
			String nameTree;

			for (DocumentNode child : children) {

				nameTree = child.getName();
				if (nameTree != null) {
					file = new SafFile(child);
					file.sizeBytes = child.lastModified();
					if (child.isFile()) {
						file.modifiedTime = child.length();
					}

					file.name = nameTree;
					file.type = child.isFile() ? 3 : 2;

					if (filter == null || filter.accept(file)) {
						ans.add(file);
					}

				}
			}

			// Add a placeholder "data" folder inside primary:Android
			if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.R) && getFullPath().endsWith("primary:Android")) {
				SafFile datum = (SafFile)FileUtils.getChild(getDisplayPath(), "data");
				datum.type = 2;
				datum.name = "data";

				if (filter == null || filter.accept(datum)) {
					ans.add(datum);
				}
			}
			return ans.toArray(new FileEntry[0]);
		}
		catch (Exception e) {
			if (filter != null && e.getMessage() == null) {
				e.toString();
			}
		}

		return new FileEntry[0];
	}

	/**
	 * Get a list of docs in the folder
	 *
	 * @return an array of Docs, or empty array if none
	 */
	public final FileEntry[] listDocuments() {
		if (document == null)
			return new FileEntry[0];

		List<FileEntry> ans = new ArrayList<>();

		DocumentNode[] children = document.listFiles();

		for (DocumentNode child : children) {

			String nameTree = child.getName();
			if (nameTree != null) {
				ans.add(new SafFile(child));
			}
		}

		return ans.toArray(new FileEntry[0]);
	}

	/**
	 * Delete the document of this file.
	 *
	 * @return {@code true} if the file is deleted, otherwise {@code false}.
	 */
	@Override
	public final boolean delete() {
		boolean ans = false;

		if (document != null) {
			try {
				switch (document.kind) {
					case 0:
						ans = DocumentsContract.deleteDocument(document.context.getContentResolver(), document.uri);
						break;
					default:
						ans = DocumentsContract.deleteDocument(document.context.getContentResolver(), document.uri);
						break;
				}
			}
			catch (Exception ignored) {
			}
		}

		return ans;
	}

	/**
	 * Looks the document up again in its parent, refreshing the parent if needed.
	 *
	 * @return {@code true} if the file exists, otherwise {@code false}.
	 */
	public final boolean refresh(boolean raw) {
		boolean ans = false;

		if (document != null) {
			SafFile parent = (SafFile)getParent();

			DocumentNode child  = null;
			if (parent != null && parent.document != null) {
				String stripeName = decodeUrl(getName());
				child = parent.document.findFile(stripeName);
				if (child != null) {
					document = child;
					ans = true;
				}

				if (child == null && parent.refresh(false)) {
					// Parent was refreshed, retry resolution
					child = parent.document.findFile(stripeName);
					if (child != null) {
						document = child;
						ans = true;
					}
				}

				if (child != null && !stripeName.equals(child.getName()) ) {
					renameTo(this);
				}
			}
		}

		return ans;
	}

	/**
	 * Rename the document using the name of the provided file.
	 * @return - true on success
	 */
	public final boolean renameTo(FileBase dest) {
		boolean ans = false;

		if (document != null && !getName().equals(dest.getName())) {
			ans = document.renameTo(decodeUrl(dest.getName()));
		}

		return ans;
	}

	/**
	 * Get the mime type of the document, or the default one for directories and unknown types.
	 *
	 * @return the mime type
	 */
	@Override
	public final String getMimeType() {
		if (document != null) {
			String mime;
			switch (document.kind) {
				case 0:
					mime = FileUtils.queryString(document.context, document.uri, "mime_type");
					if ("vnd.android.document/directory".equals(mime)) {
						mime = null;
					}
					break;
				default:
					mime = FileUtils.queryString(document.context, document.uri, "mime_type");
					if ("vnd.android.document/directory".equals(mime)) {
						mime = null;
					}
					break;
			}
			if (mime != null) {
				return mime;
			}
		}
		return super.getMimeType();
	}

	/**
	 * Decode URLs.
	 */
	public static String decodeUrl(String path) {
		try {
			return URLDecoder.decode(path, "UTF-8");
		}
		catch (UnsupportedEncodingException ignored) {
			return path.replace("", "/");
		}
	}
}
