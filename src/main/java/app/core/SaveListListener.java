package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import java.io.File;

import lib3c.ui.widgets.lib3c_edit_text;

/**
 * Saves the current debloat state (frozen and uninstalled system apps) under the name typed in
 * the dialog, as <name>.json in the app's debloat folder.
 */
public final class SaveListListener implements DialogInterface.OnClickListener {
    public final EasyAppsFragment fragment;
    public final lib3c_edit_text input;
    public final Context context;
    public final Activity activity;

    public SaveListListener(EasyAppsFragment fragment, lib3c_edit_text input, Context context, Activity activity) {
        this.fragment = fragment;
        this.input = input;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = input.getText().toString().trim();
        if (name.isEmpty()) {
            name = Build.MANUFACTURER.toLowerCase();
        }
        File dir = context.getExternalFilesDir("debloat");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "debloat");
        }
        new FreezeConfigTask(fragment, new File(dir, name + ".json").getPath(), context, activity).execute(new Void[0]);
    }
}
