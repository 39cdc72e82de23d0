package app.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Opens the settings screen with the fragment class that a button's action names. kind 2 is the
 * easy button's settings icon.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final View owner;
    public final String action;

    public SettingsClickListener(int kind, View owner, String action) {
        this.kind = kind;
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        Context context = owner.getContext();
        Intent intent = new Intent(context, lib3c_ui_settings.class);
        intent.putExtra(":android:show_fragment", action);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
