package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * AlertDialog.Builder in the app's dialog theme. show(outsideCancels, onDismiss) shows the dialog
 * and says whether a touch outside closes it.
 */
public class AlertBuilder extends AlertDialog.Builder {

    public AlertBuilder(Context context) {
        super(context, ViewUtils.getDialogTheme());
    }

    public AlertDialog show(boolean outsideCancels, DialogInterface.OnDismissListener onDismiss) {
        AlertDialog dialog = create();
        dialog.setCanceledOnTouchOutside(outsideCancels);
        if (onDismiss != null) {
            dialog.setOnDismissListener(onDismiss);
        }
        dialog.show();
        return dialog;
    }

    public AlertBuilder setOkButton(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    public AlertBuilder setCancelButton(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }

    public AlertBuilder setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
        return this;
    }

    public AlertBuilder setMessageText(int messageId) {
        setMessage(messageId);
        return this;
    }
}
