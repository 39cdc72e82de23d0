/*
 * Shows an app-management screen with counts of user and system apps, backups, and apps waiting to
 * be backed up, updated or restored, and routes its buttons to backup, restore, schedule, debloat
 * and install actions. reloadApps empties the public result lists, shows loading images and
 * registers a MultiTypeAsyncTask. classifyApp files each app into the update or backed-up lists.
 * updateCounts and updateRestoreCounts then print the list sizes and hide the loading images.
 * rootView must exist before any of this runs, so onCreateView builds it and
 * onConfigurationChanged replaces it and rebinds the buttons before redrawing.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.HashMap;

import lib3c.app.app_manager.activities.device_schedule;
import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_edit_text;

/**
 * One listener serves every button; onClick tells them apart by view id, so a new button needs
 * both a setOnClickListener call in bindButtons and a branch in onClick.
 */
public class EasyAppsFragment extends AppFragment implements View.OnClickListener {
    public static final int ZERO = 0;
    public static final int DEFAULT_MODE = 0;

    /**
     * Compares the two timestamps to choose a list, and whether the app is a system app picks the
     * sys or user variant. Example: backupTimeSys 2000 and apkFileTimeSys 1000 put the
     * ApplicationInfo into appsToUpdate or sysAppsToUpdate. Any other pair, including equal times,
     * adds only the package name to backedUpApps or sysBackedUpApps. Exceptions are logged and
     * swallowed, so one failing app does not stop the others.
     */
    public static void classifyApp(EasyAppsFragment fragment, long backupTimeSys, long apkFileTimeSys, ApplicationInfo appInfo) {
        try {
            if (backupTimeSys > apkFileTimeSys) {
                if (PackageUtils.isSystemApp(appInfo)) fragment.sysAppsToUpdate.add(appInfo);
                else fragment.appsToUpdate.add(appInfo);
            } else if (backupTimeSys < apkFileTimeSys) {
                if (PackageUtils.isSystemApp(appInfo)) fragment.sysBackedUpApps.add(appInfo.packageName);
                else fragment.backedUpApps.add(appInfo.packageName);
            } else {
                // Equal timestamps take the same path as the branch above.
                if (PackageUtils.isSystemApp(appInfo)) fragment.sysBackedUpApps.add(appInfo.packageName);
                else fragment.backedUpApps.add(appInfo.packageName);
            }
        } catch (Exception e) {
            Log.e("3c.app.am", "Failed to update backup info", e);
        }
    }

    public int sysColor;
    public int appColor;
    public ArrayList<ApplicationInfo> allApps = new ArrayList<>();
    public ArrayList<ApplicationInfo> allSysApps = new ArrayList<>();
    public ArrayList<String> backedUpApps = new ArrayList<>();
    public ArrayList<String> sysBackedUpApps = new ArrayList<>();
    public ArrayList<String> appsToBackup = new ArrayList<>();
    public ArrayList<String> sysAppsToBackup = new ArrayList<>();
    public ArrayList<ApplicationInfo> appsToUpdate = new ArrayList<>();
    public ArrayList<ApplicationInfo> sysAppsToUpdate = new ArrayList<>();
    public ArrayList<String> appsToRestore = new ArrayList<>();
    public ArrayList<String> sysAppsToRestore = new ArrayList<>();
    /**
     * Opened in onCreate and closed in onDestroy, so it is only usable between those two
     * callbacks.
     */
    public AppInfoDatabase helper;
    public int uninstalledCount;
    public int frozenCount;
    public View restoreButton;
    /**
     * Keys are the same strings held in appsToRestore and sysAppsToRestore; onClick looks labels
     * up here when building restore entries.
     */
    public final HashMap<String, String> cachedNames = new HashMap<>();

