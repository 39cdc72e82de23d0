/*
 * Decodes a pipe-separated app record from the lib3c.process extra into a ProcessEntry and shows
 * the app actions dialog for it, hiding buttons the caller did not ask for. Window and transition
 * animations are turned off on create and on pause. Each time the window gains focus, a task is
 * posted to run 300 ms later, and finishIfFocused closes the activity only while it still has
 * focus.
 */
package lib3c.app.app_manager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.core.AppActionsDialog;
import app.core.AppDismissListener;
import app.core.ProcessEntry;
import app.core.AssetCopier;
import app.core.BaseActivity;
import app.core.TaskDispatcher;

import ccc71.am.R;

public class manage_apps extends BaseActivity {
    public static final int defaultValue = 0;

    /**
     * Filled in onCreate; it is left as constructed when the extra is missing or has 25 or fewer
     * fields.
     */
    public ProcessEntry appInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getWindow().setWindowAnimations(0);
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String process = intent.getStringExtra("lib3c.process");

        this.appInfo = new ProcessEntry();
        if (process != null) {
            String[] out = AssetCopier.splitString(process, '|');
            // The record needs at least 26 fields (indexes 0 to 25). A shorter record is ignored
            // whole, and fields beyond index 25 are ignored.
            if (out.length > 25) {
                this.appInfo.packageName = out[0];
                int userId = 0;
                try {
                    userId = Integer.parseInt(out[1]);
                } catch (NumberFormatException e) {
                    // invalid numbers count as 0
                }
                this.appInfo.userId = userId;
                this.appInfo.defaultLabel = out[2];
                // The literal text "null" marks a missing string and is turned back into a real
                // null; the next three string fields are handled the same way.
                if (this.appInfo.defaultLabel.equals("null"))
                    this.appInfo.defaultLabel = null;
                this.appInfo.codePath = out[3];
                if (this.appInfo.codePath.equals("null"))
                    this.appInfo.codePath = null;
                this.appInfo.label = out[4];
                if (this.appInfo.label.equals("null"))
                    this.appInfo.label = null;
                this.appInfo.versionName = out[5];
                if (this.appInfo.versionName.equals("null"))
                    this.appInfo.versionName = null;
                // Boolean fields are true only for the exact text "1"; values such as "0", "true"
                // or an empty string read as false.
                this.appInfo.isSystem  = out[6].equals("1");
                this.appInfo.isEnabled = out[7].equals("1");
                // Fields 8 to 11 and 16 to 21 are longs with 0 as fallback, fields 12 to 15 and 22
                // to 23 are ints, and fields 24 and 25 are booleans.
                this.appInfo.firstInstallTime = AssetCopier.parseLongOrDefault(out[8], 0L);
                this.appInfo.lastUpdateTime   = AssetCopier.parseLongOrDefault(out[9], 0L);
                this.appInfo.dataSize         = AssetCopier.parseLongOrDefault(out[10], 0L);
                this.appInfo.cacheSize        = AssetCopier.parseLongOrDefault(out[11], 0L);
                int flagsA = 0;
                try {
                    flagsA = Integer.parseInt(out[12]);
                } catch (NumberFormatException e) {
                    // invalid numbers count as 0
                }
                this.appInfo.flagsA           = flagsA;
                int flagsB = 0;
                try {
                    flagsB = Integer.parseInt(out[13]);
                } catch (NumberFormatException e) {
                    // invalid numbers count as 0
                }
                this.appInfo.flagsB           = flagsB;
                int flagsC = 0;
                try {
                    flagsC = Integer.parseInt(out[14]);
                } catch (NumberFormatException e) {
                    // invalid numbers count as 0
                }
                this.appInfo.flagsC           = flagsC;
                int flagsD = 0;
                try {
                    flagsD = Integer.parseInt(out[15]);
                } catch (NumberFormatException e) {
                    // invalid numbers count as 0
                }
                this.appInfo.flagsD           = flagsD;
                this.appInfo.sizeA            = AssetCopier.parseLongOrDefault(out[16], 0L);
                this.appInfo.sizeB            = AssetCopier.parseLongOrDefault(out[17], 0L);
                this.appInfo.sizeC            = AssetCopier.parseLongOrDefault(out[18], 0L);
                this.appInfo.sizeD            = AssetCopier.parseLongOrDefault(out[19], 0L);
                this.appInfo.sizeE            = AssetCopier.parseLongOrDefault(out[20], 0L);
                this.appInfo.sizeF            = AssetCopier.parseLongOrDefault(out[21], 0L);
                int flagsE = 0;
                try {
                    flagsE = Integer.parseInt(out[22]);
                } catch (NumberFormatException e) {
                    // invalid numbers count as 0
                }
                this.appInfo.flagsE           = flagsE;
                int flagsF = 0;
                try {
                    flagsF = Integer.parseInt(out[23]);
                } catch (NumberFormatException e) {
                    // invalid numbers count as 0
                }
                this.appInfo.flagsF           = flagsF;
                this.appInfo.isStopped = out[24].equals("1");
                this.appInfo.isHidden  = out[25].equals("1");
            }
        }

        // The title prefers label over defaultLabel; both are null when the record was missing or
        // too short.
        String appName = this.appInfo.label != null ? this.appInfo.label : this.appInfo.defaultLabel;

        boolean is_show_open = intent.getBooleanExtra("lib3c.show.open", false);
        AppActionsDialog actionsDialog = new AppActionsDialog(this, appName, null, this.appInfo);
        // Without lib3c.show.open the open and permissions buttons are hidden; the restore button
        // below is hidden in every case.
        if (!is_show_open) {
            View offButton = actionsDialog.findViewById(R.id.button_open);
            if (offButton != null) {
                offButton.setVisibility(View.GONE);
            }
            View permButton = actionsDialog.findViewById(R.id.button_perms);
            if (permButton != null) {
                permButton.setVisibility(View.GONE);
            }
        }
        View restoreButton = actionsDialog.findViewById(R.id.button_restore);
        if (restoreButton != null) {
            restoreButton.setVisibility(View.GONE);
        }
        // The dismiss callback receives this activity and its original intent.
        actionsDialog.dismissCallback = new AppDismissListener(this, intent);
        actionsDialog.show();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing the animations again on pause also suppresses the exit transition.
        getWindow().setWindowAnimations(0);
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            getWindow().getDecorView();
            // Every focus gain posts another delayed task on a new Handler, using the looper of
            // the calling thread.
            new Handler().postDelayed(new TaskDispatcher(27, this), 300L);
        }
    }

    public static void finishIfFocused(manage_apps activity) {
        // Finishes only while the window still has focus; otherwise the call does nothing.
        if (activity.hasWindowFocus()) {
            activity.finish();
        }
    }
}
