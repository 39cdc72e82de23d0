package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs: the app's dialog theme and the activity that shows the dialog.
 */
public class BaseDialog extends Dialog {
    public Activity activity;

    public BaseDialog(Context context) {
        this(context, ViewUtils.getDialogTheme());
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }
}
