package app.core;

import java.util.ArrayList;

/**
 * The backup list's selection controller (fragment and selected apps) and, in the signature code,
 * one polynomial of 256 coefficients.
 */
public class BackupController2 {
    public Object fragment;
    public Object apps;
    public Object page;
    public Object settings;
    public Object backupFiles;
    public int[] coeffs;

    BackupController2() {
    }

    public BackupController2(DilithiumEngine engine) {
        this.coeffs = new int[256];
    }

    /** Drops the selection and refreshes the fragment's multi-select button. */
    public void clearSelection() {
        BackupFragment backupFragment = (BackupFragment) fragment;
        backupFragment.selectedList.clear();
        backupFragment.updateMultiButton();
    }

    /** Called when the file picker closes, picked or not. */
    public void finishPicking() {
        clearSelection();
    }

    /** Restores the selected apps from their backups. */
    @SuppressWarnings("unchecked")
    public void proceed() {
        BackupFragment backupFragment = (BackupFragment) fragment;
        new BackupRestoreTask(backupFragment, (ArrayList<AppInfo2>) apps, backupFragment,
                new BackupRestoreCallback(backupFragment, 0), new BackupRestoreCallback(backupFragment, 1))
                .executeUI(new Void[0]);
    }
}
