package app.core;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import ccc71.am.R;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Click on a backup location row: offers the favourite folders, and buttons to the favourites menu
 * (new folder, SAF tree) and the networks menu, and hands the chosen folder or connection to
 * LocationSelectListener (0 main location, 1 secondary location).
 */
public final class BackupLocationListener implements Preference.OnPreferenceClickListener, ItemPickListener {
    public final Fragment fragment;
    public final lib3c_ui_settings activity;
    public final int index;

    public BackupLocationListener(Fragment fragment, lib3c_ui_settings activity, int index) {
        this.fragment = fragment;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FavoriteStore store = new FavoriteStore(activity, 0);
        final String[] paths = store.getFavPaths();
        store.close();
        final LocationSelectListener listener = new LocationSelectListener(activity, index);
        AlertBuilder builder = new AlertBuilder(activity);
        builder.setTitle(preference.getTitle());
        builder.setItems(paths, (dialog, which) -> listener.onSelected(FileFactory.get(paths[which])));
        builder.setPositiveButton(R.string.text_favs, (dialog, which) -> new LoadTask(activity, this, (byte) 0).executeUI());
        builder.setNeutralButton(R.string.text_net, (dialog, which) -> new LoadTask(activity, this).executeUI());
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show(true, null);
        return true;
    }

    @Override
    public final void onItemPicked(Object item) {
        new LocationSelectListener(activity, index).onSelected(item instanceof ConnectionProfile
                ? FileFactory.fromProfile((ConnectionProfile) item) : FileFactory.get((String) item));
    }
}
