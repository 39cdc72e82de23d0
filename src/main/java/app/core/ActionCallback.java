package app.core;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import java.io.File;

/**
 * Confirmation callback by kind. 29: once the debloat warning is accepted, picks a saved debloat
 * list from the app's debloat folder; the picked file is loaded through ScriptPickerListener.
 */
public final class ActionCallback implements EnabledCallback {
    public final int kind;
    public final Object target;

    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        EasyAppsFragment fragment = (EasyAppsFragment) target;
        FragmentActivity activity = fragment.getActivity();
        if (!enabled || activity == null) return;
        Context context = activity.getApplicationContext();
        File dir = context.getExternalFilesDir("debloat");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "debloat");
        }
        ImportHandler picker = new ImportHandler(activity, fragment.getString(R.string.text_select_debloat), dir.getPath(), false,
                new ScriptPickerListener(1, new FragmentHolder(fragment)));
        picker.prepare();
        picker.show();
    }
}
