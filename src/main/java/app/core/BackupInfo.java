package app.core;

/** What is known of an app's backups: the stored row (name, dest, version, code, count, sizes, dates) and its list labels. */
public class BackupInfo {
    public String name;
    public String label;
    public String appName;
    public String dest;
    public String path;
    public String version;
    public String versionName;
    public int code;
    public int versionCode;
    public int count;
    public int backupCount;
    public long backupSize;
    public long size;
    public long sizeKb;
    public long freeSpace;
    public long lastMod;
    public long time;
    public long timestamp;
    public long backupDate;
    public long lastBackupTime;
    public long installDate;
    public String details;
}
