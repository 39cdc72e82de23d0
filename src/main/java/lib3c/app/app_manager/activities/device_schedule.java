/*
 * Activity for editing one scheduled maintenance task: how often it repeats, which backup,
 * cleanup, cache and boost actions it runs, whether it reboots, and which app or script it starts.
 * onCreate reads display flags from the launching intent and builds a ScheduleTask from the
 * "ccc71.at.schedule" extra. initViews then wires every widget to this activity, and updateViews
 * copies the task's values into those widgets. The listener callbacks write each user choice
 * straight into the shared settings object. Changing the repeat type re-runs updateViews, and some
 * options are reverted when root, the pro package or a permission is missing. OK hands settings to
 * ScheduleEditorTask in mode 0, while cancel and back return RESULT_CANCELED.
 */
package lib3c.app.app_manager.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.core.ActionListener;
import app.core.AlertDialogHelper;
import app.core.AndroidHelpers;
import app.core.AndroidUtils;
import app.core.AppBaseActivity;
import app.core.AppUtils;
import app.core.BillingManager;
import app.core.Dispatcher2;
import app.core.DropDownListener;
import app.core.ImportHandler;
import app.core.ListUtil;
import app.core.TimeChangedListener;
import app.core.OkListener;
import app.core.PackageNames;
import app.core.PackageUtils;
import app.core.PermissionChecks;
import app.core.PermissionHelper;
import app.core.Prefs;
import app.core.ScheduleTask;
import app.core.ScheduleEditorTask;
import app.core.ScriptPickerListener;
import app.core.StopAppsTask;
import app.core.StorageDirs;
import app.core.SystemUtils;

import ccc71.am.R;

import java.util.Date;

import lib3c.app.app_manager.services.clear_cache_service;
import lib3c.lib3c_root;
import lib3c.ui.select_apps.apps_selection;
import lib3c.ui.widgets.lib3c_drop_days;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_drop_time;
import lib3c.ui.widgets.lib3c_switch;

