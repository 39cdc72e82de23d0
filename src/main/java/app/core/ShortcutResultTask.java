package app.core;

import ccc71.am.R;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Stores the shortcut picked for the notification, restarts the shortcut notification and turns
 * the preference into its "remove" entry.
 */
public final class ShortcutResultTask extends BackgroundTask {
    public final lib3c_base_notification_fragment fragment;
    public final lib3c_ui_settings activity;
    public final int id;

    public ShortcutResultTask(lib3c_base_notification_fragment fragment, lib3c_ui_settings activity, int id) {
        this.fragment = fragment;
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final Object doInBackground(Object... params) {
        SettingsEditor editor = Prefs.getEditor();
        editor.putInt(activity.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), id);
        editor.commit();
        lib3c_shortcut_service.updateReceiverState(activity);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (id != -1 && fragment.shortcutPreference != null && !activity.isFinishing()) {
            fragment.shortcutPreference.setTitle(R.string.prefs_shortcut_notif_remove);
            fragment.shortcutPreference.setSummary(R.string.prefs_shortcut_notif_remove_summary);
            fragment.shortcutPreference.setIcon(ViewUtils.getResourceIdFromAttr(activity, R.attr.prefs_kill));
        }
    }
}
