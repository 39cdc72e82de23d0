package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import androidx.preference.PreferenceFragmentCompat;
import app.core.AppEventsFragment;
import app.core.AppInfo2;
import app.core.AppInfoDatabase;
import app.core.CreateRecoveryDialog;
import app.core.FilterAdapter;
import app.core.FilterType;
import app.core.Prefs;
import app.core.SettingsDatabase;
import ccc71.at.activities.apps.at_apps;
import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipFile;
import lib3c.lib3c_root;
import lib3c.ui.apps.lib3c_filter_dialog;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_full_size_grid_view;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tasks started with no arguments whose background step reads Void[]: each job's result shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoidArgsTasksTest {
    private static final String PKG = "com.example.sierra"; // own name: the program's name cache is static
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File backups;

    @Before
    public void setUp() throws Exception {
        lib3c_root.checkRoot();
        backups = tmp.newFolder("backups");
        Prefs.setBackupLocation(app(), backups.getPath());
        install(PKG, tmp.newFile(PKG + ".apk"), "PK-sierra".getBytes(), "Sierra", 3, 0);
    }

    // the recovery dialog for one listed backup gets the backup's version in its drop-down, and
    // its app+data zip takes the data of the version picked there
    // (no screen opens it so: the Backups tab hides its button, the Apps tab's entries have no apkPath)
    @Test
    public void recoveryDialogListsBackupVersions() throws Exception {
        backUp(PKG);
        zip(new File(backups, PKG + "/3_1.0/" + PKG + ".zip"), PKG + "/files/f.txt", "sierra-data");
        at_apps a = start("backups");
        ArrayList<AppInfo2> one = new ArrayList<>();
        one.add(find(backupsTab(a), PKG));   // the listed backup, its apkPath set by the tab
        CreateRecoveryDialog d = new CreateRecoveryDialog(a, one, false, null);
        d.show();
        settle();
        lib3c_drop_down versions = d.findViewById(R.id.restore_version);
        assertTrue(versions.isEnabled());
        assertArrayEquals(new String[]{"1.0"}, versions.getEntries());
        ((CompoundButton) d.findViewById(R.id.cb_twrp2)).setChecked(true);
        d.findViewById(R.id.button_create_app_data_recovery).performClick();
        settle();
        try (ZipFile z = new ZipFile(new File(Prefs.getStoragePath(app()), "twrp/" + PKG + "-app-data.zip"))) {
            assertNotNull(z.getEntry("data/app/" + PKG + "/ccc71.at.restore/files/f.txt"));
        }
    }

    // Events tab, boot start-ups: the remove icon of a boot app deletes its row and reloads the list
    @Test
    public void removingBootAppDeletesItsRow() throws Exception {
        SettingsDatabase db = new SettingsDatabase(app(), 6);
        ContentValues row = new ContentValues();
        row.put("package", PKG);
        row.put("front", 0);
        db.getDB().insert("boot_apps", null, row);
        db.close();
        AppEventsFragment events = (AppEventsFragment) start("startups").tabs.get(1).fragment;
        ((lib3c_drop_down) events.rootView.findViewById(R.id.event_type)).onItemClick(null, null, 1, 1);
        settle();
        ListView list = events.rootView.findViewById(R.id.user_apps_table);
        assertEquals(1, list.getAdapter().getCount());
        ViewGroup line = (ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        line.getChildAt(3).performClick();   // icon, label, expand, remove
        settle();
        assertEquals(0, list.getAdapter().getCount());
        db = new SettingsDatabase(app(), 6);
        try (Cursor c = db.getDB().query("boot_apps", null, "package = ?", new String[]{PKG}, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        db.close();
    }

    // filter dialog with a tag filter: the tag grid lists the stored tags, the filtered one ticked
    // (no screen of the program passes filterTags to this dialog, so it is started by its intent)
    @Test
    public void filterDialogListsStoredTags() throws Exception {
        AppInfoDatabase tags = new AppInfoDatabase(app(), 1);
        tags.saveTags(PKG, "sierra_tag");
        tags.close();
        Intent intent = new Intent(app(), lib3c_filter_dialog.class)
                .putExtra("filterType", FilterType.All).putExtra("filterTags", "sierra_tag");
        lib3c_filter_dialog d = Robolectric.buildActivity(lib3c_filter_dialog.class, intent).setup().get();
        settle();
        FilterAdapter adapter = (FilterAdapter) ((lib3c_full_size_grid_view) d.findViewById(R.id.gv_data)).getAdapter();
        assertTrue(adapter.tags.toString(), adapter.tags.contains("sierra_tag"));
        assertEquals(Integer.valueOf(1), adapter.states.get("sierra_tag"));
    }

    // Settings, Tweaks: with <backup root>/twrp/at_restore.zip present the "create recovery restore" row is taken off
    @Test
    public void existingRestoreZipRemovesCreateRestoreRow() throws Exception {
        File twrp = new File(backups, "twrp");
        assertTrue(twrp.mkdirs());
        zip(new File(twrp, "at_restore.zip"), "a", "b");
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        PreferenceFragmentCompat page = openSettingsPage(settings, "tweaks");
        settle();
        assertNull(page.findPreference(app().getString(R.string.PREFSKEY_CREATE_CWM_RESTORE)));
    }
}
