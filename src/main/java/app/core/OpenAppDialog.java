/*
 * Builds a dialog of actions for one installed package: launching it, its store page, system
 * settings, a web search, logs, SQLite, usage, firewall, data folders, backups and details. The
 * constructor finds which companion tool started the host activity and takes the package name
 * either directly or from a '|'-separated record. It then wires each button, hiding those that
 * need root, a READ_LOGS grant or a launch intent, or that would reopen the calling tool.
 * Background tasks started there report back through listener objects that hold this dialog.
 * onClick dispatches on the view id, and show() displays nothing unless both an activity and a
 * package were set.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import ccc71.am.R;

import lib3c.lib3c_root;

/**
 * Dialog to open / manage an app
 */
public final class OpenAppDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Host activity, used to start intents and to reach the package manager. It is null only when
     * the constructor received a null appName.
     */
    public final Activity activity;
    /**
     * The package every button acts on. It is null for a null appName, for a '|' record with 25 or
     * fewer fields, or for a record whose name field is the text "null".
     */
    public final String packageName;
    /**
     * Log id for the package. Zero makes the log buttons start a LogPidTask instead of opening the
     * log reader directly.
     */
    public int logId;

    public OpenAppDialog(final Activity act, int logId, String appName) {
        super(act);

        // A null name leaves both final fields null and skips the layout, so show() later refuses
        // to display the dialog.
        if (appName == null) {
            activity = null;
            packageName = null;
            return;
        }

        // Always called from an activity, so I can just do getCallingActivity
        ComponentName caller = act.getCallingActivity();
        // Despite its name, this holds a package name, which the button checks below compare with
        // the companion package constants.
        String callingActivity;
        // getCallingActivity is non-null only when the host was started for a result. A caller
        // from another package is taken as is, and one from our own package falls through to the
        // intent-based mapping.
        if (caller != null && !caller.getPackageName().equals(act.getPackageName())) {
            callingActivity = caller.getPackageName();
        } else {
            // Called internally, try to check our launch intent
            Intent intent = act.getIntent();
            if (intent != null) {
                // The lib3c.calling extra names the originating class, and the host's own class
                // name is used when the extra is absent. For example, a class name starting with
                // lib3c.app.sqlite maps to the SQLite package, which later hides the SQLite
                // button.
                String calling = intent.getStringExtra("lib3c.calling");
                if (calling == null)
                    calling = act.getClass().getName();
                if (calling.startsWith("lib3c.app.log")) {
                    callingActivity = LicenseConstants.logsPackage;
                } else if (calling.startsWith("lib3c.app.task_manager")) {
                    callingActivity = LicenseConstants.taskManagerPackage;
                } else if (calling.startsWith("lib3c.app.sqlite")) {
                    callingActivity = LicenseConstants.sqlitePackage;
                } else if (calling.startsWith("lib3c.app.usage_manager")) {
                    callingActivity = LicenseConstants.usagePackage;
                } else if (calling.startsWith("lib3c.app.network") || calling.startsWith("ccc71.at.activities.network")) {
                    callingActivity = LicenseConstants.networkPackage;
                } else {
                    // Any other prefix falls back to this app's own package name.
                    callingActivity = act.getPackageName();
                }
            } else {
                callingActivity = act.getPackageName();
            }
        }

        this.activity = act;

        if (appName.contains("|")) {
            // this was called from the processes activity, parse the arg
            String[] args = AndroidUtils.splitString(appName, '|');
            if (args.length > 25) {
                // remaining fields are parsed but not used
                try {
                    Integer.parseInt(args[1]);
                } catch (NumberFormatException e) {
                }
                args[2].equals("null");
                // The literal text "null" in field 3 becomes a real null, which later suppresses
                // the dialog.
                appName = args[3];
                if (appName.equals("null")) {
                    appName = null;
                }
                args[4].equals("null");
                args[5].equals("null");
                args[6].equals("1");
                args[7].equals("1");
                AndroidUtils.parseLongOrDefault(args[8], 0L);
                AndroidUtils.parseLongOrDefault(args[9], 0L);
                AndroidUtils.parseLongOrDefault(args[10], 0L);
                AndroidUtils.parseLongOrDefault(args[11], 0L);
                try {
                    Integer.parseInt(args[12]);
                } catch (NumberFormatException e) {
                }
                try {
                    Integer.parseInt(args[13]);
                } catch (NumberFormatException e) {
                }
                try {
                    Integer.parseInt(args[14]);
                } catch (NumberFormatException e) {
                }
                try {
                    Integer.parseInt(args[15]);
                } catch (NumberFormatException e) {
                }
                AndroidUtils.parseLongOrDefault(args[16], 0L);
                AndroidUtils.parseLongOrDefault(args[17], 0L);
                AndroidUtils.parseLongOrDefault(args[18], 0L);
                AndroidUtils.parseLongOrDefault(args[19], 0L);
                AndroidUtils.parseLongOrDefault(args[20], 0L);
                AndroidUtils.parseLongOrDefault(args[21], 0L);
                try {
                    Integer.parseInt(args[22]);
                } catch (NumberFormatException e) {
                }
                try {
                    Integer.parseInt(args[23]);
                } catch (NumberFormatException e) {
                }
                args[24].equals("1");
                args[25].equals("1");
            } else {
                appName = null;
            }

            // Records from a '|' string ignore the logId argument and reset it to 0, so the log
            // buttons must look the id up through LogPidTask.
            packageName = appName;
            this.logId = 0;
        } else {
            packageName = appName;
            this.logId = logId;
        }

        // Window features must be requested before setContentView, or Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.at_open_app);

        View button = findViewById(R.id.button_open);
        if (button != null)
            button.setOnClickListener(this);

        // With no launch intent, because the package is unknown or has no launchable activity,
        // both the Open and the Open-with-log buttons are hidden, since each starts that intent.
        Intent intent = packageName != null
                ? act.getPackageManager().getLaunchIntentForPackage(packageName)
                : null;
        if (intent == null) {
            if (button != null)
                button.setVisibility(View.GONE);
            button = findViewById(R.id.button_open_log);
            if (button != null)
                button.setVisibility(View.GONE);
        }

        button = findViewById(R.id.button_market);
        if (button != null)
            button.setOnClickListener(this);

        button = findViewById(R.id.button_open_log);
        if (button != null) {
            button.setOnClickListener(this);
            // Hidden when there is neither root nor a READ_LOGS grant, or when the logs tool
            // itself opened this dialog. This block never makes the button visible, so a hide from
            // the launch-intent check stays in place.
            if ((!lib3c_root.rootReady && act.checkCallingOrSelfPermission("android.permission.READ_LOGS") == PackageManager.PERMISSION_DENIED) || callingActivity.equals(LicenseConstants.logsPackage)) {
                button.setVisibility(View.GONE);
            } else {
                button.setOnClickListener(this);
            }
        }

        button = findViewById(R.id.button_open_sql);
        if (button != null) {
            // Needs root, and is hidden when the SQLite tool was the caller.
            if (!lib3c_root.rootReady || callingActivity.equals(LicenseConstants.sqlitePackage)) {
                button.setVisibility(View.GONE);
            } else {
                button.setOnClickListener(this);
            }
        }

        button = findViewById(R.id.button_open_usage);
        if (button != null) {
            // Needs no root and is hidden only when the usage tool was the caller.
            if (callingActivity.equals(LicenseConstants.usagePackage)) {
                button.setVisibility(View.GONE);
            } else {
                button.setOnClickListener(this);
            }
        }

        button = findViewById(R.id.button_open_firewall);
        if (button != null) {
            // Needs root, and is hidden when the network tool was the caller.
            if (!lib3c_root.rootReady || callingActivity.equals(LicenseConstants.networkPackage)) {
                button.setVisibility(View.GONE);
            } else {
                button.setOnClickListener(this);
            }
        }

        button = findViewById(R.id.button_settings);
        if (button != null)
            button.setOnClickListener(this);

        button = findViewById(R.id.button_search);
        if (button != null)
            button.setOnClickListener(this);

        button = findViewById(R.id.button_open_data);
        if (button != null) {
            button.setOnClickListener(this);
            // hide if no root
            if (!lib3c_root.rootReady) button.setVisibility(View.GONE);
        }

        button = findViewById(R.id.button_open_user_data);
        if (button != null) {
            button.setOnClickListener(this);
            // hide if no root
            if (!lib3c_root.rootReady) button.setVisibility(View.GONE);
        }

        button = findViewById(R.id.button_open_app);
        if (button != null) {
            button.setOnClickListener(this);
            // hide if no root
            if (!lib3c_root.rootReady) button.setVisibility(View.GONE);
        }

        button = findViewById(R.id.button_open_ext);
        if (button != null) {
            button.setOnClickListener(this);
            // The check runs in the background, receiving this dialog and, as its execute
            // argument, the button.
            new ExtFolderCheckTask(this).execute(button);
        }

        button = findViewById(R.id.button_open_backup);
        if (button != null) {
            button.setOnClickListener(this);
            button.requestLayout();
            // LoadTask receives packageName, which can still be null here after a short '|'
            // record, and a ResultHandler bound to this dialog with code 0.
            ResultHandler result = new ResultHandler(this, 0);
            new LoadTask(packageName, result).execute(new Void[0]);
        }

        button = findViewById(R.id.button_details);
        if (button != null) {
            // The details button is hidden when the task manager opened this dialog.
            if (callingActivity.equals(LicenseConstants.taskManagerPackage)) {
                button.setVisibility(View.GONE);
            } else {
                button.setOnClickListener(this);
            }
        }

        // With root or a READ_LOGS grant, a known logId shows the logcat button at once. An
        // unknown id starts LogPidTask with the flag false and listener code 4.
        if (lib3c_root.rootReady ||
                act.checkCallingOrSelfPermission("android.permission.READ_LOGS") == PackageManager.PERMISSION_GRANTED) {
            if (this.logId == 0) {
                OpenAppActionListener listener = new OpenAppActionListener(this, 4);
                new LogPidTask(this, false, listener).execute(new Void[0]);
            } else {
                button = findViewById(R.id.button_logcat);
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Opens the log reader for newLogId, passed as a string extra. When that activity cannot be
     * started, the error is logged and a ConfirmDialog offers the missing feature through
     * ActivityActionHandler code 4.
     */
    public final void startLogActivity(int newLogId) {
        final Activity context = this.activity;

        Intent intent = new Intent("lib3c.show_log");
        try {
            intent.setClass(context, Class.forName("lib3c.app.log_reader.logreader"));
        } catch (ClassNotFoundException e) {
            intent.setClassName(LicenseConstants.logsPackage, "lib3c.app.log_reader.logreader");
        }
        intent.putExtra("", String.valueOf(newLogId));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("3c.ui.utils", "Failed to start log activity: ", e);
            new ConfirmDialog(context, context.getString(R.string.text_install_feature, "3C Logs"),
                    new ActivityActionHandler(context, 4), true, false);
        }
    }

    /**
     * Each row holds a view id followed by two drawable ids, the second being the _light variant.
     * Fifteen buttons are covered, including the logcat button, which the constructor may reveal.
     */
    @Override
    public final int[][] getAndroidIcons() {
        return new int[][] {
                {R.id.button_details, R.drawable.action_search, R.drawable.action_search_light},
                {R.id.button_open, R.drawable.av_play, R.drawable.av_play_light},
                {R.id.button_logcat, R.drawable.collections_view_as_list, R.drawable.collections_view_as_list_light},
                {R.id.button_open_log, R.drawable.content_paste, R.drawable.content_paste_light},
                {R.id.button_market, R.drawable.ic_store, R.drawable.ic_store_light},
                {R.id.button_open_sql, R.drawable.ic_db, R.drawable.ic_db_light},
                {R.id.button_open_usage, R.drawable.ic_alarm, R.drawable.ic_alarm_light},
                {R.id.button_open_firewall, R.drawable.holo_firewall, R.drawable.holo_firewall_light},
                {R.id.button_search, R.drawable.action_search, R.drawable.action_search_light},
                {R.id.button_open_data, R.drawable.ic_folder_data, R.drawable.ic_folder_data_light},
                {R.id.button_open_user_data, R.drawable.ic_folder_user, R.drawable.ic_folder_user_light},
                {R.id.button_open_backup, R.drawable.ic_backup, R.drawable.ic_backup_light},
                {R.id.button_open_ext, R.drawable.ic_folder, R.drawable.ic_folder_light},
                {R.id.button_open_app, R.drawable.ic_folder_app, R.drawable.ic_folder_app_light},
                {R.id.button_settings, R.drawable.ic_action_settings, R.drawable.ic_action_settings_light}
        };
    }

    /**
     * Branches for SQLite, usage, firewall, backup, the three folders, the APK folder and details
     * return early and leave the dialog showing. The Open-with-log branch also returns early, but
     * only after dismissing, if the launch fails. All other branches, and any unmatched id, reach
     * dismiss() at the end.
     */
    @Override
    public final void onClick(View v) {
        // context and act refer to the same activity.
        final Activity context = this.activity;
        int id = v.getId();
        final Activity act = this.activity;
        final String pkg = this.packageName;

        if (id == R.id.button_open) {
            // Any failure while launching is caught as a Throwable and reported with a toast, and
            // the dialog is still dismissed below.
            try {
                act.startActivity(act.getPackageManager().getLaunchIntentForPackage(pkg));
            } catch (Throwable e) {
                Log.e("", "Could not launch package " + pkg);
                Toast.makeText(act, R.string.text_op_failed, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.button_open_sql) {
            OpenAppActionListener listener = new OpenAppActionListener(this, 5);
            // The SQLite, usage and firewall branches share one pattern. Each prefers the activity
            // class when it is present in this app, otherwise names it in the companion package,
            // and passes the package as app.package. On failure it shows an install prompt whose
            // Dispatcher2 code (25, 27 or 26) carries the same listener.
            Intent intent = new Intent("");
            try {
                intent.setClass(context, Class.forName("lib3c.app.sqlite.activities.sqlite_tabs"));
            } catch (ClassNotFoundException e) {
                intent.setClassName(LicenseConstants.sqlitePackage, "lib3c.app.sqlite.activities.sqlite_tabs");
            }
            intent.putExtra("app.package", pkg);
            try {
                context.startActivity(intent);
                // The listener hears true only after startActivity returned without throwing.
                listener.onResult(true);
            } catch (Exception e) {
                new ConfirmDialog(context, context.getString(R.string.text_install_feature, "3C SQLite Manager"), new Dispatcher2(25, context, listener), true, false);
            }
            return;
        } else if (id == R.id.button_open_usage) {
            OpenAppActionListener listener = new OpenAppActionListener(this, 6);
            Intent intent = new Intent("");
            try {
                intent.setClass(context, Class.forName("lib3c.app.usage_manager.activities.usage_manager"));
            } catch (ClassNotFoundException e) {
                intent.setClassName(LicenseConstants.usagePackage, "lib3c.app.usage_manager.activities.usage_manager");
            }
            intent.putExtra("app.package", pkg);
            try {
                context.startActivity(intent);
                listener.onResult(true);
            } catch (Exception e) {
                new ConfirmDialog(context, context.getString(R.string.text_install_feature, "3C Usage Manager"), new Dispatcher2(27, context, listener), true, false);
            }
            return;
        } else if (id == R.id.button_open_firewall) {
            OpenAppActionListener listener = new OpenAppActionListener(this, 7);
            // Unlike the SQLite and usage branches, this intent carries the lib3c.firewall action.
            Intent intent = new Intent("lib3c.firewall");
            try {
                intent.setClass(context, Class.forName("ccc71.at.activities.network.at_network_tabs"));
            } catch (ClassNotFoundException e) {
                intent.setClassName(LicenseConstants.networkPackage, "ccc71.at.activities.network.at_network_tabs");
            }
            intent.putExtra("app.package", pkg);
            try {
                context.startActivity(intent);
                listener.onResult(true);
            } catch (Exception e) {
                new ConfirmDialog(context, context.getString(R.string.text_install_feature, "3C Network Manager"), new Dispatcher2(26, context, listener), true, false);
            }
            return;
        } else if (id == R.id.button_open_log) {
            // Launches the app first and opens its log only after the launch succeeds. A launch
            // failure shows a toast, dismisses and returns.
            try {
                act.startActivity(act.getPackageManager().getLaunchIntentForPackage(pkg));
            } catch (Exception e) {
                Log.e("", "Could not launch package " + pkg, e);
                Toast.makeText(act, R.string.text_op_failed, Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
            // An unknown log id hands over to LogPidTask with the flag true and listener code 1.
            if (this.logId == 0) {
                OpenAppActionListener listener = new OpenAppActionListener(this, 1);
                new LogPidTask(this, true, listener).execute(new Void[0]);
            } else {
                startLogActivity(this.logId);
            }
        } else if (id == R.id.button_logcat) {
            // Same lookup as the Open-with-log button but without launching the app, using
            // listener code 2.
            if (this.logId == 0) {
                OpenAppActionListener listener = new OpenAppActionListener(this, 2);
                new LogPidTask(this, true, listener).execute(new Void[0]);
            } else {
                startLogActivity(this.logId);
            }
        } else if (id == R.id.button_settings) {
            try {
                Intent intent = new Intent();
                // Opens the system app-details screen through a package URI. For pkg com.example,
                // the data is package:com.example.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", pkg, null));
                act.startActivity(intent);
            } catch (Exception e) {
                Log.e("", "Could not launch package " + pkg + " settings", e);
                ToastUtils.show(act, R.string.text_op_failed);
            }
        } else if (id == R.id.button_market) {
            AppUtils.openMarket(context, pkg);
        } else if (id == R.id.button_search) {
            try {
                // Starts a web search whose query is the bare package name.
                Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                intent.putExtra("query", pkg);
                act.startActivity(intent);
            } catch (Exception e) {
                Log.e("", "Failed to start Internet activity for " + pkg + ": " + e.getMessage());
                ToastUtils.show(act, R.string.text_op_failed);
            }
        } else if (id == R.id.button_open_backup) {
            // Backs up or restores only this package. DialogCallback code 29 is set as the restore
            // listener before the backup dialog is shown.
            BackupDialog dlg = new BackupDialog(this.activity, new String[]{pkg}, null, false, 0);
            dlg.restoreListener = new DialogCallback(29, this);
            dlg.show();
            return;
        } else if (id == R.id.button_open_data) {
            // Open the data folder
            AppUtils.openExplorer(context, FileFactory.get("/data/data/" + pkg), new OpenAppActionListener(this, 9));
            return;
        } else if (id == R.id.button_open_user_data) {
            // Open the user data folder
            AppUtils.openExplorer(context, FileFactory.get("/data/user_de/0/" + pkg), new OpenAppActionListener(this, 10));
            return;
        } else if (id == R.id.button_open_ext) {
            // Open the external data folder
            AppUtils.openExplorer(context, FileFactory.get("/sdcard/Android/data/" + pkg).resolve(), new OpenAppActionListener(this, 0));
            return;
        } else if (id == R.id.button_open_app) {
            // Open the APK folder
            new StartupTask(13, this).execute(new Void[0]);
            return;
        } else if (id == R.id.button_details) {
            // Opens the details view with the flag false and listener code 3.
            AppUtils.openDetails(context, pkg, false, new OpenAppActionListener(this, 3));
            return;
        }
        dismiss();
    }

    @Override
    public final void show() {
        // Matches the constructor's null paths: without both an activity and a package, nothing is
        // shown, even though a record-built dialog already has its layout and tasks.
        if (this.activity != null && this.packageName != null) {
            super.show();
        }
    }
}