    /**
     * Each row is a view id, a drawable and a light variant of that drawable; getTintStates
     * returns this table on screens larger than small.
     */
    public final int[][] buttonsLarge = new int[][]{
        {R.id.button_manage, R.drawable.collections_view_as_grid, R.drawable.collections_view_as_grid_light},
        {R.id.button_backup_schedule, R.drawable.device_scheduler, R.drawable.device_scheduler_light},
        {R.id.button_backup_selected, R.drawable.ic_backup, R.drawable.ic_backup_light},
        {R.id.button_update_backup, R.drawable.ic_backup, R.drawable.ic_backup_light},
        {R.id.button_restore_selected, R.drawable.ic_restore, R.drawable.ic_restore_light},
        {R.id.button_restore_titanium, R.drawable.device_access_sd_storage, R.drawable.device_access_sd_storage_light},
        {R.id.button_sensitive_backup, R.drawable.holo_app, R.drawable.holo_app_light},
        {R.id.button_save, R.drawable.content_save, R.drawable.content_save_light},
        {R.id.button_load, R.drawable.content_paste, R.drawable.content_paste_light},
        {R.id.button_rebloat, R.drawable.av_replay, R.drawable.av_replay_light},
    };
    // Small screens: buttons without drawables
    public final int[][] buttonsSmall = new int[][]{
        {R.id.button_manage, ZERO, ZERO},
        {R.id.button_backup_schedule, ZERO, ZERO},
        {R.id.button_backup_selected, ZERO, ZERO},
        {R.id.button_update_backup, ZERO, ZERO},
        {R.id.button_restore_selected, ZERO, ZERO},
        {R.id.button_restore_titanium, ZERO, ZERO},
        {R.id.button_sensitive_backup, ZERO, ZERO},
    };

    @Override
    public final void applyFilterState() {
        super.applyFilterState();
        // dirty is set after the manage screen is launched, so the next filter pass rebinds the
        // buttons and reloads once; clearing it afterwards stops a reload on every later pass.
        if (dirty) {
            bindButtons();
            reloadApps();
            dirty = false;
        }
        // An install left pending by AppManagerState.onInstallClick is resumed when the filter state
        // is applied; resumeInstall clears it.
        Quad pending = AppManagerState.pendingInstall;
        if (pending != null) {
            ActionHelper.resumeInstall(this, this, pending.first, pending.second, pending.third, pending.fourth);
        }
    }

