package app.core;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Holder whose kind tells its role: 9 an error raised while the event bus publishes (message and
 * cause), 14 what schedules the stored event uploads (executor, event store, scheduler, guard), 16
 * a settings import from a picked document, started once the user confirms.
 */
public final class EmojiMetadataHolder implements EnabledCallback {
    public final int kind;
    public Object message;
    public Object cause;
    public Object executor;
    public Object eventStore;
    public Object scheduler;
    public Object guard;
    public Object fragment;
    public Object activity;
    public Object settings;
    public Object uri;

    public EmojiMetadataHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    public EmojiMetadataHolder(Executor executor, DataStore eventStore, EmojiAppLifecycle scheduler, DataStore guard, int kind) {
        this.kind = kind;
        this.executor = executor;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        this.guard = guard;
    }

    public EmojiMetadataHolder(lib3c_help_fragment fragment, FragmentActivity activity, lib3c_ui_settings settings, Uri uri, int kind, boolean unused) {
        this.kind = kind;
        this.fragment = fragment;
        this.activity = activity;
        this.settings = settings;
        this.uri = uri;
    }

    /** Kind 16: the import runs only when the user confirmed it. */
    @Override
    public void onEnabledChanged(boolean enabled) {
        if (kind == 16 && enabled) {
            new ActionTask(this, activity).execute(new Void[0]);
        }
    }
}
