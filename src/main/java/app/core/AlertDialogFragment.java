/*
 * Dialog fragment that shows a dialog supplied from outside through its public fields, and
 * forwards cancel events to an optional listener.
 */
package app.core;

import androidx.fragment.app.DialogFragment;
import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogFragment extends DialogFragment {

	public AlertDialog alertDialog;
	public Dialog dialog;
	public DialogInterface.OnCancelListener cancelListener;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancel is forwarded only when a listener was set; with none, cancelling does nothing
        // here.
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            setShowsDialog(false);
            if (this.alertDialog == null) {
                Context context = getContext();
                Guards.checkNotNull(context);
                this.alertDialog = new AlertDialog.Builder(context).create();
            }
            dialog = this.alertDialog;
        }
        return dialog;
    }

}
