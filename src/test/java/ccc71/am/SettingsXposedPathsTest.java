package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.Button;

import androidx.preference.Preference;

import app.core.BackgroundTask;
import app.core.ColorPickerDialog;
import app.core.Prefs;

import lib3c.ui.settings.fragments.lib3c_theme_colors_fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Theme colours page: a colour row's picker and the colour it stores use the row's own setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingsXposedPathsTest {

    private static Preference userColorRow() {
        return settingsPage(lib3c_theme_colors_fragment.class).findPreference(app().getString(R.string.PREFSKEY_USER_COLOR));
    }

    // The user-colour row's picker opens with the colour stored under that row's key.
    @Test
    public void colourPickerOpensWithRowsStoredColour() {
        String key = app().getString(R.string.PREFSKEY_USER_COLOR);
        app().getSharedPreferences("ccc71.am_preferences", 0).edit().putInt(key, 0xff123456).commit();
        try {
            Prefs.reload(app());
            userColorRow().performClick();
            ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
            assertEquals(0xff123456, picker.initialColor);
        } finally {
            app().getSharedPreferences("ccc71.am_preferences", 0).edit().remove(key).commit();
            Prefs.reload(app());
        }
    }

    // A picked colour (here the picker's reset) is what the app reads straight after, even while the file write still waits.
    @Test
    public void pickedColourReadsBackAtOnce() throws Exception {
        String key = app().getString(R.string.PREFSKEY_USER_COLOR);
        java.util.concurrent.CountDownLatch slowDisk = new java.util.concurrent.CountDownLatch(1);
        BackgroundTask.SERIAL_EXECUTOR.execute(() -> { try { slowDisk.await(); } catch (InterruptedException ignored) { } });
        try {
            Prefs.reload(app());
            int reset = Prefs.isLightTheme() ? -16758529 : -11297281;
            userColorRow().performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            android.widget.LinearLayout layout = ((ColorPickerDialog) picker).layout;
            ((Button) layout.getChildAt(layout.getChildCount() - 1)).performClick();
            assertEquals(reset, Prefs.getUserColor());
        } finally {
            slowDisk.countDown();
            BackgroundTask.SERIAL_EXECUTOR.submit(() -> { }).get();   // the file write of the pick
            app().getSharedPreferences("ccc71.am_preferences", 0).edit().remove(key).commit();
            Prefs.reload(app());
        }
    }

    // Settings cleared through another editor of the same file read back as unset.
    @Test
    public void clearedSettingsFileReadsBackUnset() {
        String key = app().getString(R.string.PREFSKEY_USER_COLOR);
        Prefs.reload(app());
        app().getSharedPreferences("ccc71.am_preferences", 0).edit().putInt(key, 0xff123456).commit();
        assertEquals(0xff123456, Prefs.getStore().getInt(key, 0));
        app().getSharedPreferences("ccc71.am_preferences", 0).edit().clear().commit();
        assertEquals(0, Prefs.getStore().getInt(key, 0));
    }
}
