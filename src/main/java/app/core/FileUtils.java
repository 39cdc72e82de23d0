package app.core;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import lib3c.lib3c_root;

/**
 * Paths, children of folders, whole-file reads, and a few device toggles.
 */
public final class FileUtils {
	public static final byte[] emptyBytes = new byte[0];

	private FileUtils() {
	}

	public static String joinPath(String parent, String name) {
		if (parent == null || parent.isEmpty()) {
			return name;
		}
		return parent.endsWith("/") ? parent + name : parent + "/" + name;
	}

	public static FileBase getChild(String parent, String name) {
		return FileFactory.get(joinPath(parent, name));
	}

	public static FileBase getChild(FileEntry parent, String name) {
		return getChild(parent.getPath(), name);
	}

	public static FileEntry[] getFiles(String[] paths) {
		FileEntry[] files = new FileEntry[paths.length];
		for (int i = 0; i < paths.length; i++) {
			files[i] = FileFactory.get(paths[i]);
		}
		return files;
	}

	// The entries (one folder per backed-up app) inside every backup path that is set
	public static FileEntry[] listBackupFiles(String[] paths) {
		ArrayList<FileEntry> files = new ArrayList<>();
		if (paths != null) {
			for (String path : paths) {
				FileEntry[] entries = path != null && !path.isEmpty() ? FileFactory.get(path).listFiles(null) : null;
				if (entries != null) {
					files.addAll(java.util.Arrays.asList(entries));
				}
			}
		}
		return files.toArray(new FileEntry[0]);
	}

	// The lines of a text file; none when it cannot be read
	public static String[] readLines(String path) {
		ArrayList<String> lines = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} catch (IOException e) {
			Log.w("3c.lib", "Cannot read " + path + ": " + e);
		}
		return lines.toArray(new String[0]);
	}

	// The whole text of a file, lines joined with '\n'; null when it cannot be read
	public static String readFile(String path) {
		StringBuilder sb = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (sb.length() != 0) {
					sb.append('\n');
				}
				sb.append(line);
			}
		} catch (IOException e) {
			return null;
		}
		return sb.toString();
	}

	public static void startForeground(Service service, int id, Notification notification, int type) {
		if (Build.VERSION.SDK_INT >= 29) {
			service.startForeground(id, notification, type);
		} else {
			service.startForeground(id, notification);
		}
	}

	// One column of the first row a content query gives, or null
	public static String queryString(Context context, Uri uri, String column) {
		try (Cursor c = context.getContentResolver().query(uri, new String[] {column}, null, null, null)) {
			if (c != null && c.moveToFirst() && !c.isNull(0)) {
				return c.getString(0);
			}
		} catch (Exception e) {
			Log.w("3c.lib", "Failed query " + uri + ": " + e);
		}
		return null;
	}

	// Switches Wi-Fi and returns whether it was on before
	@SuppressWarnings("deprecation")
	public static boolean setWifiEnabled(Context context, boolean enabled) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm == null) {
			return false;
		}
		boolean was = wm.isWifiEnabled();
		if (was != enabled && !wm.setWifiEnabled(enabled)) {
			lib3c_root.runRootScript("svc wifi " + (enabled ? "enable" : "disable"), true);
		}
		return was;
	}

	// Switches mobile data (through the root shell) and returns whether it was on before
	public static boolean setDataEnabled(Context context, boolean enabled) {
		boolean was = Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
		if (was != enabled) {
			lib3c_root.runRootScript("svc data " + (enabled ? "enable" : "disable"), true);
		}
		return was;
	}

	/**
	 * The prefs file (first) and key (second) that the consent storage keeps key under: the app's
	 * default shared prefs and the key itself; null for an empty key.
	 */
	public static SessionManager resolveKey(Context context, String key) {
		if (key == null || key.isEmpty()) {
			return null;
		}
		return new SessionManager(context.getPackageName() + "_preferences", key);
	}
}
