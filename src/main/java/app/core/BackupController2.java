package app.core;

public class BackupController2 {
}
