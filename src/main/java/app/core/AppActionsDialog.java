package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.controls.xposed.lib3c_app_rotate;
import lib3c.controls.xposed.lib3c_controls_xposed_utils;
import lib3c.controls.xposed.lib3c_xposed_helper;
import lib3c.lib3c_root;

/**
 * Dialog of actions for one or more apps. The first app in items sets the toggle states, and
 * closing the dialog without an action reports onCancelled to dismissCallback.
 */
public final class AppActionsDialog extends BaseDialog implements DialogInterface.OnDismissListener {
    public static final int defaultValue = 0;
    public ProgressListener dismissCallback;
    public boolean actionDone = false;

    public int selectedIndex = -1;
    public boolean pendingFlag = false;
    public int rotateType = lib3c_app_rotate.RotateType.Free.ordinal();
    public int crystalLevel = 0;
    public int packageFlags = 0;
    public final ArrayList<AppInfo2> items = new ArrayList<>();
    public AppOperations syncLock = new AppOperations();


    public AppActionsDialog(final FragmentActivity context, String title, ArrayList<AppInfo2> apps, ProcessEntry theApp) {
        super(context);

        // temporary values for the switches based on the current application state
        boolean useCrystal = false;
        boolean disableLock = false;
        boolean showNotifEnable = false;
        boolean disableFull = false;
        boolean isHidden = lib3c_controls_xposed_utils.getXposedHiddenAndNoLog(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.at_manage_app);

        // setup the apps
        if (apps != null) {
            // A non-null apps list must hold at least one entry, because the next lines read
            // items.get(0) unguarded and an empty list throws here.
            items.addAll(apps);

            // get controls states from first app
            showNotifEnable = items.get(0).noNotifications;
            packageFlags = items.get(0).packageFlags;
            rotateType = items.get(0).rotateType;
            disableLock = items.get(0).screenOn;
            crystalLevel = items.get(0).crystalState;
            disableFull = items.get(0).inFullScreenApps;
            updateCrystalIcon(crystalLevel);

            int c = items.size();
            for (int i = 0; i < c; i++) {
                AppInfo2 appInfo = items.get(i);
                // packageName is filled in from applicationInfo before compareTo below, which
                // needs a non-null argument. An entry with neither set throws.
                if (appInfo.packageName == null && appInfo.applicationInfo != null) {
                    appInfo.packageName = appInfo.applicationInfo.packageName;
                }
                // Set when this app's own package is in the selection, which hides the crystallize
                // button in the root branch.
                useCrystal |= (context.getPackageName().compareTo(appInfo.packageName) == 0);
            }

            if (title == null) {
                if (c == 1) {
                    title = items.get(0).label;
                } else {
                    // With 3 apps the title becomes "3 " followed by the text_all_apps string.
                    title = c + " " + context.getString(R.string.text_all_apps);
                }
            }

            // If we are root, enable buttons
            if (lib3c_root.rootReady) {
                View button = findViewById(R.id.button_disable_notifs);
                if (button != null) {
                    button.setEnabled(true);
                }
                button = findViewById(R.id.button_enable_notifs);
                if (button != null) {
                    button.setEnabled(true);
                }
                button = findViewById(R.id.button_enable_locker);
                if (button != null) {
                    button.setEnabled(true);
                    if (isHidden)
                        button.setVisibility(View.GONE);
                }
                button = findViewById(R.id.button_enable_rotate);
                if (button != null) {
                    button.setEnabled(true);
                    if (isHidden)
                        button.setVisibility(View.GONE);
                }
                button = findViewById(R.id.button_enable_screen);
                if (button != null) {
                    button.setEnabled(true);
                    if (isHidden)
                        button.setVisibility(View.GONE);
                }
                button = findViewById(R.id.button_disable_screen);
                if (button != null) {
                    button.setEnabled(true);
                    if (isHidden)
                        button.setVisibility(View.GONE);
                }
                button = findViewById(R.id.button_crystallize);
                if (button != null) {
                    button.setEnabled(true);
                    // Crystallize is also hidden when this app itself is among the selection.
                    if (useCrystal || isHidden)
                        button.setVisibility(View.GONE);
                }
                button = findViewById(R.id.button_full_screen);
                if (button != null) {
                    button.setEnabled(true);
                    if (isHidden)
                        button.setVisibility(View.GONE);
                }
                button = findViewById(R.id.button_no_full_screen);
                if (button != null) {
                    button.setEnabled(true);
                    if (isHidden)
                        button.setVisibility(View.GONE);
                }

                MultiTypeAsyncTask task = new MultiTypeAsyncTask(3, this);
                task.executeUI();
            } else {
                // Without root, the notification and locker buttons are removed. The Xposed-based
                // ones are enabled unless isHidden.
                View button = findViewById(R.id.button_disable_notifs);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                button = findViewById(R.id.button_enable_notifs);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                button = findViewById(R.id.button_enable_locker);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                button = findViewById(R.id.button_enable_rotate);
                if (button != null) {
                    if (isHidden) {
                        button.setVisibility(View.GONE);
                    } else {
                        button.setEnabled(true);
                    }
                }
                button = findViewById(R.id.button_enable_screen);
                if (button != null) {
                    if (isHidden) {
                        button.setVisibility(View.GONE);
                    } else {
                        button.setEnabled(true);
                    }
                }
                button = findViewById(R.id.button_disable_screen);
                if (button != null) {
                    if (isHidden) {
                        button.setVisibility(View.GONE);
                    } else {
                        button.setEnabled(true);
                    }
                }
                button = findViewById(R.id.button_crystallize);
                if (button != null) {
                    if (isHidden) {
                        button.setVisibility(View.GONE);
                    } else {
                        button.setEnabled(true);
                    }
                }
                button = findViewById(R.id.button_full_screen);
                if (button != null) {
                    if (isHidden) {
                        button.setVisibility(View.GONE);
                    } else {
                        button.setEnabled(true);
                    }
                }
                button = findViewById(R.id.button_no_full_screen);
                if (button != null) {
                    if (isHidden) {
                        button.setVisibility(View.GONE);
                    } else {
                        button.setEnabled(true);
                    }
                }
                // Odex needs root, so it is always hidden in this branch.
                button = findViewById(R.id.button_odex);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
            }

            // Enable the "unused" state check
            TextView text = findViewById(R.id.button_unused);
            // The unused-state check runs only with root or pseudoRoot. Otherwise its view is
            // hidden.
            if (lib3c_root.rootReady || lib3c_root.pseudoRoot) {
                (new UnusedAppsTask(apps, text)).executeUI();
            } else {
                if (text != null) text.setVisibility(View.GONE);
            }
        } else if (theApp != null) {
            // With no list, a single AppInfo2 is built from theApp, and its label falls back to
            // name when label is null.
            AppInfo2 app = new AppInfo2();
            app.packageName = theApp.packageName;
            app.label = theApp.label == null ? theApp.name : theApp.label;

            items.add(app);

            // The state loader is chosen by access: the root loader, the non-root check when not
            // hidden, or else the Xposed-based buttons are simply hidden.
            if (title == null) {
                title = app.label;
            }

            // If we are root, check state
            if (lib3c_root.rootReady) {
                (new AppStateLoader(this, app, context, theApp, isHidden)).executeUI();
            } else if (!isHidden) {
                (new AppStateLoader(this, app, context, theApp, false)).executeUI();
            } else {
                View button = findViewById(R.id.button_enable_rotate);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                button = findViewById(R.id.button_enable_screen);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                button = findViewById(R.id.button_disable_screen);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                button = findViewById(R.id.button_full_screen);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                button = findViewById(R.id.button_no_full_screen);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
            }
            // Enable the "unused" state check
            TextView text = findViewById(R.id.button_unused);
            if (lib3c_root.rootReady || lib3c_root.pseudoRoot) {
                (new UnusedStatusTask(app, context, text)).executeUI();
            } else {
                if (text != null) text.setVisibility(View.GONE);
            }
        }

        // set app name
        if (title != null) {
            // The title view is shown only when a title exists. If both apps and theApp are null,
            // the title stays as passed in.
            View view = findViewById(R.id.title);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                ((TextView)view).setText(title);
            }
        }

