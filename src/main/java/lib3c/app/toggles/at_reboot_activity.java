/*
 * Activity with no visible content that turns its starting intent into a reboot, a reboot to
 * recovery or a shutdown. Each of the three fixed actions either calls ProgressListener.reboot at
 * once and finishes, or, when the boolean extra "confirm" is true, shows a ConfirmDialog whose
 * RebootConfirmAction gets mode 0, 1 or 2 to match that branch. Any other action shows a
 * single-choice list of reboot methods, short or full, handled by RebootDialogListener; cancelling
 * the list finishes the activity. Window transitions are turned off both on entry and on exit.
 */
package lib3c.app.toggles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.core.ProgressListener;
import app.core.ActivityHelper2;
import app.core.ConfirmDialog;
import app.core.DialogBuilder;
import app.core.RebootConfirmAction;
import app.core.RebootDialogListener;
import app.core.ThemeUtils;

import ccc71.am.R;

public class at_reboot_activity extends Activity {

    public static final int DEFAULT_MODE;
    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Wrapping the base context before passing it to super makes this activity's resources use
        // the app's chosen locale.
        super.attachBaseContext(ThemeUtils.createLocalizedContext(base));
        // re-apply locales
        ThemeUtils.reapplyLocale(this);
        ActivityHelper2.attach(this);
    }

    @Override
    public final void finish() {
        super.finish();
        // Runs after super.finish so the closing animation is suppressed, matching the one
        // suppressed in onCreate.
        overridePendingTransition(0,0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(0,0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib3c_activity_empty);


        // get intent that started the activity and its action
        final Intent intent = getIntent();
        final String action = intent.getAction();
        final boolean askDialog = intent.getBooleanExtra("confirm", false);

        if ("ccc71.at.reboot.auto".equals(action)) {
            if (askDialog) {
                new ConfirmDialog(this, R.string.text_rebooting, new RebootConfirmAction(this, 0));
            } else {
                ProgressListener.reboot(null, null);
                finish();
            }
        } else if ("ccc71.at.reboot.auto.recovery".equals(action)) {
            if (askDialog) {
                new ConfirmDialog(this, R.string.text_rebooting, new RebootConfirmAction(this, 1));
            } else {
                ProgressListener.reboot("recovery", null);
                finish();
            }
        } else if ("ccc71.at.reboot.shutdown".equals(action)) {
            if (askDialog) {
                new ConfirmDialog(this, R.string.text_shutting_down, new RebootConfirmAction(this, 2));
            } else {
                ProgressListener.reboot("-p", null);
                finish();
            }
        } else {
            // user can now select a reboot mode with a dialog
            boolean simple = intent.getBooleanExtra("simple", false)
                    || "ccc71.at.reboot.simple".equals(action);

            DialogBuilder dialog = new DialogBuilder(this);
            dialog.setTitleRes(R.string.text_select_reboot_method);

            // The short list is used when the "simple" extra is true or the action is the simple
            // reboot action. The -1 leaves no item preselected, so nothing happens until the user
            // picks one.
            dialog.setSingleChoiceItems(simple ? R.array.reboot_simple : R.array.reboot_full, -1,
                            new RebootDialogListener(this, simple))
                    .setOnCancelListener((di) -> finish()).show();
        }
    }
}
