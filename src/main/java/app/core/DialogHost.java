package app.core;

import androidx.fragment.app.FragmentActivity;

/**
 * The activity a backup selection dialog is shown on, and what runs once the chosen backups are
 * restored (may be null).
 */
public final class DialogHost {
    public final FragmentActivity activity;
    public final Runnable callback;

    public DialogHost(FragmentActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
