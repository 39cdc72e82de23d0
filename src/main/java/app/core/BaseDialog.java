package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the app's dialogs: the app's dialog theme and the activity that shows the dialog.
 */
public class BaseDialog extends Dialog {
    public Activity activity;
    /** Online help of this dialog, opened by the help key. */
    public String helpUrl;

    public BaseDialog(Context context) {
        this(context, ViewUtils.getDialogTheme());
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Rows of {view id, icon, _light icon}: the _light icon is shown on the dark theme.
     */
    public int[][] getAndroidIcons() {
        return new int[0][];
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        boolean light = Prefs.isLightTheme();
        for (int[] row : getAndroidIcons()) {
            View view = findViewById(row[0]);
            if (view instanceof TextView) {
                ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(light ? row[1] : row[2], 0, 0, 0);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HELP && helpUrl != null) {
            ViewUtils.openHelpUrl(getContext(), helpUrl);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
