package app.core;

import java.util.Comparator;

/**
 * Orders app entries by the list's sort mode: 1 name, 2 app and data size, 3 data size, 4 backup
 * size, 6 last update, 7 backup against installed version, 11 backed-up apps first, 12 install
 * date, 13 path, 14 backupable data first, 15 non-backupable data first, 16 backup date,
 * 17 package name, 18 UID. Ties, and any other mode, go by name.
 */
public final class ListModeComparator implements Comparator<AppInfo2> {
    public int mode;

    @Override
    public int compare(AppInfo2 a, AppInfo2 b) {
        int result = 0;
        switch (mode) {
            case 2:
                result = Long.compare(b.appSize + b.dataSize, a.appSize + a.dataSize);
                break;
            case 3:
                result = Long.compare(b.dataSize, a.dataSize);
                break;
            case 4:
                result = Long.compare(backupSize(b), backupSize(a));
                break;
            case 6:
                result = Long.compare(b.lastUpdateTime, a.lastUpdateTime);
                break;
            case 7:
                result = Integer.compare(a.versionDiff, b.versionDiff);
                break;
            case 11:
                result = Boolean.compare(hasBackup(b), hasBackup(a));
                break;
            case 12:
                result = Long.compare(b.installTime, a.installTime);
                break;
            case 13:
                result = text(a.appInfo != null ? a.appInfo.sourceDir : a.sourcePath)
                        .compareToIgnoreCase(text(b.appInfo != null ? b.appInfo.sourceDir : b.sourcePath));
                break;
            case 14:
                result = Boolean.compare(b.dataBackupable, a.dataBackupable);
                break;
            case 15:
                result = Boolean.compare(a.dataBackupable, b.dataBackupable);
                break;
            case 16:
                result = Long.compare(b.backupTime, a.backupTime);
                break;
            case 17:
                result = text(a.packageName != null ? a.packageName : a.name)
                        .compareToIgnoreCase(text(b.packageName != null ? b.packageName : b.name));
                break;
            case 18:
                result = Integer.compare(a.uid, b.uid);
                break;
        }
        if (result == 0) {
            result = text(name(a)).compareToIgnoreCase(text(name(b)));
        }
        return result;
    }

    private static boolean hasBackup(AppInfo2 app) {
        return app.backupVersionCode > 0 || app.backupVersion > 0 || app.backupCount > 0;
    }

    // the backups tab sets backupSize; the app list keeps the measured size in backupInfo only
    private static long backupSize(AppInfo2 app) {
        return app.backupSize == 0 && app.backupInfo != null ? app.backupInfo.backupSize : app.backupSize;
    }

    private static String name(AppInfo2 app) {
        if (app.label != null) return app.label;
        return app.packageName != null ? app.packageName : app.name;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
