package app.core;

import android.view.View;

import ccc71.am.R;

/**
 * Told the result of an action an OpenAppDialog started; kind names the action. Kinds 1 and 2
 * open the log once its id is known, kind 4 shows the logcat button when a log is readable, and
 * every other kind closes the dialog when its action is done.
 */
public final class OpenAppActionListener implements BooleanCallback {
    public final OpenAppDialog dialog;
    public final int kind;

    public OpenAppActionListener(OpenAppDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean success) {
        switch (kind) {
            case 1:
            case 2:
                if (success) {
                    dialog.startLogActivity(dialog.logId);
                }
                break;
            case 4:
                View button = dialog.findViewById(R.id.button_logcat);
                if (success && button != null) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(dialog);
                }
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
