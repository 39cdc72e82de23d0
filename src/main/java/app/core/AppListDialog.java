package app.core;

import android.content.Context;

/**
 * A dialog over a list of apps whose close button stops its controller (ClickListener 3).
 */
public final class AppListDialog extends BaseDialog {
    public CallbackAdapter controller;

    public AppListDialog(Context context) {
        super(context);
    }
}
