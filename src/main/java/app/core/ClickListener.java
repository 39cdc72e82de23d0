/*
 * Routes each click to one of eight behaviours fixed at construction: the action number picks a
 * switch branch, and that branch casts the target to the type it expects, so a mismatched pair
 * fails with ClassCastException only when clicked. Branches open the help settings screen, cancel
 * a task, open the tag editor for a list of apps, close dialogs, remove shortcuts, or call into
 * ads_mobile_sdk objects; any action above 6 or below 0 falls into the default branch.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;

import lib3c.ads.AdsEnabler;
import lib3c.app.app_manager.activities.manage_tags_dialog;
import lib3c.ui.lib3c_app_settings;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

// Shared click handler; the action index selects what is done with the target.
public final class ClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0: {
                Activity activity = (Activity)target;
                // The settings activity class is looked up reflectively from a fresh
                // lib3c_app_settings instance, and the extra names the help fragment that screen
                // should show. Any reflection or start failure is only logged.
                try {
                    Object session = lib3c_app_settings.class.newInstance();
                    Method method = lib3c_app_settings.class.getMethod("getSettingsActivity");
                    Class clazz = (Class)method.invoke(session);
                    Intent intent = new Intent(activity, clazz);
                    intent.putExtra(":android:show_fragment", "lib3c.ui.settings.fragments.lib3c_help_fragment");
                    activity.startActivity(intent);
                }
                catch(Exception e) {
                    Log.e("", "Failed to load settings for " + "lib3c.ui.settings.fragments.lib3c_help_fragment");
                }
                // Runs whether or not the screen opened, clearing the stored interstitial ad.
                AdsEnabler.interstitialAd = null;
                return;
            }
            case 1: {
                ((TaskFuture)target).cancel(false);
                return;
            }
            case 2: {
                BackupMenuDialog backupMenuDialog = (BackupMenuDialog)target;
                FreezeContext freezeContext = backupMenuDialog.controller;
                if(freezeContext != null) {
                    BackupFragment freezeFragment = (BackupFragment)freezeContext.fragment;
                    Intent intent = new Intent(freezeFragment.getSafeContext(), manage_tags_dialog.class);
                    // Two parallel arrays sized to the app list carry package names and labels at
                    // matching indexes; the loop runs until i reaches the list size, so an empty
                    // list sends two empty arrays.
                    String[] appsPackages = new String[((ArrayList)freezeContext.apps).size()];
                    String[] appsItems = new String[((ArrayList)freezeContext.apps).size()];
                    for(int i = 0; true; ++i) {
                        if(i < ((ArrayList)freezeContext.apps).size()) {
                            appsPackages[i] = ((AppInfo2)((ArrayList)freezeContext.apps).get(i)).packageName;
                            appsItems[i] = ((AppInfo2)((ArrayList)freezeContext.apps).get(i)).label;
                            continue;
                        }
                        break;
                    }
                    intent.putExtra("apps", appsPackages);
                    intent.putExtra("names", appsItems);
                    try {
                        // The result returns to the fragment under request code 10240; a failed
                        // start is logged and the dialog is still dismissed.
                        freezeFragment.startActivityForResult(intent, 10240);
                    }
                    catch(Exception e) {
                        Log.e("3c.app.am", "Failed to start tag editor activity", e);
                    }
                }
                // Dismissal happens even when the dialog has no controller, in which case nothing
                // else is done.
                backupMenuDialog.dismiss();
                return;
            }
            case 3: {
                AppListDialog appListDialog = (AppListDialog)target;
                CallbackAdapter callbackAdapter = appListDialog.controller;
                if(callbackAdapter != null) {
                    // Stops playback through the controller, if one is set, before the dialog
                    // closes.
                    callbackAdapter.setPlaying(false);
                }
                appListDialog.dismiss();
                return;
            }
            case 4: {
                ((ads_mobile_sdk.et0)target).a$1(2);
                return;
            }
            case 5: {
                lib3c_shortcut_create shortcutActivity = (lib3c_shortcut_create)((LoadTask)target).owner;
                // ShortcutManager exists only from API level 25; on older devices this click does
                // nothing and the activity stays open.
                if(Build.VERSION.SDK_INT >= 25) {
                    ShortcutManager shortcutManager = shortcutActivity.getSystemService(ShortcutManager.class);
                    shortcutActivity.removeExistingShortcuts(shortcutManager);
                    shortcutActivity.finish();
                }
                return;
            }
            case 6: {
                ((ads_mobile_sdk.z03)target).g.set(true);
                return;
            }
            default: {
                ((ads_mobile_sdk.rr1)target).a(true);
            }
        }
    }
}
