package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;

import lib3c.ui.widgets.lib3c_drop_down;

/** OK button of the network profile editor: stores the edited profile in the background. */
public final class SaveProfileListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final ConnectionProfile profile;
    public final ViewGroup view;
    public final lib3c_drop_down dropDown;
    public final NetAdapter adapter;

    public SaveProfileListener(Activity activity, ConnectionProfile profile, ViewGroup view, lib3c_drop_down dropDown, NetAdapter adapter) {
        this.activity = activity;
        this.profile = profile;
        this.view = view;
        this.dropDown = dropDown;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new SaveProfileTask(activity, profile, view, dropDown, adapter).execute();
    }
}