        // set dialog Listener
        setOnDismissListener(this);

        // the first app drives the button states
        AppInfo2 app = null;
        // app is null only when apps and theApp were both null, so each check below guards against
        // that.
        if (!items.isEmpty())
            app = items.get(0);

        // Several selected apps hide the single-app buttons such as open and perms.
        boolean hasMultipleApps = items.size() > 1;
        boolean hasSystem = app != null && app.system;
        boolean hasGoogle = app != null && app.hasGoogle;

        View button = findViewById(R.id.button_create_cwm);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, context, 0));
        }

        button = findViewById(R.id.button_unused);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, context, 9));
        }
        button = findViewById(R.id.button_reset);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, context, 10));
        }
        button = findViewById(R.id.button_share);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, context, 11));
        }
        button = findViewById(R.id.button_backup);
        if (button != null) {
            button.setOnLongClickListener(new LongClickListener(this));
            button.setOnClickListener(new ClickAction(this, 2));
        }
        button = findViewById(R.id.button_open);
        if (button != null) {
            button.setOnClickListener(new ClickAction(this, 3));
            if (hasMultipleApps) {
                button.setVisibility(View.GONE);
            }
        }
        button = findViewById(R.id.button_perms);
        if (button != null) {
            button.setOnClickListener(new ClickAction(this, 4));
            if (hasMultipleApps) {
                button.setVisibility(View.GONE);
            }
        }
        button = findViewById(R.id.button_launcher);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, context, 12));
            // Launcher is hidden when the package has no launch intent. If app is null, it stays
            // visible.
            if (app != null && context.getPackageManager().getLaunchIntentForPackage(app.packageName) == null) {
                button.setVisibility(View.GONE);
            }
        }
        button = findViewById(R.id.button_link);
        if (button != null) {
            button.setOnClickListener(new TaskSourceC(this, context, 0));
            if (!lib3c_root.rootReady) {
                button.setVisibility(View.GONE);
            }
        }
        button = findViewById(R.id.button_odex);
        if (button != null) {
            button.setOnClickListener(new ClickAction(this, 5));
            // Odex is offered only with root, a system app without Google, and an SDK below 29.
            if (!lib3c_root.rootReady || !hasSystem || hasGoogle || Build.VERSION.SDK_INT >= 29) {
                button.setVisibility(View.GONE);
            }
        }
        button = findViewById(R.id.button_restore);
        if (button != null) {
            // Restore shows only when the first app has at least one backup (the count the list's
            // backup lookup sets). The click handler is attached either way.
            if (app == null || app.backupCount <= 0) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
            }
            button.setOnClickListener(new ClickAction(this, 0));
        }

        button = findViewById(R.id.button_freeze);
        if (button != null) {
            button.setOnClickListener(new TaskSourceC(this, context, 1));
            // Freeze is hidden for this app's own package, or when neither root nor pseudoRoot is
            // ready. Otherwise its label and icon follow whether the package is currently
            // disabled.
            if ((app != null && app.packageName != null && context.getPackageName() != null
                 && context.getPackageName().compareTo(app.packageName) == 0)
                || (!lib3c_root.rootReady && !lib3c_root.pseudoRoot)) {
                button.setVisibility(View.GONE);
            } else if (app != null && AppUtils.isComponentDisabled(context, app.packageName, null)) {
                ((android.widget.Button)button).setText(R.string.button_unfreeze);
                if (!Prefs.hideIcons()) {
                    ((android.widget.Button)button).setCompoundDrawablesWithIntrinsicBounds(R.drawable.unfreeze, 0, 0, 0);
                }
            } else {
                ((android.widget.Button)button).setText(R.string.button_freeze);
                if (!Prefs.hideIcons()) {
                    ((android.widget.Button)button).setCompoundDrawablesWithIntrinsicBounds(R.drawable.freeze, 0, 0, 0);
                }
            }
        }

        // check buttons that must be hidden on certain conditions
        button = findViewById(R.id.button_disable_notifs);
        if (button != null) {
            button.setOnClickListener(new TaskSourceC(this, context, 2));
            // showNotifEnable copies the first app's noNotifications flag. Disable is offered only
            // while notifications are still on, and never for this app itself.
            if (showNotifEnable || !lib3c_root.rootReady || (app != null && app.packageName != null && context.getPackageName().compareTo(app.packageName) == 0)) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
            }
        }
        button = findViewById(R.id.button_enable_notifs);
        if (button != null) {
            button.setOnClickListener(new TaskSourceC(this, context, 3));
            if (!showNotifEnable || !lib3c_root.rootReady || (app != null && context.getPackageName().compareTo(app.packageName) == 0)) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
            }
        }
        // The locker is shown and enabled whenever isHidden is clear, regardless of root.
        button = findViewById(R.id.button_enable_locker);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, context, 1));
            if (isHidden) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                button.setEnabled(true);
            }
        }
        button = findViewById(R.id.button_enable_rotate);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, context, 2));
            if (isHidden) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
            }
        }
        button = findViewById(R.id.button_enable_screen);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, context, 3));
            // disableLock copies the first app's screenOn flag. Exactly one button of this enable
            // and disable pair is visible unless isHidden hides both.
            if (disableLock || isHidden) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
            }
        }
        button = findViewById(R.id.button_disable_screen);
        if (button != null) {
            button.setOnClickListener(new TaskSourceC(this, context, 4));
            if (!disableLock || isHidden) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
            }
        }
        button = findViewById(R.id.button_full_screen);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, context, 4));
            // disableFull copies the first app's inFullScreenApps flag. As with the screen pair, only
            // one of the two full-screen buttons shows.
            if (disableFull || isHidden) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
            }
        }
        button = findViewById(R.id.button_no_full_screen);
        if (button != null) {
            button.setOnClickListener(new TaskSourceC(this, context, 5));
            if (!disableFull || isHidden) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
            }
        }
        button = findViewById(R.id.button_crystallize);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, context, 5));
            // Crystallize only hides here and never re-shows, so a hide from the root branch stays
            // in effect.
            if ((app != null && app.packageName != null && context.getPackageName().compareTo(app.packageName) == 0)
                || (!lib3c_root.rootReady && !lib3c_root.pseudoRoot)
                || isHidden) {
                button.setVisibility(View.GONE);
            }
        }

        button = findViewById(R.id.button_fix_perm);
        if (button != null) {
            button.setOnClickListener(new TaskSourceC(this, context, 6));
            if (!lib3c_root.rootReady) {
                button.setVisibility(View.GONE);
            }
        }

        button = findViewById(R.id.button_clear_data);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, context, 6));
            if (!lib3c_root.rootReady && !lib3c_root.pseudoRoot) {
                button.setVisibility(View.GONE);
            }
        }

        button = findViewById(R.id.button_clear_cache);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, context, 7));
            // Clear cache is hidden only when root is missing and flag 97 is set.
            if (!lib3c_root.rootReady && AlertDialogHelper.isFlagSet(97)) {
                button.setVisibility(View.GONE);
            }
        }

        button = findViewById(R.id.button_uninstall);
        if (button != null) {
            button.setOnClickListener(new UninstallClickListener(this, context, hasSystem, hasGoogle, hasMultipleApps));
            // Without root or pseudoRoot, uninstall is hidden for system apps.
            if (!lib3c_root.rootReady && !lib3c_root.pseudoRoot && hasSystem) {
                button.setVisibility(View.GONE);
            }
        }

        button = findViewById(R.id.button_move);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, context, 8));
            if (!lib3c_root.rootReady) {
                button.setVisibility(View.GONE);
            }
        }

        button = findViewById(R.id.button_tags);
        if (button != null) {
            button.setOnClickListener(new ClickAction(this, 1));
        }
    }

    /**
     * Prompts for the overlay permission only when Xposed is not enabled and the permission is not
     * yet granted. Settings.canDrawOverlays needs API 23 or higher.
     */
    public static void checkOverlayPermission(AppActionsDialog dialog, final Activity context) {
        // check first for overlay capability
        if (lib3c_xposed_helper.isXposedEnabled() == 0) {
            if (!Settings.canDrawOverlays(context)) {
                new AlertDialogHelper(context, R.string.permission_alert,
                                      new ActivityActionHandler(context, 0));
            }
        }
    }

    /**
     * The flag must be set before dismiss(), because onDismiss reads it to decide whether to
     * report a cancel.
     */
    public final void setActionDone(boolean actionDone) {
        this.actionDone = actionDone;
        dismiss();
    }

    /**
     * Level 0 shows the off icon, 2 red, 3 yellow, and any other value the plain crystal icon.
     * Nothing changes when icons are hidden.
     */
    public final void updateCrystalIcon(int level) {
        if (!Prefs.hideIcons()) {
            Button crystal = findViewById(R.id.button_crystallize);
            if (crystal != null) {
                int drawable = R.drawable.crystal;
                switch (level) {
                    case 0:
                        drawable = R.drawable.crystal_off;
                        break;
                    case 2:
                        drawable = R.drawable.crystal_red;
                        break;
                    case 3:
                        drawable = R.drawable.crystal_yellow;
                        break;
                    default:
                        break;
                }
                crystal.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0);
            }
        }
    }

    @Override
    public final int[][] getAndroidIcons() {
        // Each row holds a view id followed by two drawables, the second being the _light variant.
        return new int[][]{
             new int[]{R.id.button_perms, R.drawable.ic_shield, R.drawable.ic_shield_light},
             new int[]{R.id.button_unused, R.drawable.ic_shield, R.drawable.ic_shield_light},
             new int[]{
                  R.id.button_share,
                  R.drawable.ic_action_share_black,
                  R.drawable.ic_action_share_light},
             new int[]{
                  R.id.button_move,
                  R.drawable.ic_action_full_screen,
                  R.drawable.ic_action_full_screen_light},
             new int[]{
                  R.id.button_link,
                  R.drawable.ic_action_refresh,
                  R.drawable.ic_action_refresh_light},
             new int[]{R.id.button_tags, R.drawable.ic_tags, R.drawable.ic_tags_light},
             new int[]{
                  R.id.button_backup,
                  R.drawable.ic_backup,
                  R.drawable.ic_backup_light},
             new int[]{
                  R.id.button_restore,
                  R.drawable.ic_restore,
                  R.drawable.ic_restore_light},
             new int[]{
                  R.id.button_disable_notifs,
                  R.drawable.ic_action_warning,
                  R.drawable.ic_action_warning_light},
             new int[]{
                  R.id.button_enable_notifs,
                  R.drawable.ic_action_warning,
                  R.drawable.ic_action_warning_light},
             new int[]{
                  R.id.button_enable_locker,
                  R.drawable.holo_firewall,
                  R.drawable.holo_firewall_light},
             new int[]{
                  R.id.button_enable_rotate,
                  R.drawable.ic_action_screen_rotation,
                  R.drawable.ic_action_screen_rotation_light},
             new int[]{
                  R.id.button_enable_screen,
                  R.drawable.ic_action_brightness_low,
                  R.drawable.ic_action_brightness_low_light},
             new int[]{
                  R.id.button_disable_screen,
                  R.drawable.ic_action_brightness_low,
                  R.drawable.ic_action_brightness_low_light},
             new int[]{R.id.button_crystallize, R.drawable.ic_diamond, R.drawable.ic_diamond_light},
             new int[]{
                  R.id.button_no_full_screen,
                  R.drawable.ic_action_full_screen,
                  R.drawable.ic_action_full_screen_light},
             new int[]{
                  R.id.button_full_screen,
                  R.drawable.ic_action_full_screen,
                  R.drawable.ic_action_full_screen_light},
             new int[]{
                  R.id.button_odex,
                  R.drawable.ic_action_share_black,
                  R.drawable.ic_action_share_light},
             new int[]{R.id.button_freeze, R.drawable.ic_freeze, R.drawable.ic_freeze_light},
             new int[]{
                  R.id.button_fix_perm,
                  R.drawable.ic_folder_app,
                  R.drawable.ic_folder_app_light},
             new int[]{
                  R.id.button_create_cwm,
                  R.drawable.collections_collection_zip,
                  R.drawable.collections_collection_zip_light},
             new int[]{
                  R.id.button_clear_data,
                  R.drawable.ic_data_delete,
                  R.drawable.ic_data_delete_light},
             new int[]{
                  R.id.button_clear_cache,
                  R.drawable.ic_folder_delete,
                  R.drawable.ic_folder_delete_light},
             new int[]{R.id.button_uninstall, R.drawable.ic_trash, R.drawable.ic_trash_light},
             new int[]{R.id.button_reset, R.drawable.av_replay, R.drawable.av_replay_light},
             new int[]{R.id.button_launcher, R.drawable.ic_home, R.drawable.ic_home_light}
        };
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The cancel is reported only when no action completed and a callback is set.
        if (!actionDone && dismissCallback != null) {
            dismissCallback.onCancelled();
        }
    }
}
