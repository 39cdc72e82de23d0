/*
 * Holds what is shown or acted on for one app as a mutable record of public fields. The fields
 * fall into installed-package details, backup details and per-app tweak flags. Callers fill and
 * read the fields directly. The only behaviour is compareTo, which reads sortKey alone so that
 * collections of these records can be sorted by it.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class AppInfo2 implements Comparable {
	public String packageName;
	public String title;
	public String appLabel;
	public Drawable icon;
	public PackageInfo packageInfo;
	public ApplicationInfo applicationInfo;
	public boolean isEnabled;
	public boolean isSystem;
	public String iconName;
	public boolean isSelected;
	public boolean isChecked;
	public int flags;
	public int state;
	public int uid;
	public int pid;
	/**
	 * Both lists are created for each instance and declared final, so they are never null and can
	 * only be changed in place, not replaced. They are raw lists, so element types are not
	 * checked.
	 */
	public final ArrayList widgets = new ArrayList();
	public final ArrayList receivers = new ArrayList();
	public BackupInfo backupInfo;
	public int category;
	public boolean isSuspended;
	public boolean isHidden;
	public int sortOrder;
	public boolean isFavorite;
	public boolean isLocked;
	public long dataSize;
	public long installTime;
	public long lastUsed;
	/**
	 * compareTo reads only this field. Changing it after a list has been sorted does not reorder
	 * that list.
	 */
	public String sortKey;
	public String versionName;
	public int versionCode;
	public String processName;
	public int targetSdk;
	public boolean isLaunchable;
	public boolean isDebuggable;
	public boolean isInstalled;
	public String taskAffinity;
	public int iconResId;
	public boolean isPinned;
	public boolean isVisible;
	public boolean isRunning;
	public boolean isStopped;
	public boolean isEnabledForUser;

	// Installed package, as the list, the backups tab and the tasks read it.
	public ApplicationInfo appInfo;
	public String label;
	public String name;
	public String appName;
	public String sourcePath;
	public String apkPath;
	public String path;
	public String tags;
	public long tagsUpdated;
	public long lastUpdateTime;
	public Drawable iconDrawable;
	public int appSize;
	public int currentVersionCode;
	public String currentVersionName;
	public int versionDiff;
	public int versionCodeDelta;
	public boolean system;
	public boolean systemApp;
	public boolean vendor;
	public boolean vendorApp;
	public boolean isVendor;
	public boolean persistentApp;
	public boolean isPersistent;
	public boolean externalStorage;
	public boolean isExternalSd;
	public boolean hasSdCard;
	public boolean onSdCard;
	public boolean enabled;
	public boolean disabled;
	public boolean frozen;
	public boolean hidden;
	public boolean updated;
	public boolean hasUpdate;
	public boolean notInstalled;
	public boolean removedForUser;
	public boolean fromPlayStore;
	public boolean hasGoogle;
	public boolean hasSplits;
	public boolean isBundle;
	public boolean allowBackup;
	public boolean dataBackupable;
	public boolean loaded;
	public boolean processed;
	public boolean selected;
	public boolean pending;
	public boolean listed;
	public String message;
	public String errorText;

	// Backups of the app.
	public FileEntry backupFile;
	public String backupName;
	public String backupPath;
	public String backupFolder;
	public String backupVersionName;
	public int backupVersionCode;
	public int backupVersion;
	public int backupCount;
	public int backupFileCount;
	public int fileCount;
	public long backupSize;
	public long backupTime;
	/**
	 * Like widgets and receivers, these lists are final and start empty for every record.
	 */
	public final ArrayList<String> paths = new ArrayList<>();
	public final ArrayList<String> folderPaths = new ArrayList<>();
	public final ArrayList<Boolean> protectedFlags = new ArrayList<>();
	public boolean anyProtected;
	public boolean isProtected;
	public int protectedState;
	public boolean hasBackup;
	public boolean hasData;
	public boolean hasRecovery;
	public boolean restoreData;
	public boolean restoreLibs;
	public boolean relinked;
	public int linkState;

	// Per-app tweaks (xposed lists, notifications, Magisk).
	public boolean screenOn;
	public boolean inFullScreenApps;
	public boolean notifEnabled;
	public boolean noNotifications;
	public int rotateType;
	public int keyState;
	public int packageFlags;
	public int crystalState;
	public boolean inMagisk;
	public boolean isMagisk;
	public boolean magiskActive;
	public Object installInfo;

	/**
	 * Leaves every field at its default of null, false or zero. Only the final lists hold a value,
	 * and each starts empty.
	 */
	public AppInfo2() {
	}

	// Case-insensitive order by sort key; a null key sorts first.
	@Override
	public final int compareTo(Object obj) {
		// The cast throws ClassCastException when obj is not an AppInfo2. Reading other.sortKey
		// throws NullPointerException when obj is null.
		AppInfo2 other = (AppInfo2) obj;
		String k1 = this.sortKey;
		String k2 = other.sortKey;
		// When both keys are null the method falls through to 0, so records without keys compare
		// equal to one another.
		if (k1 != null || k2 != null) {
			if (k1 == null) return -1;
			if (k2 == null) return 1;
			// Case is ignored here. "apple" against "Banana" compares 'a' with 'b' and returns a
			// negative number, whereas plain compareTo would put "Banana" first because 'B' sorts
			// before 'a'.
			return k1.compareToIgnoreCase(k2);
		}
		return 0;
	}
}
