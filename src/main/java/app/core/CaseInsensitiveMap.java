package app.core;

import java.util.HashMap;
import java.util.Locale;

/**
 * A map keyed by file entries, where entries whose paths differ only by case or a trailing
 * slash share the same key.
 *
 * @param <Metadata> the type of the values associated with FileEntry objects.
 */
public final
class CaseInsensitiveMap<Metadata> extends HashMap<FileEntry, Metadata> {
	public final HashMap<String, FileEntry> keyIndex = new HashMap<>();

	/**
	 * Remove all the mappings from this map.
	 */
	@Override
	public final void clear() {
		synchronized (this) {
            keyIndex.clear();
			super.clear();
		}
	}

	/**
	 * Return the normalized storage key for a file.
	 *
	 * @param key the file
	 * @return a string with the key
	 */
	public static String normalizeKey(FileEntry key) {
		String ans = key.getPath();
		if (ans == null)
			return "";
		if (ans.endsWith("/"))
			ans = ans.substring(0, ans.length() - 1);
		ans = ans.toLowerCase(Locale.getDefault());

		return ans;
	}

	/**
	 * Get the value linked to a file
	 * @param access the file for the value
	 * @return the associated value
	 */
	public final Metadata getValue(FileEntry access) {
		// Shortcut
		if (access == null) {
			return null;
		}

		Metadata ans = null;
		FileEntry key;

		synchronized (this) {
			key = keyIndex.get(normalizeKey(access));
			if (key != null) {
				ans = get(key);
			}
		}

		return ans;
	}

	/**
	 * Associate a value with a file, reusing the file already stored under the same normalized key.
	 *
	 * @param key   the file
	 * @param value the value
	 * @return the previous value
	 */
	@Override
	public final Metadata put(FileEntry key, Metadata value) {
		FileEntry old;

		synchronized (this) {
			String sKey = normalizeKey(key);
			old = keyIndex.get(sKey);
			if (old == null) {
				// Map this file to its normalized path
				keyIndex.put(sKey, key);
				return super.put(key, value);
			}
			return super.put(old, value);
		}
	}
}
