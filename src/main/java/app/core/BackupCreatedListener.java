package app.core;

public interface BackupCreatedListener {
    void onBackupCreated(boolean success, FileSelection fileSelection);
}