    public final void bindButtons() {
        // The restore button is kept in a field because updateRestoreCounts enables it later; here
        // it starts disabled until restorable items are found.
        restoreButton = rootView.findViewById(R.id.button_restore_selected);
        restoreButton.setOnClickListener(this);
        rootView.findViewById(R.id.button_update_backup).setOnClickListener(this);
        rootView.findViewById(R.id.button_backup_selected).setOnClickListener(this);
        rootView.findViewById(R.id.button_restore_titanium).setOnClickListener(this);
        rootView.findViewById(R.id.button_backup_schedule).setOnClickListener(this);
        rootView.findViewById(R.id.button_manage).setOnClickListener(this);
        rootView.findViewById(R.id.button_load).setOnClickListener(this);
        rootView.findViewById(R.id.button_save).setOnClickListener(this);
        rootView.findViewById(R.id.button_rebloat).setOnClickListener(this);
        restoreButton.setEnabled(false);
        View sensitiveButton = rootView.findViewById(R.id.button_sensitive_backup);
        TelephonyManager telephonyManager = (TelephonyManager) getSafeContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The sensitive backup button is hidden when there is no telephony service or the phone
        // type is none; otherwise it gets the shared click listener.
        if (telephonyManager == null || telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            sensitiveButton.setVisibility(View.GONE);
        } else {
            sensitiveButton.setOnClickListener(this);
        }
        // Debloat controls, including save, load and rebloat, are shown only with root or
        // pseudo-root.
        if (lib3c_root.rootReady || lib3c_root.pseudoRoot) {
            rootView.findViewById(R.id.debloat_group).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.debloat_group).setVisibility(View.GONE);
        }
    }

    public final void startAction(ScheduleTask schedule) {
        // Result code 0 tells ResultCallback which action finished; onClick uses 1 and 2 for the
        // restore paths.
        CoroutineContextUtils.runSchedule(getActivity(), schedule, new ResultCallback(this, 0));
    }

    /**
     * Every result list is replaced with a new instance before the running tasks are cancelled and
     * a new loader is registered. cachedNames is not reset here.
     */
    public final synchronized void reloadApps() {
        // All three loading images are shown here; updateCounts hides the first and third, and
        // updateRestoreCounts hides the second, so each image clears when its own counts are
        // drawn.
        rootView.findViewById(R.id.img_loading_1).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.img_loading_2).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.img_loading_3).setVisibility(View.VISIBLE);
        // Assigning new lists instead of clearing them leaves any code still holding an old list
        // with its old contents.
        allSysApps = new ArrayList<>();
        sysBackedUpApps = new ArrayList<>();
        frozenCount = uninstalledCount = 0;
        allApps = new ArrayList<>();
        backedUpApps = new ArrayList<>();
        appsToRestore = new ArrayList<>();
        appsToUpdate = new ArrayList<>();
        sysAppsToUpdate = new ArrayList<>();
        appsToBackup = new ArrayList<>();
        sysAppsToBackup = new ArrayList<>();
        sysAppsToRestore = new ArrayList<>();
        cancelTasks();
        registerTask(new MultiTypeAsyncTask(6, this).executeParallel());
    }

    public final void updateCounts() {
        TextView t = rootView.findViewById(R.id.text_app_count);
        t.setTextColor(appColor);
        t.setText(String.valueOf(allApps.size()));
        // System counts need root or pseudo-root; without either, the system fields are blanked
        // and user apps show only a plain to-backup number.
        if (lib3c_root.rootReady || lib3c_root.pseudoRoot) {
            // Count backups, installed, ...
            t = rootView.findViewById(R.id.text_sys_app_count);
            t.setTextColor(sysColor);
            t.setText(String.valueOf(allSysApps.size()));
            TextView sysToBackup = rootView.findViewById(R.id.text_sys_app_to_backup_count);
            sysToBackup.setTextColor(sysColor);
            // Shown as "to back up (to update)", e.g. 4 apps to back up and 2 to update give "4
            // (2)".
            sysToBackup.setText(sysAppsToBackup.size() + " (" + sysAppsToUpdate.size() + ")");
            t = rootView.findViewById(R.id.text_installed);
            t.setTextColor(sysColor);
            // Installed system apps are the total minus frozen and uninstalled ones, e.g. 120 - 5
            // - 3 = 112.
            t.setText(String.valueOf(allSysApps.size() - frozenCount - uninstalledCount));
            t = rootView.findViewById(R.id.text_frozen);
            t.setTextColor(sysColor);
            t.setText(String.valueOf(frozenCount));
            t = rootView.findViewById(R.id.text_uninstalled);
            t.setTextColor(sysColor);
            t.setText(String.valueOf(uninstalledCount));
            t = rootView.findViewById(R.id.text_app_to_backup_count);
            t.setTextColor(appColor);
            // With no user apps to update, the bracket shows an ellipsis instead of "(0)".
            if (appsToUpdate.size() != 0)
                t.setText(appsToBackup.size() + " (" + appsToUpdate.size() + ")");
            else
                t.setText(appsToBackup.size() + " (…)");
        } else {
            t = rootView.findViewById(R.id.text_sys_app_count);
            t.setText("");
            t = rootView.findViewById(R.id.text_sys_app_to_backup_count);
            t.setText("");
            t = rootView.findViewById(R.id.text_app_to_backup_count);
            t.setTextColor(appColor);
            t.setText("" + appsToBackup.size());
        }
        rootView.findViewById(R.id.img_loading_1).setVisibility(View.GONE);
        rootView.findViewById(R.id.img_loading_3).setVisibility(View.GONE);
    }

    public final void updateRestoreCounts() {
        TextView t = rootView.findViewById(R.id.text_backed_up);
        t.setTextColor(appColor);
        t.setText(String.valueOf(backedUpApps.size()));
        // System backup counts need rootReady alone, unlike updateCounts, which also accepts
        // pseudo-root.
        if (lib3c_root.rootReady) {
            t = rootView.findViewById(R.id.text_sys_app_backup_count);
            t.setTextColor(sysColor);
            t.setText(String.valueOf(sysBackedUpApps.size()));
            t = rootView.findViewById(R.id.text_sys_app_to_restore_count);
            t.setTextColor(sysColor);
            t.setText(String.valueOf(sysAppsToRestore.size()));
        } else {
            t = rootView.findViewById(R.id.text_sys_app_backup_count);
            t.setText("");
            t = rootView.findViewById(R.id.text_sys_app_to_restore_count);
            t.setText("");
        }
        t = rootView.findViewById(R.id.text_app_to_restore_count);
        t.setTextColor(appColor);
        t.setText(String.valueOf(appsToRestore.size()));

        // Only user apps waiting for restore enable the button, and nothing here disables it
        // again.
        if (appsToRestore.size() != 0) restoreButton.setEnabled(true);
        rootView.findViewById(R.id.img_loading_2).setVisibility(View.GONE);
    }

    @Override
    public final String getHelpUrl() {
        return "https://docs.example/wp/?page_id=217";
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Code 1010 records whether the result was OK even when it was cancelled; every other code
        // is ignored on cancel.
        if (requestCode == 1010) {
            ActionHelper.resultOk = resultCode == Activity.RESULT_OK;
        } else if (resultCode != Activity.RESULT_CANCELED) {
            // Code 14 is the request sent by the manage button; its schedule string comes back in
            // the "ccc71.at.schedule" extra.
            if (requestCode == 14 && result != null) {
                String schedulerResult = result.getStringExtra("ccc71.at.schedule");
                ScheduleTask schedule = new ScheduleTask(schedulerResult);
                // A schedule with no enabled options is dropped without running.
                if (schedule.countEnabledOptions() != 0) {
                    schedule.shortcutIcon = R.drawable.shortcut_appdrawer;
                    schedule.shortcutId = ViewUtils.getShortcutsProvider().getShortcutForApps();

                    // Wiping Dalvik first needs confirmation, so the dialog runs the schedule
                    // through Dispatcher2 and startAction is called directly only otherwise.
                    if (schedule.wipeDalvik) {
                        new AlertDialogHelper(getActivity(), 6, R.string.text_confirm_wipe_dalvik, new Dispatcher2(10, this, schedule));
                    } else {
                        startAction(schedule);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.button_restore_selected) {
            // Iterating over copies keeps additions to the shared lists during the loop from
            // affecting it.
            ArrayList<String> localAppsToRestore = new ArrayList<>(appsToRestore);
            ArrayList<String> localSysAppsToRestore = new ArrayList<>(sysAppsToRestore);
            ArrayList<AppInfo2> packagesToRestore = new ArrayList<>();
            for (String packageName : localAppsToRestore) {
                AppInfo2 appInfo = new AppInfo2();
                appInfo.label = cachedNames.get(packageName);
                // The package and backup names come from the file name with ".apk" removed, e.g.
                // "com.foo.apk" becomes "com.foo". The label is null when cachedNames has no
                // entry for the key.
                appInfo.packageName = appInfo.backupName = FileFactory.get(packageName).getName().replaceAll("\\.apk$", "");
                packagesToRestore.add(appInfo);
            }
            for (String packageName : localSysAppsToRestore) {
                AppInfo2 appInfo = new AppInfo2();
                appInfo.label = cachedNames.get(packageName);
                appInfo.packageName = appInfo.backupName = FileFactory.get(packageName).getName().replaceAll("\\.apk$", "");
                packagesToRestore.add(appInfo);
            }
            // Both user and system entries go into one BackupRestoreTask, with callback code 1
            // reporting its completion.
            ResultCallback callback = new ResultCallback(this, 1);
            new BackupRestoreTask(this, packagesToRestore, this, null, callback).executeUI();
        } else if (id == R.id.button_restore_titanium) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Needs an attached activity; when the fragment is detached the click does
                // nothing.
                WakeLockUtils.requestLogcatAccess(activity, new ResultCallback(this, 2));
            }
        } else if (id == R.id.button_backup_selected) {
            // If the backup accessibility check fails, the click ends without starting a backup.
            if (!BackupUtils.ensureBackupAccessibilityEnabled(getActivity())) return;
            ScheduleTask s = new ScheduleTask(ViewUtils.getShortcutsProvider().getShortcutForApps());
            s.backup = true;
            startAction(s);
        } else if (id == R.id.button_update_backup) {
            if (!BackupUtils.ensureBackupAccessibilityEnabled(getActivity())) return;
            ScheduleTask s = new ScheduleTask(ViewUtils.getShortcutsProvider().getShortcutForApps());
            s.backupUpdate = true;
            startAction(s);
        } else if (id == R.id.button_backup_schedule) {
            ActivityNavigator.launch(getActivity(), ViewUtils.findShortcut(ViewUtils.getShortcutsProvider().getShortcutForScheduler()), false);
        } else if (id == R.id.button_save) {
            final Context context = getSafeContext();
            final lib3c_edit_text input = new lib3c_edit_text(context);
            // The name box starts with the lower-cased device manufacturer. The no-suggestions and
            // visible-password input flags keep the keyboard from altering the typed name.
            input.setText(Build.MANUFACTURER.toLowerCase());
            input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            final FragmentActivity activity = getActivity();
            AlertBuilder builder = new AlertBuilder(getActivity());
            builder.setTitle(R.string.text_save_name);
            builder.setView(input);
            // SaveListListener gets the input, context and activity to act on the confirmed name;
            // the no button just closes the dialog.
            builder.setPositiveButton(R.string.text_yes, new SaveListListener(this, input, context, activity));
            builder.setNegativeButton(R.string.text_no, null);
            builder.show(true, null);
            ViewUtils.focusAndShowKeyboard(activity, input);
        } else if (id == R.id.button_load) {
            new AlertDialogHelper(getActivity(), 91, R.string.text_debloat_warning, new ActionCallback(29, this), true, true);
        } else if (id == R.id.button_rebloat) {
            new AlertDialogHelper(getActivity(), R.string.text_confirm_rebloat, new CallbackAdapter(24, this), true);
        } else if (id == R.id.button_manage) {
            Intent intent = new Intent(getSafeContext(), device_schedule.class);
            intent.putExtra(Intent.EXTRA_TITLE, R.string.activity_device_schedule_immediate);
            intent.putExtra("ccc71.at.no.schedule", true);
            intent.putExtra("ccc71.at.no.profile", true);
            // A fresh schedule with logs disabled is sent as a string to the scheduler screen. The
            // two extras suppress its schedule and profile options, and request code 14 brings the
            // result back to onActivityResult.
            ScheduleTask schedule = new ScheduleTask(null);
            schedule.keepLogs = false;
            intent.putExtra("ccc71.at.schedule", schedule.toString());
            startActivityForResult(intent, 14);
            // Marks the screen for rebinding and reloading on the next applyFilterState.
            dirty = true;
        } else if (id == R.id.button_sensitive_backup) {
            HexUtils.startSensitiveBackup(getActivity());
        } else if (id == R.id.b_install) {
            AppManagerState.onInstallClick(this, this, view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is inflated again before bindButtons so listeners attach to the new views.
        // The counts are then redrawn from the existing lists without reloading.
        replaceRootView(R.layout.easy_apps);
        bindButtons();
        super.onConfigurationChanged(newConfig);
        updateCounts();
        updateRestoreCounts();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The database helper is created before any view exists so it is ready for loading.
        helper = new AppInfoDatabase(getSafeContext(), 0);
        // Colours are read once per fragment instance, so preference changes show only after it is
        // recreated.
        sysColor = Prefs.getSystemAppColor();
        appColor = Prefs.getAppColor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createRootView(inflater, container, R.layout.easy_apps);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Fresh empty lists let the old result lists be collected.
        allApps = new ArrayList<>();
        allSysApps = new ArrayList<>();
        backedUpApps = new ArrayList<>();
        sysBackedUpApps = new ArrayList<>();
        appsToRestore = new ArrayList<>();
        sysAppsToRestore = new ArrayList<>();
        restoreButton = null;
        helper.close();
        if (AppManagerState.installReceiver != null) {
            Context ct = getActivity();
            if (ct != null) {
                try {
                    // Unregistering through the application context; any exception, such as one
                    // for a receiver that is not registered, is ignored.
                    ct.getApplicationContext().unregisterReceiver(AppManagerState.installReceiver);
                } catch (Exception e) {
                    // ignore
                }
                // The shared receiver reference is cleared only when an activity was available to
                // unregister it.
                AppManagerState.installReceiver = null;
            }
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.w("3c.app.am", "easy.onRequestPermissionsResult " + requestCode);
        // Only code 113 is handled, and only the first grant result is checked; when granted, the
        // app lists are reloaded.
        if (requestCode == 113) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.w("3c.app.am", "easy.onRequestPermissionsResult " + requestCode + " READ/WRITE granted");
                reloadApps();
            }
        }
    }

    @Override
    public final int[][] getTintStates() {
        // Small screens and those with an undefined size, which has the value 0 and is below
        // small, get the table without drawables.
        if ((getSafeContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_SMALL) {
            return buttonsSmall;
        }
        return buttonsLarge;
    }

}
