/*
 * Activity driven by three boolean intent extras. The remove flag starts an AppActionTask titled
 * for uninstalling. Otherwise the install flag shows a confirmation dialog whose message depends
 * on the stats flag, and with neither flag the activity finishes at once.
 */
package lib3c.ui.install_helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.core.AlertBuilder;
import app.core.AppActionTask;
import app.core.ActivityHelper2;
import app.core.ViewUtils;

import ccc71.am.R;

/**
 * Asks to install a system APK or starts removing one, depending on the intent extras.
 */
@SuppressWarnings("CanBeFinal")
public class lib3c_install_helper extends Activity {
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The base context is replaced by a localized one before the activity uses any resources,
        // so the dialog strings follow the app's locale.
        super.attachBaseContext(ViewUtils.createLocalizedContext(newBase));
        ViewUtils.reapplyLocale(this);
        ActivityHelper2.attach(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean asked = getIntent().getBooleanExtra("ccc71.at.APK_INSTALL", false);
        boolean remove = getIntent().getBooleanExtra("ccc71.at.APK_REMOVE", false);
        boolean stats = getIntent().getBooleanExtra("ccc71.at.apk.install.stats", false);
        // Remove takes precedence when both the remove and install flags are set.
        if (remove) {
            AppActionTask task = new AppActionTask(this, this, getString(R.string.title_uninstall_apk));
            task.executeUI(new Void[0]);
        }
        else {
            if (asked) {
                AlertBuilder builder = new AlertBuilder(this);
                // Confirming starts the system package install, passing true and this activity.
                builder.setOkButton(R.string.text_ask_system_apk_install_ok, (arg0, arg1) -> AppActionTask.installSystemPackageThread(true, lib3c_install_helper.this));
                builder.setCancelButton(R.string.text_ask_system_apk_install_cancel, (arg0, arg1) -> {
                    // Nothing to do here
                });
                // Cancelling the dialog finishes the activity, so nothing is left open behind it.
                builder.setCancelListener(dialog -> finish());
                builder.setMessageText(stats?R.string.text_ask_system_apk_install2:R.string.text_ask_system_apk_install);
                builder.show();
            } else {
                finish();
            }
        }
    }
}
