package app.core;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

/**
 * A file or folder inside a zip or apk, read-only: "zip://<archive>/<inner path>", where the
 * archive ends at its first ".zip" or ".apk" segment, or "zip://<archive>:<inner path>"; with no
 * inner path it is the archive's root. The entries of one archive share its ZipArchive.
 */
public final class ZipEntryFile extends FileBase {
	private static final Pattern PATH = Pattern.compile("(.+?\\.(?:zip|apk))(?:[/:](.*))?", Pattern.CASE_INSENSITIVE);

	public final Archive archive;
	// inner path without leading or trailing "/", "" for the archive's root
	public final String inner;
	public final ArchiveEntry entry;

	public ZipEntryFile(String path) {
		String rest = path.substring("zip://".length());
		Matcher m = PATH.matcher(rest);
		String name = "";
		if (m.matches()) {
			rest = m.group(1);
			name = m.group(2) == null ? "" : ZipArchiveEntry.normalizeName(m.group(2));
		}
		archive = new ZipArchive(rest, true);
		inner = name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
		ArchiveEntry found = archive.findEntry(inner);
		entry = found != null || inner.isEmpty() ? found : archive.findEntry(inner + "/");
	}

	private ZipEntryFile(Archive archive, String inner, ArchiveEntry entry) {
		this.archive = archive;
		this.inner = inner;
		this.entry = entry;
	}

	@Override
	public String getName() {
		String path = inner.isEmpty() ? archive.getPath() : inner;
		return path.substring(path.lastIndexOf('/') + 1);
	}

	@Override
	public String getPath() {
		return "zip://" + archive.getPath() + (inner.isEmpty() ? "" : "/" + inner);
	}

	@Override
	public boolean isValid() {
		return archive.isValid() && (inner.isEmpty() || entry != null || listFiles(null).length > 0);
	}

	@Override
	public void getType() {
		type = !isValid() ? 1 : entry == null || entry.isDirectory() ? 2 : 0;
	}

	@Override
	public long length() {
		return entry == null ? 0 : entry.getSize();
	}

	@Override
	public long lastModified() {
		return entry instanceof ZipEntry ? ((ZipEntry) entry).getTime() : 0;
	}

	@Override
	public boolean delete() {
		return false;
	}

	// The entries right below this folder, with the sub-folders that the zip holds only files of
	@Override
	public FileEntry[] listFiles(FileEntryFilter filter) {
		LinkedHashMap<String, ArchiveEntry> children = new LinkedHashMap<>();
		ArrayList entries = archive.getEntries();
		String prefix = inner.isEmpty() ? "" : inner + "/";
		for (int i = 0; entries != null && i < entries.size(); i++) {
			ArchiveEntry e = (ArchiveEntry) entries.get(i);
			String name = e.getName();
			int slash = name.indexOf('/', prefix.length());
			if (name.length() > prefix.length() && name.startsWith(prefix)) {
				if (slash == -1 || slash == name.length() - 1) {
					children.put(slash == -1 ? name : name.substring(0, slash), e);
				} else {
					children.putIfAbsent(name.substring(0, slash), null);
				}
			}
		}
		List<FileEntry> ans = new ArrayList<>();
		for (Map.Entry<String, ArchiveEntry> child : children.entrySet()) {
			ZipEntryFile file = new ZipEntryFile(archive, child.getKey(), child.getValue());
			if (filter == null || filter.accept(file)) {
				ans.add(file);
			}
		}
		return ans.toArray(new FileEntry[0]);
	}

	@Override
	public InputStream openInputStream2() {
		return entry == null || entry.isDirectory() ? null : archive.openEntryStream(entry);
	}
}