public class device_schedule extends AppBaseActivity implements DropDownListener,
        View.OnClickListener,
        TimeChangedListener, OkListener, CompoundButton.OnCheckedChangeListener {
    /**
     * String resource used as the window title; -1 means the extra was absent and the default
     * title is kept.
     */
    public int titleRes = -1;
    /**
     * The schedule being edited. Every listener mutates it in place, and updateViews reads it back
     * to refresh the widgets, so it is the single source of truth for the screen.
     */
    public ScheduleTask settings;
    /**
     * When set, the whole timing section is hidden and the list-loading editor task is not
     * started.
     */
    public boolean noSchedule = false;
    /**
     * Offers the boot entry in the interval list and allows the boot warning in onCreate.
     */
    public boolean showBoot = false;
    /**
     * Read from the intent at first, but updateViews overwrites it on every call: true only while
     * the boot repeat type is shown, false in the other layouts.
     */
    public boolean bootOnly = false;
    public boolean noProfile = false;

    /**
     * True when the pro package is installed; gates the call log, contacts, wifi, calendar and SMS
     * backup switches.
     */
    public boolean licensed;

    /**
     * Reboot flag given to a schedule switched to run at boot.
     */
    public static final int UNSET = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initViews looks up its views.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.at_device_schedule);

        Intent intent = getIntent();
        noSchedule = intent.getBooleanExtra("ccc71.at.no.schedule", false);
        showBoot = intent.getBooleanExtra("ccc71.at.show.boot", false);
        bootOnly = intent.getBooleanExtra("ccc71.at.show.boot.only", false);
        noProfile = intent.getBooleanExtra("ccc71.at.no.profile", false);
        titleRes = intent.getIntExtra(Intent.EXTRA_TITLE, -1);

        String type = intent.getStringExtra("ccc71.at.schedule");
        // The task is built from the type string in the intent extra, which may be null if the
        // extra is missing.
        settings = new ScheduleTask(type);

        // Fall back to a schedule every N days at 01:00
        if (!noSchedule && (settings.repeatType == 1 || !settings.enabled)) {
            // Repeat type 2 is what the first interval entry selects in onItemSelected.
            settings.repeatType = 2;
            // Deprecated Date constructor: year 0 means 1900 and day 0 rolls back to the last day
            // of the previous month. The time picker and onTimeChanged only read and write the
            // hours and minutes, which here are 01:00.
            settings.time = new Date(0, 0, 0, 1, 0, 0);
        }

        if (showBoot || bootOnly) {
            // 5: run at boot
            if (settings.repeatType == 5) {
                // Shown only when a boot schedule was loaded and the caller allows boot schedules;
                // the listener receives the dialog's answer.
                final ActionListener resetListener = new ActionListener(device_schedule.this, 1);
                new AlertDialogHelper(this, 39, getString(R.string.text_boot_schedule_warning), resetListener, false, false, false);
            }
        }

        // The license must be known before updateViews runs, because the pro-only switch handlers
        // consult it.
        licensed = PackageUtils.getAppInfo(getApplicationContext(), PackageNames.proPackage) != null;
        // initViews registers listeners and sets up drop-down entries, and updateViews then
        // selects values within them, so this order is required.
        initViews();
        updateViews();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Checked again on resume so that installing the pro package while this screen is paused
        // takes effect without recreating it.
        licensed = PackageUtils.getAppInfo(getApplicationContext(), PackageNames.proPackage) != null;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Called after the default back handling, which finishes the activity.
        setResult(RESULT_CANCELED);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.cb_update) {
            settings.backupUpdate = isChecked;

        } else if (id == R.id.cb_show_results) {
            settings.keepLogs = isChecked;

        } else if (id == R.id.cb_clean_system) {
            if (isChecked) {
                // The warning is only shown when turning the option on; the setting is stored
                // whatever the dialog answer.
                new AlertDialogHelper(this, 59,
                        getString(R.string.text_system_cleanup_reboot),
                        new Dispatcher2(9, this, buttonView), false, true, false);
            }
            settings.cleanSystem = isChecked;

        } else if (id == R.id.cb_fix_permissions) {
            if (isChecked) {
                new AlertDialogHelper(this, 64,
                        getString(R.string.fix_permission_warning),null,
                        false, true, false);
            }
            settings.fixPermissions = isChecked;

        } else if (id == R.id.cb_wipe_dalvik) {
            // Wiping this cache forces the reboot choice to entry 1 and locks the drop-down, so
            // the two cannot disagree. Unchecking restores entry 0 and unlocks it.
            settings.wipeDalvik = isChecked;
            final lib3c_drop_down dropDownReboot = (lib3c_drop_down) findViewById(R.id.dd_reboot);
            if (isChecked) {
                dropDownReboot.setSelected(1);
                dropDownReboot.setEnabled(false);
                settings.rebootFlag = 1;
            } else {
                dropDownReboot.setSelected(0);
                dropDownReboot.setEnabled(true);
                settings.rebootFlag = 0;
            }

        } else if (id == R.id.cb_clean_dalvik) {
            settings.cleanDalvik = isChecked;

        } else if (id == R.id.cb_trim_partitions) {
            boolean enabled = buttonView.isChecked();
            // If the feature is not allowed, the switch is turned back off. That fires this
            // handler again with enabled false, which stores 0, so the field ends at 0 either way.
            if (enabled && !PermissionChecks.isAllowed(this, BillingManager.getInstance().getTrim())) {
                buttonView.setChecked(false);
            } else {
                settings.trimPartitions = enabled ? 1 : 0;
            }

        } else if (id == R.id.cb_boost_apps) {
            boolean enabled = buttonView.isChecked();
            // Same revert pattern as trim: a refused enable re-enters this handler unchecked and
            // stores 0.
            if (enabled && !PermissionChecks.isAllowed(this, BillingManager.getInstance().getBoost())) {
                buttonView.setChecked(false);
            } else {
                settings.boostApps = enabled ? 1 : 0;
            }

        } else if (id == R.id.cb_only_if_plugged) {
            settings.onlyIfPlugged = isChecked;

        } else if (id == R.id.cb_enable_wifi) {
            settings.enableWifi = isChecked;

        } else if (id == R.id.cb_enable_apn) {
            settings.enableApn = isChecked;

        } else if (id == R.id.cb_boost_db) {
            boolean enabled = buttonView.isChecked();
            // Uses the same permission as app boosting.
            if (enabled && !PermissionChecks.isAllowed(this, BillingManager.getInstance().getBoost())) {
                buttonView.setChecked(false);
            } else {
                settings.boostDbs = enabled ? 1 : 0;
            }

        } else if (id == R.id.cb_backup_call_log) {
            // Without the license, turning on only reverts the switch and shows the pro notice.
            // The re-entry with isChecked false matches neither branch, so the stored value is
            // left as it was.
            if (licensed) {
                settings.backupCallLog = isChecked;
            } else if (isChecked) {
                buttonView.setChecked(false);
                AppUtils.showProRequired(device_schedule.this);
            }

        } else if (id == R.id.cb_backup_contacts) {
            if (licensed) {
                settings.backupContacts = isChecked;
            } else if (isChecked) {
                buttonView.setChecked(false);
                AppUtils.showProRequired(device_schedule.this);
            }

        } else if (id == R.id.cb_backup_wifi) {
            if (licensed) {
                settings.backupWifi = isChecked;
            } else if (isChecked) {
                buttonView.setChecked(false);
                AppUtils.showProRequired(device_schedule.this);
            }

        } else if (id == R.id.cb_backup_calendar) {
            if (licensed) {
                settings.backupCalendar = isChecked;
            } else if (isChecked) {
                buttonView.setChecked(false);
                AppUtils.showProRequired(device_schedule.this);
            }

        } else if (id == R.id.cb_backup_sms) {
            if (licensed) {
                settings.backupSms = isChecked;
            } else if (isChecked) {
                buttonView.setChecked(false);
                AppUtils.showProRequired(device_schedule.this);
            }

        } else if (id == R.id.cb_backup) {
            settings.backup = isChecked;

        } else if (id == R.id.cb_stop_apps) {
            // Comparing with the stored value means a setChecked call that does not change the
            // state, such as the one in updateViews, starts no task. The stop-apps task runs only
            // when the option is newly turned on.
            if (buttonView.isChecked() != settings.stopAll) {
                settings.stopAll = buttonView.isChecked();
                if (settings.stopAll) {
                    (new StopAppsTask(this, 4, false)).execute();
                }
            }

        } else if (id == R.id.cb_clear_caches) {
            // Stored as an int flag: 1 for on, 0 for off.
            int enabled = buttonView.isChecked() ? 1 : 0;
            if (enabled != settings.clearCache) {
                settings.clearCache = enabled;
                // With root ready no extra access is needed. Without it, accessibility access is
                // requested first, and a true result reverts the switch and clears the flag.
                if (settings.clearCache != 0 && !lib3c_root.rootReady) {
                    if (clear_cache_service.requestAccessibility(this)) {
                        buttonView.setChecked(false);
                        settings.clearCache = 0;
                    } else if (!Settings.canDrawOverlays(this) &&
                            !AlertDialogHelper.isHidden(96)) {
                        buttonView.setChecked(false);
                        settings.clearCache = 0;

                        new AlertDialogHelper(this, 96, R.string.permission_alert,
                                new ActionListener(this, 0)).allowHide = true;
                    }
                }
            }

        } else if (id == R.id.cb_clear_web_history) {
            settings.clearWebHistory = isChecked;

        } else if (id == R.id.cb_clear_web_searches) {
            settings.clearWebSearches = isChecked;

        } else if (id == R.id.cb_clean_memory) {
            settings.cleanMemory = isChecked;

        } else if (id == R.id.cb_clear_clipboard) {
            // Only the non-root case triggers requests: storage access is requested for every path
            // in StorageDirs.
            settings.clearClipboard = buttonView.isChecked() ? 1 : 0;
            if (settings.clearClipboard != 0 && !lib3c_root.rootReady) {
                StorageDirs list = new StorageDirs(this);
                for (String dir : list.getPaths()) {
                    PermissionHelper.requestAccess(this, R.string.text_no_access_cache, dir);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes button taps by view id.
        final int i = v.getId();
        if (i == R.id.button_tags) {
            Intent intent = new Intent(getApplicationContext(), manage_tags_dialog.class);
            intent.putExtra("tags", settings.profileName);
            try {
                // Request code 10240 is matched as 0x2800, the same value, in onActivityResult.
                startActivityForResult(intent, 10240);
            } catch (Exception e) {
                Log.e("3c.app.am", "Failed to start tag editor activity", e);
            }

        } else if (i == R.id.button_ok) {
            // Saves the schedule; ScheduleEditorTask mode 1 in initViews loads lists instead.
            new ScheduleEditorTask(device_schedule.this, 0).execute(getApplicationContext());

        } else if (i == R.id.button_select) {
            // No app or script is chosen yet, so there is nothing to replace.
            if (settings.scheduleSpec == null) {
                return;
            }
            // A spec starting with "A" is an app target, built as "A+name+package" in
            // onActivityResult. Anything else is treated as a script path.
            if (settings.scheduleSpec.startsWith("A")) {
                /* Pick an app */
                Intent intent = new Intent(getApplicationContext(), apps_selection.class);
                startActivityForResult(intent, 200);
            } else {
                /* Pick a script */
                selectScript();
            }

        } else if (i == R.id.button_cancel) {
            setResult(RESULT_CANCELED);
            finish();

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0x2800 && resultCode == RESULT_OK && data != null) {
            // The tags are stored comma-separated and shown with a space after each comma, e.g.
            // "home,work" becomes "home, work".
            settings.profileName = data.getStringExtra("tags");
            if (settings.profileName != null) {
                ((TextView) findViewById(R.id.tv_tags)).setText(settings.profileName.replace(",", ", "));
            } else {
                ((TextView) findViewById(R.id.tv_tags)).setText(null);
            }
        } else if (requestCode == 200) {
            // A cancelled or empty app pick leaves the spec untouched, but the views are refreshed
            // either way so the start drop-down returns to the stored state.
            if (resultCode != RESULT_CANCELED && data != null) {
                // Receive the package name for execution
                String packageName = data.getStringExtra("ccc71.at.packagename");
                String appName = data.getStringExtra("ccc71.at.app.name");

                // Example: app "Clock" with package "com.x.clock" gives "A+Clock+com.x.clock".
                // updateViews splits it on '+' and shows parts[1], the app name.
                settings.scheduleSpec = "A+" + appName + "+" + packageName;
            }
            updateViews();
        }
    }

    @Override
    public final void onOK(lib3c_drop_days view, int selectedDays) {
        // store the selected days in the schedule settings
        settings.weekdayMask = selectedDays;
    }

    @Override
    public final void onTimeChanged(lib3c_drop_time view, int hourOfDay, int minute) {
        settings.time.setHours(hourOfDay);
        settings.time.setMinutes(minute);
    }

    @Override
    public final void onItemSelected(lib3c_drop_down spinner, int position) {
        int id = spinner.getId();
        if (id == R.id.pick_at) {
            // The entry position is used directly as the hour.
            settings.time.setHours(position);
        } else if (id == R.id.spin_every) {
            settings.dayOffset = position;
        } else if (id == R.id.spin_every_month) {
            // 6: every N hours
            if (settings.repeatType == 6) {
                // For the hourly repeat, dayOffset holds the hour count itself, not the position.
                // Picking "6" at position 4 stores 6, and updateViews finds it again by its text.
                settings.dayOffset = Integer.parseInt(spinner.getSelectedEntry());
            } else {
                // For the other repeat types, dayOffset is the entry position. For example,
                // position 0 of the 1 to 28 day list means every 1 day.
                settings.dayOffset = position;
            }
        } else if (id == R.id.dd_reboot) {
            settings.rebootFlag = position;
        } else if (id == R.id.dd_start) {
            // Entry 0 clears the start target, entry 1 opens the app picker, and entry 2 opens the
            // script picker. The pickers only change the spec when they return a choice.
            if (position == 0) {
                // No selection
                settings.scheduleSpec = null;

                TextView tv = (TextView) findViewById(R.id.tv_start_name);
                tv.setText("");

                Button button = (Button) findViewById(R.id.button_select);
                button.setEnabled(false);
            } else if (position == 1) {
                // Application selection
                Intent intent = new Intent(getApplicationContext(), apps_selection.class);
                startActivityForResult(intent, 200);
            } else if (position == 2) {
                selectScript();
            }
        } else if (id == R.id.dd_profile) {
            if (position == 0) {
                settings.profileId = -1;
                settings.profileSummary = null;
            } else {
                settings.profileId = -1;
                settings.profileSummary = null;
            }
        } else if (id == R.id.dd_interval) {
            switch (position) {
                case 0:
                    // Each interval entry maps to a repeat type: 0 to 2, 1 to 3, 2 to 4, 3 to 6, 4
                    // to 5. The layout is rebuilt only on a real change.
                    if (settings.repeatType != 2) {
                        settings.repeatType = 2;
                        updateViews();
                    }
                    break;
                case 1:
                    if (settings.repeatType != 3) {
                        settings.repeatType = 3;
                        // The weekly layout tolerates a dayOffset of at most 6; a larger value
                        // left over from the day count list, such as 20, is reset to 0.
                        if (settings.dayOffset > 6)
                            settings.dayOffset = 0;
                        updateViews();
                    }
                    break;
                case 2:
                    if (settings.repeatType != 4) {
                        settings.repeatType = 4;
                        updateViews();
                    }
                    break;
                case 3:
                    if (settings.repeatType != 6) {
                        settings.repeatType = 6;
                        updateViews();
                    }
                    break;
                case 4:
                    if (settings.repeatType != 5) {
                        // Show warning, then switch to the boot schedule
                        new AlertDialogHelper(this, 39, getString(R.string.text_boot_schedule_warning), null, false, false, false);

                        // The battery optimization whitelist is requested only when
                        // SystemUtils.check passes for the app context.
                        if (SystemUtils.check(getApplicationContext())) {
                            AndroidHelpers.requestBatteryOptimizationWhitelist(getApplicationContext());
                        }

                        settings.repeatType = 5;
                        // A boot run takes no reboot choice, and updateViews hides the reboot row
                        // for this repeat type.
                        settings.rebootFlag = UNSET;

                        updateViews();
                    }
                    break;
            }
        }
    }

    public final void selectScript() {
        // The picker starts in the saved "scriptDir" preference, or "/" when it is not set. The
        // choice is delivered through the ScriptPickerListener with code 2.
        ScriptPickerListener listener = new ScriptPickerListener(2, this);
        String current = Prefs.getInstance().getString("scriptDir", "/", false);
        ImportHandler dialog = new ImportHandler(this, getString(R.string.text_select_script), current, false, listener);
        dialog.prepare();
        dialog.show();
    }

    /**
     * Sets visibility, entries and listeners for every widget. It does not fill in values from
     * settings, which is updateViews' job, and it must run again after the layout is re-inflated
     * because the old views and their listeners are gone.
     */
    public final void initViews() {
        if (noSchedule) {
            findViewById(R.id.ll_schedule).setVisibility(View.GONE);
            findViewById(R.id.row_profile).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_schedule).setVisibility(View.VISIBLE);
            // The profile row is hidden in both branches, and again in updateViews.
            findViewById(R.id.row_profile).setVisibility(View.GONE);
            // Load lists
            new ScheduleEditorTask(this, 1).executeUI(getApplicationContext());
        }

        if (noProfile) {
            findViewById(R.id.row_profile).setVisibility(View.GONE);
        }

        // Reboot options need root and make no sense for a boot-only schedule.
        if (bootOnly || !lib3c_root.rootReady) {
            findViewById(R.id.row_reboot).setVisibility(View.GONE);
        }
        findViewById(R.id.row_start).setVisibility(View.GONE);

        // Reboot
        lib3c_drop_down drop;
        drop = findViewById(R.id.dd_reboot);
        drop.setEntries(R.array.schedule_reboot);
        // Pre-selects the stored reboot choice before the listener is attached.
        drop.setSelected(settings.rebootFlag);
        drop.setOnItemSelectedListener(this);

        // Start
        drop = findViewById(R.id.dd_start);
        drop.setEntries(R.array.schedule_start);
        drop.setOnItemSelectedListener(this);

        if (titleRes != -1) {
            setTitle(titleRes);
        }

        // Time
        lib3c_drop_time timePicker = findViewById(R.id.pick_at);
        timePicker.setOnTimeChanged(this);

        // Spinners
        drop = findViewById(R.id.dd_interval);
        // The boot entry, index 4, is only offered when the caller allows boot schedules.
        if (showBoot || bootOnly) {
            drop.setEntries(R.array.schedule_intervals);
        } else {
            drop.setEntries(R.array.schedule_intervals_no_boot);
        }
        drop.setOnItemSelectedListener(this);
        lib3c_drop_days days = findViewById(R.id.spin_every);
        days.setOnOKListener(this);

        drop = findViewById(R.id.spin_every_month);
        drop.setOnItemSelectedListener(this);
        lib3c_switch sw = findViewById(R.id.cb_update);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_show_results);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_boost_apps);
        if (!lib3c_root.rootReady)
            sw.setVisibility(View.GONE);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_clean_system);
        // The system cleanup switch is hidden without root and on Android 11 (API 30) and later.
        if (!lib3c_root.rootReady || AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.R))
            sw.setVisibility(View.GONE);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_boost_db);
        if (!lib3c_root.rootReady)
            sw.setVisibility(View.GONE);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_fix_permissions);
        if (!lib3c_root.rootReady)
            sw.setVisibility(View.GONE);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_clean_dalvik);
        // Unlike the other root-only switches, this one gets no listener when hidden, so it can
        // never change the setting.
        if (!lib3c_root.rootReady) {
            sw.setVisibility(View.GONE);
        } else {
            sw.setOnCheckedChangeListener(this);
        }
        sw = findViewById(R.id.cb_wipe_dalvik);
        // Shown only with root and in no-schedule mode, where it drives the reboot drop-down.
        if (!lib3c_root.rootReady || !noSchedule)
            sw.setVisibility(View.GONE);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_trim_partitions);
        if (!lib3c_root.rootReady)
            sw.setVisibility(View.GONE);
        sw.setOnCheckedChangeListener(this);

        sw = findViewById(R.id.cb_clear_caches);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_stop_apps);
        sw.setOnCheckedChangeListener(this);
        // Always hidden, though its listener and state are still wired.
        sw.setVisibility(View.GONE);
        sw = findViewById(R.id.cb_backup_call_log);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_backup_contacts);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_backup_wifi);
        if (!lib3c_root.rootReady)
            sw.setVisibility(View.GONE);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_backup_calendar);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_backup_sms);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_backup);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_clean_memory);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_clear_web_history);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_clear_web_searches);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_clear_clipboard);
        if (!lib3c_root.rootReady)
            sw.setVisibility(View.GONE);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_only_if_plugged);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_enable_apn);
        sw.setOnCheckedChangeListener(this);
        sw = findViewById(R.id.cb_enable_wifi);
        sw.setOnCheckedChangeListener(this);

        // Buttons
        View button;
        button = findViewById(R.id.button_tags);
        button.setOnClickListener(this);
        button = findViewById(R.id.button_ok);
        button.setOnClickListener(this);
        button = findViewById(R.id.button_select);
        button.setOnClickListener(this);
        button = findViewById(R.id.button_cancel);
        button.setOnClickListener(this);
    }

    /**
     * Copies settings into the widgets and picks which timing controls are visible for the current
     * repeat type. It is called after creation, after each repeat-type change and after the app
     * picker returns, and it also rewrites bootOnly.
     */
    public final void updateViews() {
        lib3c_drop_days days = findViewById(R.id.spin_every);
        lib3c_drop_down dropDown = findViewById(R.id.spin_every_month);
        TextView tv = findViewById(R.id.spin_text);

        // Show results
        ((lib3c_switch) findViewById(R.id.cb_show_results)).setChecked(settings.keepLogs);

        lib3c_drop_time timePicker = findViewById(R.id.pick_at);
        timePicker.setCurrentTime(settings.time);

        // Reboot
        lib3c_drop_down drop = findViewById(R.id.dd_reboot);
        drop.setSelected(settings.rebootFlag);

        // Start
        lib3c_drop_down drop_start = findViewById(R.id.dd_start);
        Button button = findViewById(R.id.button_select);
        // A spec enables the select button and shows its name. An app spec shows the name between
        // the '+' signs, and a script spec shows the file name after the last '/'.
        if (settings.scheduleSpec != null) {
            button.setEnabled(true);

            TextView tv_app = findViewById(R.id.tv_start_name);
            if (settings.scheduleSpec.startsWith("A")) {
                String[] parts = AndroidUtils.splitString(settings.scheduleSpec, '+');
                drop_start.setSelected(1);
                tv_app.setText(parts[1]);
            } else {
                int index = settings.scheduleSpec.lastIndexOf('/');
                drop_start.setSelected(2);
                if (index != -1)
                    tv_app.setText(settings.scheduleSpec.substring(index + 1));
                else
                    tv_app.setText(settings.scheduleSpec.substring(1));
            }
        } else {
            button.setEnabled(false);

            drop_start.setSelected(0);
        }


        lib3c_drop_down dropDown1;
        if (lib3c_root.rootReady)
            findViewById(R.id.separator_two).setVisibility(View.VISIBLE);

        dropDown1 = findViewById(R.id.dd_interval);
        findViewById(R.id.row_profile).setVisibility(View.GONE);
        // Root decides the reboot row here, but the boot case below hides it again.
        if (lib3c_root.rootReady)
            findViewById(R.id.row_reboot).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.row_reboot).setVisibility(View.GONE);
        // Each case re-selects the interval entry that onItemSelected maps to this repeat type,
        // keeping the drop-down in step when a schedule is loaded.
        switch (ListUtil.toIndex(settings.repeatType)) {
            case 1:
                // Every N days
                findViewById(R.id.ll_pick_date_time).setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                tv.setText(R.string.text_every);
                days.setVisibility(View.GONE);
                dropDown.setVisibility(View.VISIBLE);
                dropDown1.setSelected(0);
                timePicker.setVisibility(View.VISIBLE);
                findViewById(R.id.pick_text).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.pick_text)).setText(R.string.text_at);
                bootOnly = false;

                // Builds the day count entries "1" to "28"; the stored dayOffset is the position,
                // so 0 shows "1".
                String[] entries = new String[28];
                for (int i = 0; i < entries.length; i++) {
                    entries[i] = String.valueOf(i + 1);
                }
                dropDown.setEntries(entries);
                // A position past the list left from another layout is reset before the stored
                // offset is applied.
                if (dropDown.getSelected() > 28) {
                    dropDown.setSelected(0);
                }
                dropDown.setSelected(settings.dayOffset);
                break;
            case 2:
                // On which day(s) ?
                findViewById(R.id.ll_pick_date_time).setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                days.setVisibility(View.VISIBLE);
                dropDown.setVisibility(View.GONE);
                dropDown1.setSelected(1);
                timePicker.setVisibility(View.VISIBLE);
                findViewById(R.id.pick_text).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.pick_text)).setText(R.string.text_at);
                days.setSelectedDays(settings.weekdayMask);
                // The weekly layout shows the day picker instead of the count list, with the same
                // "at" time picker.
                bootOnly = false;
                break;
            default:
                // At what time ?
                findViewById(R.id.ll_pick_date_time).setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                days.setVisibility(View.GONE);
                dropDown.setVisibility(View.GONE);
                // The interval drop-down keeps its selection in no-schedule mode, where the timing
                // section is hidden anyway.
                if (!noSchedule) {
                    dropDown1.setSelected(2);
                }
                timePicker.setVisibility(View.VISIBLE);
                findViewById(R.id.pick_text).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.pick_text)).setText(R.string.text_at);
                bootOnly = false;
                break;
            case 4:
                // At boot
                dropDown1.setSelected(4);
                findViewById(R.id.row_profile).setVisibility(View.GONE);
                findViewById(R.id.row_reboot).setVisibility(View.GONE);
                findViewById(R.id.ll_pick_date_time).setVisibility(View.GONE);
                bootOnly = true;
                break;
            case 5:
                // Every N hours
                findViewById(R.id.ll_pick_date_time).setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                tv.setText(R.string.text_every_feminine);
                days.setVisibility(View.GONE);
                dropDown.setVisibility(View.VISIBLE);
                timePicker.setVisibility(View.GONE);
                findViewById(R.id.pick_text).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.pick_text)).setText(R.string.text_hours);
                dropDown1.setSelected(3);
                bootOnly = false;

                // Hour steps offered; dayOffset holds one of these values, not a position.
                String[] values = new String[]{"1", "2", "3", "4", "6", "12"};
                dropDown.setEntries(values);
                if (dropDown.getSelected() > 6) {
                    dropDown.setSelected(0);
                }
                // Selected by text. If the stored value matches no entry, for example 5, the
                // negative-index check below falls back to the first entry, "1".
                dropDown.setSelected("" + settings.dayOffset);
                if (dropDown.getSelected() < 0) {
                    dropDown.setSelected(0);
                }
                break;
        }

        // Switch states
        ((lib3c_switch) findViewById(R.id.cb_update)).setChecked(settings.backupUpdate);
        ((lib3c_switch) findViewById(R.id.cb_backup_call_log)).setChecked(settings.backupCallLog);
        ((lib3c_switch) findViewById(R.id.cb_backup_contacts)).setChecked(settings.backupContacts);

        ((lib3c_switch) findViewById(R.id.cb_backup_wifi)).setChecked(settings.backupWifi);
        ((lib3c_switch) findViewById(R.id.cb_backup_calendar)).setChecked(settings.backupCalendar);
        ((lib3c_switch) findViewById(R.id.cb_backup_sms)).setChecked(settings.backupSms);
        ((lib3c_switch) findViewById(R.id.cb_backup)).setChecked(settings.backup);
        ((lib3c_switch) findViewById(R.id.cb_boost_apps)).setChecked(settings.boostApps != 0);
        ((lib3c_switch) findViewById(R.id.cb_boost_db)).setChecked(settings.boostDbs != 0);
        ((lib3c_switch) findViewById(R.id.cb_clean_memory)).setChecked(settings.cleanMemory);
        ((lib3c_switch) findViewById(R.id.cb_only_if_plugged)).setChecked(settings.onlyIfPlugged);
        ((lib3c_switch) findViewById(R.id.cb_enable_wifi)).setChecked(settings.enableWifi);
        ((lib3c_switch) findViewById(R.id.cb_enable_apn)).setChecked(settings.enableApn);
        // The cleanup option is forced off in the stored settings, not only on screen, when the
        // trim feature is restricted.
        if (BillingManager.isRestricted(device_schedule.this, BillingManager.getInstance().getTrim()))
            settings.cleanSystem = false;
        ((lib3c_switch) findViewById(R.id.cb_clean_system)).setChecked(settings.cleanSystem);
        ((lib3c_switch) findViewById(R.id.cb_clear_caches)).setChecked(settings.clearCache != 0);
        ((lib3c_switch) findViewById(R.id.cb_stop_apps)).setChecked(settings.stopAll);
        ((lib3c_switch) findViewById(R.id.cb_clear_clipboard)).setChecked(settings.clearClipboard != 0);
        ((lib3c_switch) findViewById(R.id.cb_clear_web_history)).setChecked(settings.clearWebHistory);
        ((lib3c_switch) findViewById(R.id.cb_clear_web_searches)).setChecked(settings.clearWebSearches);
        ((lib3c_switch) findViewById(R.id.cb_fix_permissions)).setChecked(settings.fixPermissions);
        ((lib3c_switch) findViewById(R.id.cb_wipe_dalvik)).setChecked(settings.wipeDalvik);
        ((lib3c_switch) findViewById(R.id.cb_clean_dalvik)).setChecked(settings.cleanDalvik);
        ((lib3c_switch) findViewById(R.id.cb_trim_partitions)).setChecked(settings.trimPartitions != 0);

        // Same comma formatting as the tag editor result.
        if (settings.profileName != null) {
            ((TextView) findViewById(R.id.tv_tags)).setText(settings.profileName.replace(",", ", "));
        } else {
            ((TextView) findViewById(R.id.tv_tags)).setText(null);
        }
    }

    @Override
    public final void onLayoutUpdated() {
        /** Restore layout modifications **/
        setContentView(R.layout.at_device_schedule);

        initViews();
        updateViews();
    }
}
