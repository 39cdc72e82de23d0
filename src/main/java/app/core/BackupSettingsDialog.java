/*
 * Dialog for choosing backup options for a list of AppInfo2 entries, or for the defaults when the
 * list is empty. The options are APK, data, cache, extra storage, kept-version counts, a size cap,
 * a destination and an extra folder. Switch and row listeners keep the form consistent while it is
 * open. The OK button reads every widget and passes the values to BackupAppsTask when a batch
 * callback exists, or to BackupSingleTask otherwise. saveSettings writes the chosen values either
 * per package or as one default row in SettingsDatabase. show() starts a MultiTypeAsyncTask
 * instead of displaying the dialog, and the base display is reached through showDialog and
 * superShow.
 */
package app.core;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.HashMap;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_seek_value_bar;
import lib3c.ui.widgets.lib3c_switch;
import lib3c.ui.widgets.lib3c_switch_button;

public final class BackupSettingsDialog extends BaseDialog
        implements View.OnClickListener, OnCheckedChangeListener,
        SettingsChangeListener, CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemClickListener {

    public final ArrayList backupItems;
    public final View doNotAskRow;
    public final ProgressListener batchCallback;
    public final boolean batchMode;
    public int doNotAskRowWidth;
    /**
     * Indexed by the dd_max_size drop-down position: position 3 yields 100, and a missing
     * drop-down counts as position 0 and so yields 0.
     */
    public final int[] sizeOptions = new int[]{0, 1, 10, 100, 200, 300, 400, 500, 1000};
    // each app's own stored settings, used as they are when the dialog is skipped
    public final HashMap unusedMap = new HashMap();
    /**
     * Maps each BackupFilter to the list of apps that share it. onItemClick opens a nested dialog
     * for one group, and OK runs BackupSingleTask only while there is at most one group.
     */
    public HashMap groupedBackups = new HashMap();
    public BackupListTask pickerListener;
    /**
     * Stays null until assigned elsewhere; the clear_path click writes its extraClassName.
     */
    public BackupFilter settings = null;
    public boolean active = true;
    // false when every app says "do not ask": the backup then starts without the dialog
    public boolean initialized;

    /**
     * A non-null callback is what later routes OK to startBackup and lets the do-not-ask row
     * animate.
     */
    public BackupSettingsDialog(Activity context, ArrayList apps, boolean batch_mode, ProgressListener callback) {
        super(context);
        batchMode = batch_mode;
        backupItems = apps;
        batchCallback = callback;
        // The title is picked by count: no apps gives the default-settings title, one app shows
        // its label, and more show the count.
        if (apps.size() == 0) {
            setTitle(R.string.prefs_default_settings);
        } else if (apps.size() == 1) {
            setTitle(context.getString(R.string.title_backup_app_settings, ((AppInfo2) apps.get(0)).label));
        } else {
            setTitle(context.getString(R.string.title_backup_apps_settings, apps.size()));
        }
        setContentView(R.layout.backup_apps);
        doNotAskRow = findViewById(R.id.row_do_not_ask);
        // The width is cached here for the animations; when it reads 0, onCheckedChanged measures
        // the row again at that moment.
        if (doNotAskRow != null) {
            doNotAskRowWidth = doNotAskRow.getMeasuredWidth();
        }
        setOwnerActivity(context);
    }

    /**
     * Builds a BackupFilter from the arguments, storing no_ask in enabled, destination in
     * sortIndex and path in extraClassName. With apply_to 1 each listed app's stored entry is
     * overwritten; with apply_to 2 one default entry with an empty name is saved; any other value
     * stores nothing.
     */
    public static void saveSettings(BackupSettingsDialog dialog, boolean apk, int max_apk, boolean data, int max_data, boolean cache, boolean extra, int max_size, String path, int destination, boolean no_ask, int apply_to) {
        ArrayList filters;
        filters = dialog.backupItems;
        BackupFilter settings = new BackupFilter(0);
        settings.filterName = "";
        settings.includeApk = apk;
        settings.apkVersion = max_apk;
        settings.includeData = data;
        settings.dataVersion = max_data;
        settings.includeCache = cache;
        settings.includeStorage = extra;
        settings.storageLevel = max_size;
        settings.extraClassName = path;
        settings.enabled = no_ask;
        settings.sortIndex = destination;
        if (apply_to == 1) {
            SettingsDatabase prefs = new SettingsDatabase(dialog.getContext(), 1);
            BackupFilter item;
            for (AppInfo2 app : (ArrayList<AppInfo2>) filters) {
                // Loads the package's existing entry so that fields not set below keep their
                // stored values, then names the entry after the package.
                item = prefs.getBackupSettings(app.packageName);
                item.filterName = app.packageName;
                item.includeApk = apk;
                item.includeCache = cache;
                item.apkVersion = max_apk;
                item.includeData = data;
                item.dataVersion = max_data;
                item.includeStorage = extra;
                item.storageLevel = max_size;
                item.sortIndex = destination;
                item.enabled = no_ask;
                item.extraClassName = path;
                prefs.storeBackupSettings(item);
            }
            prefs.close();
        } else if (apply_to == 2) {
            SettingsDatabase prefs = new SettingsDatabase(dialog.getContext(), 1);
            // The default entry never carries an extra folder path.
            settings.extraClassName = null;
            // All rows of backup_settings are deleted only when the dialog was opened for at least
            // one app; the default entry is stored either way.
            if (filters.size() != 0) {
                prefs.getDB().delete("backup_settings", null, null);
            }
            prefs.storeBackupSettings(settings);
            prefs.close();
        }
    }

    /**
     * show() is overridden to start a task, so this static method is the route to the base dialog
     * display.
     */
    public static void showDialog(BackupSettingsDialog dialog) {
        dialog.superShow();
    }

    @Override
    public final void onBackupCountChanged(lib3c_seek_value_bar widget, int progress) {
        // Counts above 1 need the multi-backup feature; without it the bar is forced back, so
        // dragging to 3 snaps to 1.
        if (progress > 1) {
            boolean can = PermissionChecks.isAllowed(activity, BillingManager.getFeatures().getMultiBackups());
            if (!can) {
                widget.setValue(1);
            }
        }
    }

    @Override
    public final void onCheckedChanged(View view, boolean changed) {
        lib3c_switch_button widget = (lib3c_switch_button) view;
        if (widget.getId() == R.id.s_app_default) {
            lib3c_switch_button bt_default = (lib3c_switch_button) findViewById(R.id.s_app_default);
            // A confirmation is raised when the switch reads 2, or when it reads 1 and its
            // labelTexts does not have three entries.
            if (bt_default != null && (bt_default.getChecked() == 2 || (bt_default.getChecked() == 1 && bt_default.labelTexts.length != 3))) {
                new ConfirmDialog(getOwnerActivity(), 100, R.string.text_confirm_backup_settings_all, new CallbackAdapter(16, bt_default));
            }

            // The do-not-ask row animates only when there is a callback and the row exists.
            // Turning the switch on starts the WidthAnimation with 0 and a ShowEndListener, and
            // only if the row is GONE. Turning it off always starts it with 1 and an
            // AnimationEndListener. Both run for 250 ms.
            if (batchCallback != null && doNotAskRow != null) {
                if (changed) {
                    if (doNotAskRow.getVisibility() == View.GONE) {
                        int width;
                        if (doNotAskRowWidth != 0) {
                            width = doNotAskRowWidth;
                        } else {
                            // Falls back to the measured width here, while the turn-off branch
                            // uses getWidth.
                            width = doNotAskRow.getMeasuredWidth();
                        }
                        Log.v("3c.ui", "Loading initial width " + width + " vs " + doNotAskRowWidth);
                        final Animation wa = new WidthAnimation(doNotAskRow, width, 0);
                        wa.setAnimationListener(new ShowEndListener());
                        wa.setDuration(250);
                        doNotAskRow.startAnimation(wa);
                    }
                } else {
                    int width;
                    if (doNotAskRowWidth != 0) {
                        width = doNotAskRowWidth;
                    } else {
                        width = doNotAskRow.getWidth();
                    }
                    Log.v("3c.ui", "Loading initial width " + width + " vs " + doNotAskRowWidth);
                    final Animation wa = new WidthAnimation(doNotAskRow, width, 1);
                    wa.setAnimationListener(new AnimationEndListener(doNotAskRow, 1));
                    wa.setDuration(250);
                    doNotAskRow.startAnimation(wa);
                }

            }
        }
    }

    /**
     * Checks access with the configured access mode first, then runs BackupAppsTask with every
     * option through executeParallel, passing this dialog as its owner.
     */
    public final void startBackup(final boolean apk, final int max_apk, final boolean data, final int max_data, final boolean cache, final boolean extra, final int size_max, String path, int sort_order, final boolean no_ask, final int automated) {
        PermissionHelper.checkAccess(activity, R.string.text_no_access, Prefs.getAccessMode());
        final BackupAppsTask BackupAppsTask = new BackupAppsTask(this, activity, activity.getString(R.string.title_backup_apps), apk, max_apk, data, cache, max_data, extra, size_max, path, sort_order, no_ask, automated);
        BackupAppsTask.executeParallel(new Void[0]);
    }

    @Override
    public final void onCheckedChanged(CompoundButton cb, boolean checked) {
        Activity act = this.activity;
        final int id = cb.getId();
        // The APK and data switches guard each other: turning one off turns the other on, so at
        // least one of them stays selected.
        if (id == R.id.sb_data_backup) {
            if (checked) {
                // Turning data on calls ensureBackupAccessibilityEnabled, whether the user did it
                // directly or the APK switch below forced it.
                BackupUtils.ensureBackupAccessibilityEnabled(act);
            } else {
                lib3c_switch sb1 = (lib3c_switch) findViewById(R.id.sb_apk_backup);
                if (sb1 != null && !sb1.isChecked()) {
                    sb1.setChecked(true);
                }
            }
        } else if (id == R.id.sb_apk_backup) {
            if (!checked) {
                lib3c_switch sb1 = (lib3c_switch) findViewById(R.id.sb_data_backup);
                if (sb1 != null && !sb1.isChecked()) {
                    sb1.setChecked(true);
                    BackupUtils.ensureBackupAccessibilityEnabled(act);
                }
            }
        } else if (id == R.id.sb_extra_backup) {
            // Only on API 30 to 32 and without root does enabling extra storage ask for folder
            // access to Android/data.
            if (checked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 && act != null && !lib3c_root.rootReady) {
                PermissionHelper.requestFolderAccess(act, R.string.grant_data_access, "/storage/emulated/0/Android/data");
            }
        }
    }

    @Override
    public final void onClick(View row) {
        Activity activity = this.activity;
        final int id = row.getId();
        // These three rows change the form and return early, leaving the dialog open; every other
        // click reaches dismiss.
        if (id == R.id.l_do_not_ask) {
            CompoundButton cb = (CheckBox) findViewById(R.id.cb_do_not_ask);
            if (cb != null) {
                cb.setChecked(!cb.isChecked());
            }
            return;
        } else if (id == R.id.edit_path) {
            // The folder picker starts at external storage, and PathPickerCallback receives this
            // dialog along with that start path.
            String path = CacheAccessChecker.getExternalStorage(activity).getPath();
            ImportHandler filePicker = new ImportHandler(activity, activity.getString(R.string.extra_folder), path, true, new PathPickerCallback(this, path));
            filePicker.show();
            return;
        } else if (id == R.id.clear_path) {
            TextView textView1 = (TextView) findViewById(R.id.tv_path);
            if (textView1 != null) {
                textView1.setText(null);
            }
            settings.extraClassName = null;
            return;
        }

        // Any click other than the three rows above closes the dialog; only button_ok then goes on
        // to read the widgets and start a backup.
        dismiss();
        if (id == R.id.button_ok) {
            CompoundButton cb = (lib3c_switch) findViewById(R.id.sb_data_backup);
            boolean data_checked = cb != null && cb.isChecked();
            cb = (lib3c_switch) findViewById(R.id.sb_extra_backup);
            boolean extra_checked = cb != null && cb.isChecked();
            cb = (lib3c_switch) findViewById(R.id.sb_apk_backup);
            // without root the APK is always included
            boolean apk_checked = !lib3c_root.rootReady && !lib3c_root.pseudoRoot;
            apk_checked = apk_checked || (cb != null && cb.isChecked());
            cb = (lib3c_switch) findViewById(R.id.sb_cache_backup);
            boolean cache_checked = cb != null && cb.isChecked();
            lib3c_seek_value_bar sb1 = (lib3c_seek_value_bar) findViewById(R.id.sb_max_apk_backup);
            // A missing bar defaults the kept-version count to 2, the same default used for data
            // below.
            int max_apk_backup = sb1 != null ? sb1.getValue() : 2;
            lib3c_seek_value_bar sb2 = (lib3c_seek_value_bar) findViewById(R.id.sb_max_data_backup);
            int max_data_backup = sb2 != null ? sb2.getValue() : 2;
            lib3c_drop_down dd2 = (lib3c_drop_down) findViewById(R.id.dd_max_size);
            int selected = dd2 != null ? dd2.getSelected() : 0;
            // With the drop-down at position 4, for example, this gives sizeOptions[4], which is
            // 200.
            int max_size = sizeOptions[selected];
            lib3c_drop_down dd1 = (lib3c_drop_down) findViewById(R.id.dd_backup_destination);
            int sort_order = dd1 != null ? dd1.getSelected() : 0;
            lib3c_switch_button sbt = (lib3c_switch_button) findViewById(R.id.s_app_default);
            // The default switch's three-way state is passed on unchanged as the automated
            // argument.
            int automated = sbt != null ? sbt.getChecked() : 0;
            CompoundButton cb1 = (CheckBox) findViewById(R.id.cb_do_not_ask);
            boolean no_ask = cb1 != null && cb1.isChecked();
            TextView textView1 = (TextView) findViewById(R.id.tv_path);
            // With no path view the path is empty text rather than null.
            String path = textView1 != null ? textView1.getText().toString() : "";
            // With a batch callback the batch task runs. Otherwise a single task runs only when
            // there is at most one group; with more groups, OK just closes the dialog.
            if (batchCallback != null) {
                startBackup(apk_checked, max_apk_backup, data_checked, max_data_backup, cache_checked, extra_checked, max_size, path, sort_order, no_ask, automated);
            } else if (groupedBackups.size() <= 1) {
                BackupSingleTask BackupSingleTask = new BackupSingleTask(this, apk_checked, max_apk_backup, data_checked, max_data_backup, cache_checked, extra_checked, max_size, path, sort_order, no_ask, automated);
                BackupSingleTask.executeUI(new Void[0]);
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View row, int pos, long id) {
        // Only rows tagged with a BackupFilter that is a key of groupedBackups open the nested
        // dialog. That dialog gets the group's apps, batch mode on and no callback.
        final Object tag = row.getTag();
        if (tag instanceof BackupFilter) {
            BackupFilter filter = (BackupFilter) tag;
            ArrayList entries = (ArrayList) groupedBackups.get(filter);
            if (entries != null) {
                BackupSettingsDialog dialog = new BackupSettingsDialog(activity, entries, true, null);
                dialog.pickerListener = new BackupListTask(this, entries, filter);
                dialog.show();
            }
        }
    }

    @Override
    public final void show() {
        // Nothing is displayed here directly; a MultiTypeAsyncTask created with the value 2 and
        // this dialog is run through executeUI.
        MultiTypeAsyncTask task = new MultiTypeAsyncTask(2, this);
        task.executeUI(new Void[0]);
    }

    private void superShow() {
        super.show();
    }
}
