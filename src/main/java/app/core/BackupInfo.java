package app.core;

/** What is known of an app's backups: the stored row (label, dest, version, count, size in KB, last change) and its list details. */
public class BackupInfo {
    public String label;
    public String dest;
    public String versionName;
    public int versionCode;
    public int count;
    public long backupSize;
    public long freeSpace;
    public long lastMod;
    public String details;
}
