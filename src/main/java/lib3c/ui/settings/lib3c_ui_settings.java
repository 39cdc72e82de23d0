/*
 * Hosts the settings screens in one activity, using a one-pane or two-pane layout depending on
 * whether the inflated layout has a settings_header view. onCreate opens the fragment named in the
 * ':android:show_fragment' extra or falls back to lib3c_header_fragment. Preference clicks reach
 * onPreferenceStartFragment, which builds the target fragment and hands it to showFragment. The
 * lock helpers tag or detach preferences gated by BillingManager, keeping detached ones in
 * preferenceMap. Permission and billing results come back through resultListener, and the activity
 * registers with lib3c_activity_control from onStart to onDestroy.
 */
package lib3c.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.core.ActivityHelper2;
import app.core.BaseActivity2;
import app.core.BillingManager;
import app.core.Callback;
import app.core.DelayedAction;
import app.core.SettingsReloadTask;
import app.core.LockedPreferenceListener;
import app.core.PermissionHelper;
import app.core.Prefs;
import app.core.ReloadTask;
import app.core.ResultHandler;
import app.core.SettingsListener;
import app.core.ViewUtils;

import ccc71.am.R;

import java.util.Set;

import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.fragments.lib3c_preference_fragment;

public class lib3c_ui_settings extends BaseActivity2 implements SettingsListener, PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    public static final int NONE;
    /**
     * Set by setResultListener; onActivityResult skips the callback while this is null.
     */
    public ResultHandler resultListener;
    /**
     * Keyed by the preference's string resource id; each value is a two-element Preference array
     * holding the parent group and the detached preference, written by findAndLockPreference. A
     * second lock with the same id overwrites the earlier entry.
     */
    public final SparseArray preferenceMap;
    public final ReloadTask reloadCallback;

    static {
        NONE = 0;
    }

    public lib3c_ui_settings() {
        this.preferenceMap = new SparseArray();
        this.reloadCallback = new ReloadTask(this, 9);
    }

    @Override
    public final void attachBaseContext(Context baseContext) {
        lib3c_root.ensureAppContext(baseContext);
        // The base context is swapped for the localized one before the superclass stores it, so
        // resources loaded later use that locale.
        super.attachBaseContext(ViewUtils.createLocalizedContext(baseContext));
        ViewUtils.reapplyLocale(this);
        ActivityHelper2.u(this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate and setContentView so every view is inflated
        // with it.
        setTheme(ViewUtils.getAppTheme());
        ViewUtils.executeIfAlive(this);
        // The static flag makes BillingManager start only once even when this activity is created
        // again.
        if (!BillingManager.initialized) {
            BillingManager.init(this, new Callback(3, this));
        }
        super.onCreate(bundle);
        ViewUtils.applyEdgeToEdge(this);
        setContentView(R.layout.lib3c_ui_settings);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragments, and adding them again would create duplicates.
        if (bundle == null) {
            // The extra holds a full fragment class name; the class is loaded without being
            // initialised, checked to be a Fragment, then built with its no-argument constructor.
            String stringExtra = getIntent().getStringExtra(":android:show_fragment");
            if (stringExtra != null) {
                try {
                    Class<?> cls = Class.forName(stringExtra, false, getClassLoader());
                    // A class that is not a Fragment is logged and the container stays empty.
                    if (!Fragment.class.isAssignableFrom(cls)) {
                        Log.e("3c.ui", "lib3c_ui_settings - not a fragment: " + stringExtra);
                        return;
                    }
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Tagged with the simple class name, the same tag scheme showFragment uses.
                    transaction.replace(R.id.settings_container, (Fragment) cls.getConstructor((Class[]) null).newInstance((Object[]) null), cls.getSimpleName());
                    transaction.commit();
                    // In the two-pane layout the header list is shown beside the chosen page.
                    if (findViewById(R.id.settings_header) != null) {
                        FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                        transaction2.replace(R.id.settings_header, new lib3c_header_fragment(), "lib3c_header_fragment");
                        transaction2.commit();
                    }
                    return;
                } catch (Exception unused) {
                    Log.e("3c.ui", "lib3c_ui_settings - failed to add fragment for " + stringExtra);
                    return;
                }
            } else if (findViewById(R.id.settings_header) != null) {
                lib3c_header_fragment lib3c_header_fragment = new lib3c_header_fragment();
                FragmentTransaction transaction3 = getSupportFragmentManager().beginTransaction();
                transaction3.replace(R.id.settings_header, lib3c_header_fragment, "lib3c_header_fragment");
                transaction3.commit();
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(19, this, lib3c_header_fragment), 150);
                return;
            } else {
                // One-pane layout: the header list fills the detail container itself.
                FragmentTransaction transaction4 = getSupportFragmentManager().beginTransaction();
                transaction4.replace(R.id.settings_container, new lib3c_header_fragment(), "lib3c_header_fragment");
                transaction4.commit();
            }
        }
    }

    public static void startLoader(Context context) {
        new SettingsReloadTask(context, 0).execute(new Void[0]);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Set activities = lib3c_activity_control.unfinishedSet;
        // The activity is added to the running list at most once and never while finishing;
        // onDestroy removes it.
        if (!isFinishing()) {
            lib3c_activity_control control = lib3c_activity_control.instance;
            if (control != null && !control.runningActivities.contains(this)) {
                control.runningActivities.add(this);
            }
        }
        if (getSupportActionBar() != null) {
            ViewUtils.styleActionBar(getWindow().getDecorView());
        }
    }

    /**
     * Where the calling fragment lives decides the navigation: from the header pane the detail
     * page is replaced with no back-stack entry; from anywhere else the new page replaces the
     * container and is pushed, so Back returns to the previous page.
     */
    public final void showFragment(PreferenceFragmentCompat preferenceFragmentBase, Fragment fragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        View view = preferenceFragmentBase.getView();
        // Two-pane layout: the header pane replaces the detail pane after clearing its back stack
        if (view != null && (view.getParent() instanceof View) && ((View) view.getParent()).getId() == R.id.settings_header) {
            int size = supportFragmentManager.getBackStackEntryCount();
            // Popping after onSaveInstanceState would throw, so in that case the pop is skipped
            // and older detail pages stay on the stack.
            if (size != 0 && !supportFragmentManager.isStateSaved()) {
                supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.settings_container, fragment, fragment.getClass().getSimpleName());
            transaction.setReorderingAllowed(true);
            transaction.commit();
            return;
        }
        FragmentTransaction transaction2 = supportFragmentManager.beginTransaction();
        transaction2.replace(R.id.settings_container, fragment, fragment.getClass().getSimpleName());
        // Throws IllegalStateException when the transaction may not be added to the back stack.
        transaction2.addToBackStack("ui_settings");
        transaction2.setReorderingAllowed(true);
        transaction2.commit();
    }

    public final void onSettingsLoaded() {
    }

    public final void onSettingsChanged() {
    }

    public final void setResultListener(ResultHandler resultHandler) {
        this.resultListener = resultHandler;
    }

    /**
     * Looks up the preference whose key is the string of resource i and detaches it through
     * findAndLockPreference; when no preference has that key nothing changes.
     */
    public final void lockPreferenceById(PreferenceScreen preferenceScreen, int i) {
        findAndLockPreference(preferenceScreen, i, preferenceScreen.findPreference(getResources().getText(i)));
    }

    /**
     * Passes the preference's current change listener along so the locked listener can wrap it
     * instead of losing it.
     */
    public final void lockPreference(PreferenceScreen preferenceScreen, int i, String str) {
        Preference preference = preferenceScreen.findPreference(getResources().getText(i));
        lockPreferenceWithListener(preferenceScreen, i, str, preference != null ? preference.getOnPreferenceChangeListener() : null);
    }

    /**
     * With a null key or a missing preference nothing changes; otherwise the title gets the locked
     * suffix and the change listener becomes a LockedPreferenceListener built from this activity,
     * str and changeCallback.
     */
    public final void lockPreferenceWithListener(PreferenceScreen preferenceScreen, int i, String str, Preference.OnPreferenceChangeListener changeCallback) {
        Preference preference = preferenceScreen.findPreference(getResources().getText(i));
        if (preference != null && str != null) {
            appendLockedSuffix(preference, str);
            preference.setOnPreferenceChangeListener(new LockedPreferenceListener(this, str, changeCallback));
        }
    }

    /**
     * The suffix is added only when BillingManager reports str as locked and the title does not
     * already end with it, so repeated calls add it once; a null title counts as empty, giving a
     * leading space before the suffix.
     */
    public final void appendLockedSuffix(Preference preference, String str) {
        CharSequence charSequence = preference.getTitle();
        String title = charSequence != null ? charSequence.toString() : "";
        String locked = preference.getContext().getString(R.string.locked);
        if (!title.endsWith(locked) && BillingManager.isLocked(this, str)) {
            preference.setTitle(title + " " + locked);
        }
    }

    @Override
    public final boolean onPreferenceStartFragment(PreferenceFragmentCompat preferenceFragmentBase, Preference preference) {
        String str = preference.getFragment();
        if (str != null) {
            str.substring(str.lastIndexOf(".") + 1);
        }
        try {
            // getExtras creates the bundle on first use.
            Bundle bundle = preference.getExtras();
            FragmentFactory fragmentCreator = getSupportFragmentManager().getFragmentFactory();
            Fragment fragment = fragmentCreator.instantiate(getClassLoader(), preference.getFragment());
            // The preference's extras become the new fragment's arguments, and the calling
            // fragment is set as its target.
            fragment.setArguments(bundle);
            fragment.setTargetFragment(preferenceFragmentBase, 0);
            showFragment(preferenceFragmentBase, fragment);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Searches the group tree for the preference, detaches it and remembers its parent by id
    public final boolean findAndLockPreference(PreferenceGroup preferenceGroup, int i, Preference preference) {
        if (preference == null) {
            // With no preference object passed in, the lookup key is the string of resource i.
            preference = preferenceGroup.findPreference(getString(i));
        }
        if (preference != null && preferenceGroup != null) {
            // removePreference succeeds only on the direct parent, so success identifies the group
            // stored next to the preference.
            if (preferenceGroup.removePreference(preference)) {
                Preference[] preferences = {preferenceGroup, preference};
                preferenceMap.put(i, preferences);
                return true;
            }
            int size = preferenceGroup.getPreferenceCount();
            // Recurses depth-first into child groups with the same preference object and stops at
            // the first group that held it; false means no group in the tree contained it.
            for (int index = 0; index < size; index++) {
                Preference child = preferenceGroup.getPreference(index);
                if (child instanceof PreferenceGroup && findAndLockPreference((PreferenceGroup) child, i, preference)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.at_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Home, the action-bar up arrow, acts like Back.
        if (itemId != android.R.id.home) {
            if (itemId == R.id.menu_help) {
                // Help opens the URL given by the lib3c_preference_fragment in the detail
                // container, or a default page when there is none.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.settings_container);
                String helpUrl = fragment instanceof lib3c_preference_fragment ? ((lib3c_preference_fragment) fragment).getHelpUrl() : null;
                if (helpUrl == null) {
                    helpUrl = "https://docs.example/wp/?page_id=312";
                }
                ViewUtils.openHelpUrl(this, helpUrl);
            }
            return super.onOptionsItemSelected(menuItem);
        }
        // Any exception from the back press is ignored, and the item is reported as handled either
        // way.
        try {
            super.onBackPressed();
        } catch (Exception unused) {
        }
        return true;
    }

    @Override
    public final void onBackPressed() {
        try {
            // An exception here is dropped, so a failed back press leaves the screen unchanged.
            super.onBackPressed();
        } catch (Exception unused) {
        }
    }

    @Override
    public final void setTitle(int i) {
        // Only the app-name title gets the ' Pro' suffix for pro users; every other title id
        // passes through unchanged.
        if (i == R.string.app_name && BillingManager.isPro(this)) {
            super.setTitle(getString(R.string.app_name) + " Pro");
            return;
        }
        super.setTitle(i);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ViewUtils.showThankYouIfPurchased(this);
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Grant results go to whichever handler last called setResultListener.
        PermissionHelper.handlePermissionsResult(iArr, this.resultListener);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (getSupportActionBar() != null) {
            ViewUtils.styleActionBar(getWindow().getDecorView());
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Results for request code 10001 go to PermissionHelper and then to resultListener with
        // true; a null intent skips both. Every other request code goes to BillingManager.
        if (i == 10001) {
            if (intent != null) {
                PermissionHelper.handleActivityResult(this, i2, intent);
                ResultHandler resultHandler = this.resultListener;
                if (resultHandler != null) {
                    resultHandler.handleResult(intent, true);
                }
            }
        } else {
            BillingManager.handleActivityResult(this, i, intent);
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public final void onDestroy() {
        // Undoes the registration made in onStart.
        lib3c_activity_control control = lib3c_activity_control.instance;
        if (control != null) {
            control.runningActivities.remove(this);
        }
        String str = BillingManager.TAG;
        super.onDestroy();
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        // The action bar is styled right after each layout is set: the title is copied from the
        // activity and the background color comes from Prefs.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getTitle());
            // 14 is DISPLAY_SHOW_HOME plus DISPLAY_HOME_AS_UP plus DISPLAY_SHOW_TITLE (2+4+8);
            // using the same value as the mask changes only those three flags.
            supportActionBar.setDisplayOptions(14, 14);
            supportActionBar.setBackgroundDrawable(new ColorDrawable(Prefs.getActionBarColor()));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Reports this activity to lib3c_activity_control each time it stops.
        lib3c_activity_control.trackUnfinished(this);
    }
}
