package app.core;

public class BackupInfo {
}
