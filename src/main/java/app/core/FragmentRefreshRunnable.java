package app.core;

/**
 * Reloads the list of a backups tab on the UI thread. kind tells which caller posted it: 0 for a
 * tab found in the tab list, 1 for a fragment found by its tag.
 */
public final class FragmentRefreshRunnable implements Runnable {
    public final BackupFragment fragment;
    public final int kind;

    public FragmentRefreshRunnable(BackupFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!fragment.isActivityFinishing()) {
            fragment.refreshList();
        }
    }
}
