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

	public AppInfo2() {
	}

	// Case-insensitive order by sort key; a null key sorts first.
	@Override
	public final int compareTo(Object obj) {
		AppInfo2 other = (AppInfo2) obj;
		String k1 = this.sortKey;
		String k2 = other.sortKey;
		if (k1 != null || k2 != null) {
			if (k1 == null) return -1;
			if (k2 == null) return 1;
			return k1.compareToIgnoreCase(k2);
		}
		return 0;
	}
}
