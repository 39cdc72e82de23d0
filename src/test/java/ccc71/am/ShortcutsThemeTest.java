package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.core.BackgroundTask;
import app.core.NavBarItem;
import app.core.Prefs;

import lib3c.ui.select_apps.apps_selection;
import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Per-app shortcuts, the notification settings page, the light/dark list. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsThemeTest {

    // "Freeze app" opens the app picker and waits; the two picked packages come back in the shortcut.
    @Test
    public void freezeShortcutCarriesPickedApps() throws Exception {
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(app(), lib3c_shortcut_create.class);
        lib3c_shortcut_create screen = Robolectric.buildActivity(lib3c_shortcut_create.class, create).setup().get();
        assertTrue(waitFor(() -> screen.shortcutList != null && screen.shortcutList.getExpandableListAdapter() != null));
        ExpandableListAdapter list = screen.shortcutList.getExpandableListAdapter();
        boolean clicked = false;
        for (int g = 0; g < list.getGroupCount() && !clicked; g++)
            for (int c = 0; c < list.getChildrenCount(g) && !clicked; c++)
                if (((NavBarItem) list.getChild(g, c)).id == 76)
                    clicked = screen.onChildClick(screen.shortcutList, null, g, c, 0);
        assertTrue(clicked);

        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(apps_selection.class.getName(), picker.getComponent().getClassName());
        assertFalse("waits for the pick", screen.isFinishing());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("ccc71.at.packagename", "com.example.a|com.example.b"));

        assertTrue(screen.isFinishing());
        Intent target = shadowOf(screen).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("ccc71.at.freeze", target.getAction());
        assertEquals("com.example.a|com.example.b", target.getStringExtra("ccc71.at.packagename"));
    }

    // the notifications page opens and its shortcut row shows the theme's apps icon.
    @Test
    public void notificationPageOpensWithShortcutIcon() {
        PreferenceFragmentCompat page = settingsPage(lib3c_base_notification_fragment.class);
        Preference shortcut = page.findPreference(app().getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
        assertNotNull(shortcut.getIcon());
    }

    // "Light theme" picked in the theme list is stored, and the screens recreate in it.
    @Test
    public void pickedThemeIsStoredAndScreensRecreate() throws Exception {
        Prefs.reload(app());
        Intent intent = new Intent(app(), lib3c_ui_settings.class).putExtra(":android:show_fragment", lib3c_theme_fragment.class.getName());
        ActivityController<lib3c_ui_settings> controller = Robolectric.buildActivity(lib3c_ui_settings.class, intent).setup();
        lib3c_ui_settings before = controller.get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) before.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        page.findPreference(app().getString(R.string.PREFSKEY_LIGHT_THEME)).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = dialog.getListView();
        assertNotNull(rows.getAdapter().getView(1, null, rows));   // the row is drawn
        rows.performItemClick(null, 1, 1);

        String key = app().getString(R.string.PREFSKEY_LIGHT_THEME);
        try {
            assertTrue(waitFor(() -> controller.get() != before));
            BackgroundTask.SERIAL_EXECUTOR.submit(() -> { }).get();   // the file write of the pick
            assertEquals("1", app().getSharedPreferences("ccc71.am_preferences", 0).getString(key, null));
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
            assertTrue(Prefs.isLightTheme());
            assertNotSame(before, controller.get());
        } finally {
            app().getSharedPreferences("ccc71.am_preferences", 0).edit().remove(key).commit();
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            Prefs.reload(app());
        }
    }
}
