package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The AlertBuilder under the names the task and widget code uses.
 */
public class DialogBuilder extends AlertBuilder {

    public DialogBuilder(Context context) {
        super(context);
    }

    public AlertDialog showDialog(boolean outsideCancels, DialogInterface.OnDismissListener onDismiss) {
        return show(outsideCancels, onDismiss);
    }

    public DialogBuilder allowCancel(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setText(CharSequence message) {
        setMessage(message);
        return this;
    }

    public DialogBuilder setTitleRes(int titleId) {
        setTitle(titleId);
        return this;
    }

    public DialogBuilder setDialogIcon(int iconId) {
        setIcon(iconId);
        return this;
    }

    public DialogBuilder setDialogView(View view) {
        setView(view);
        return this;
    }

    public DialogBuilder setPositiveAction(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    public DialogBuilder setNeutralAction(int textId, DialogInterface.OnClickListener listener) {
        setNeutralButton(textId, listener);
        return this;
    }

    public DialogBuilder setNegativeAction(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }
}
