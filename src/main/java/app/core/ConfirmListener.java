/*
 * Reacts to a yes/no answer from the ConfirmDialog it holds. A yes calls BillingManager2.connect
 * with the dialog's activity and a Callback wrapping a ConfirmAction made from the same dialog,
 * items and title. A no dismisses the dialog.
 */
package app.core;

public final class ConfirmListener implements BooleanCallback {
    public final ConfirmDialog dialog;
    public final String[] items;
    public final String title;

    public ConfirmListener(ConfirmDialog dialog, String[] items, String title) {
        this.dialog = dialog;
        this.items = items;
        this.title = title;
    }

    @Override
    public final void onResult(boolean yes) {
        if (yes) {
            BillingManager2.connect(dialog.activity, new Callback(2, new ConfirmAction(dialog, items, title)));
        } else {
            dialog.dismiss();
        }
    }
}
