package app.core;

import android.content.Context;

/**
 * A ConfirmDialog whose id can be hidden for good: with allowHide set, closing the dialog hides
 * it, and isHidden(id) then tells the callers to skip it.
 */
public class AlertDialogHelper extends ConfirmDialog {
    public final String label;
    public boolean allowHide;

    public AlertDialogHelper(Context context, int messageId, EnabledCallback listener) {
        this(context, 0, context.getString(messageId), listener, true, true, false);
    }

    public AlertDialogHelper(Context context, int messageId, EnabledCallback listener, boolean yesNo) {
        this(context, 0, context.getString(messageId), listener, yesNo, true, false);
    }

    public AlertDialogHelper(Context context, int messageId, EnabledCallback listener, boolean yesNo, boolean cancelable) {
        this(context, 0, context.getString(messageId), listener, yesNo, cancelable, false);
    }

    public AlertDialogHelper(Context context, String message, EnabledCallback listener, boolean yesNo, boolean cancelable) {
        this(context, 0, message, listener, yesNo, cancelable, false);
    }

    public AlertDialogHelper(Context context, int id, int messageId, EnabledCallback listener) {
        this(context, id, context.getString(messageId), listener, true, true, false);
    }

    public AlertDialogHelper(Context context, int id, int messageId, EnabledCallback listener, boolean yesNo, boolean cancelable) {
        this(context, id, context.getString(messageId), listener, yesNo, cancelable, false);
    }

    public AlertDialogHelper(Context context, int id, String message, EnabledCallback listener) {
        this(context, id, message, listener, true, true, false);
    }

    public AlertDialogHelper(Context context, int id, String message, EnabledCallback listener, boolean yesNo, boolean cancelable, boolean persistent) {
        super(context, id, message, listener, yesNo, cancelable, persistent);
        this.label = context.getString(yesNo ? android.R.string.yes : android.R.string.ok);
        ConfirmDialogDismissListener onDismiss = new ConfirmDialogDismissListener(this, id);
        dialog.setOnDismissListener(d -> {
            if (allowHide && id != 0) {
                Prefs.putInt(1, "dialog.hidden." + id);
            }
            onDismiss.onDismiss(d);
        });
    }

    public static boolean isHidden(int id) {
        return Prefs.getInt(0, "dialog.hidden." + id) != 0;
    }

    /** Shows dialog id again: clears the hidden flag its closing set. */
    public static void apply(int id) {
        Prefs.putInt(0, "dialog.hidden." + id);
    }

    public static boolean isFlagSet(int id) {
        return isHidden(id);
    }
}
