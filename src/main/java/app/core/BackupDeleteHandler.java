package app.core;

/** Asks to delete the backups of the given entries. */
public interface BackupDeleteHandler {
    void showDeleteBackupDialog(FileEntry[] entries);
}
