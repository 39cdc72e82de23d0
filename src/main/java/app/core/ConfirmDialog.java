package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;

import lib3c.ui.activities.lib3c_activity_inapps;

/**
 * A message with Yes/No (or a single OK) that tells its listener the answer: true for Yes,
 * false for No or when it closes otherwise. A dialog with an id shows once at a time
 * (isShown/isDialogShown). The static checks gate the paid features: an unpaid feature opens
 * the purchase screen instead.
 */
public class ConfirmDialog {
    public static final HashSet<Integer> shownDialogs = new HashSet<>();
    public static final Object defaultValue = null;
    public static Object current;

    public final Activity activity;
    public final AlertDialog dialog;
    public EnabledCallback listener;
    public boolean cancelable;
    public boolean persistent;

    public ConfirmDialog(Context context, String purchase) {
        this(context, 0, purchase, null, false, true, false);
    }

    public ConfirmDialog(Context context, String message, EnabledCallback listener) {
        this(context, 0, message, listener, true, true, false);
    }

    public ConfirmDialog(Context context, int messageId, EnabledCallback listener) {
        this(context, 0, context.getString(messageId), listener, true, true, false);
    }

    public ConfirmDialog(Context context, int messageId, EnabledCallback listener, boolean yesNo) {
        this(context, 0, context.getString(messageId), listener, yesNo, true, false);
    }

    public ConfirmDialog(Context context, int id, int messageId, EnabledCallback listener) {
        this(context, id, context.getString(messageId), listener, true, true, false);
    }

    public ConfirmDialog(Context context, int messageId, EnabledCallback listener, boolean yesNo, boolean cancelable) {
        this(context, 0, context.getString(messageId), listener, yesNo, cancelable, false);
    }

    public ConfirmDialog(Context context, String message, EnabledCallback listener, boolean yesNo, boolean cancelable) {
        this(context, 0, message, listener, yesNo, cancelable, false);
    }

    public ConfirmDialog(Context context, int id, String message, EnabledCallback listener, boolean yesNo) {
        this(context, id, message, listener, yesNo, true, false);
    }

    public ConfirmDialog(Context context, int id, int messageId, EnabledCallback listener, boolean yesNo, boolean cancelable) {
        this(context, id, context.getString(messageId), listener, yesNo, cancelable, false);
    }

    public ConfirmDialog(Context context, int id, String message, EnabledCallback listener, boolean yesNo, boolean cancelable, boolean persistent) {
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.listener = listener;
        this.cancelable = cancelable;
        this.persistent = persistent;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable);
        if (yesNo) {
            builder.setPositiveButton(android.R.string.yes, (d, which) -> answer())
                    .setNegativeButton(android.R.string.no, null);
        } else {
            builder.setNegativeButton(android.R.string.ok, listener != null ? (d, which) -> answer() : null);
        }
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(!persistent);
        this.dialog.setOnDismissListener(new ConfirmDialogDismissListener(this, id));
        shownDialogs.add(ListUtil.keyOf(id));
        current = this;
        show();
    }

    private void answer() {
        EnabledCallback l = this.listener;
        this.listener = null;
        if (l != null) {
            l.onEnabledChanged(true);
        }
    }

    public void show() {
        if (!dialog.isShowing() && (activity == null || !activity.isFinishing())) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static boolean isShown(int id) {
        return id != 0 && shownDialogs.contains(ListUtil.keyOf(id));
    }

    public static boolean isDialogShown(int id) {
        return isShown(id);
    }

    /** True when the paid feature is unlocked; otherwise opens the purchase screen for it. */
    public static boolean checkAvailable(Activity activity, String featureId) {
        if (featureId == null || BillingManager.isPurchased(activity, featureId, true)) {
            return true;
        }
        Intent intent = new Intent(activity, lib3c_activity_inapps.class);
        intent.putExtra("in-app", featureId);
        activity.startActivity(intent);
        return false;
    }

    public static boolean confirm(Activity activity, String featureId) {
        return checkAvailable(activity, featureId);
    }
}
