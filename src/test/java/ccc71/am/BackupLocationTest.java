package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.core.AppActionsDialog;
import app.core.AppInfo2;
import app.core.FavsAdapter;
import app.core.NetAdapter;
import app.core.Prefs;

import ccc71.at.activities.apps.at_apps;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_drop_down;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Favourite and network folders from the Settings screen: backup location picked from new favourites and network folders. */
@RunWith(RobolectricTestRunner.class)
public class BackupLocationTest {
    private FakeFtpServer server;

    @Before
    public void startServer() {
        server = ftpServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // in Settings the backup location row opens the favourites menu, where a new local folder is added
    // and picked, and the networks menu, where a new FTP connection is added and picked; two apps are then backed up
    // onto the FTP server.
    @Test
    public void newFolderAndFtpConnectionFromSettingsThenTwoAppsBackedUpThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] pkgs = {"com.example.one", "com.example.two"};
        for (String pkg : pkgs) install(pkg, new File(app.getCacheDir(), pkg + ".apk"), ("PK-" + pkg).getBytes(), null, 3, 0);
        File local = new File(app.getExternalFilesDir(null), "local_backups");
        assertTrue(local.mkdirs() || local.isDirectory());

        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        PreferenceFragmentCompat page = openSettingsPage(settings, "app_mgr");
        Preference location = page.findPreference(app.getString(R.string.PREFSKEY_BACKUP_LOCATION));

        // favourites menu: "new" asks for a name and a path; the new row is picked
        AlertDialog favs = openMenu(location, AlertDialog.BUTTON_POSITIVE);
        ((FavsAdapter) favs.getListView().getAdapter()).newItem.newButton.performClick();
        AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ArrayList<EditText> fields = editTexts(edit.getWindow().getDecorView());
        fields.get(0).setText("Local");
        fields.get(1).setText(local.getPath());
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        int row = 1;
        while (!local.getPath().equals(favs.getListView().getAdapter().getItem(row))) row++;
        shadowOf(favs).clickOnItem(row);
        settle();
        assertEquals(local.getPath(), Prefs.getBackupLocation());

        // networks menu: "new" opens the connection editor; the saved FTP connection is picked
        AlertDialog nets = openMenu(location, AlertDialog.BUTTON_NEUTRAL);
        NetAdapter netAdapter = (NetAdapter) nets.getListView().getAdapter();
        netAdapter.newItem.newButton.performClick();
        AlertDialog editor = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((lib3c_drop_down) editor.findViewById(R.id.sp_type)).setSelected(1);   // FTP
        ((EditText) editor.findViewById(R.id.edit_name)).setText("Box");
        ((EditText) editor.findViewById(R.id.edit_server)).setText("localhost");
        ((EditText) editor.findViewById(R.id.edit_port)).setText(String.valueOf(server.getServerControlPort()));
        ((EditText) editor.findViewById(R.id.edit_user)).setText("me");
        ((EditText) editor.findViewById(R.id.edit_password)).setText("pw");
        ((EditText) editor.findViewById(R.id.edit_path)).setText("backups");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(2, netAdapter.getCount());
        shadowOf(nets).clickOnItem(1);
        settle();
        assertEquals("ftp://me:pw@localhost:" + server.getServerControlPort() + "/backups", Prefs.getBackupLocation());

        // the apps' actions: backup, apk only, OK
        Intent main = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app, at_apps.class)).putExtra("ccc71.at.app_id", "apps");
        at_apps apps = Robolectric.buildActivity(at_apps.class, main).setup().visible().get();
        settle();
        ArrayList<AppInfo2> two = new ArrayList<>();
        for (String pkg : pkgs) {
            AppInfo2 e = new AppInfo2();
            e.packageName = e.label = pkg;
            e.appInfo = app.getPackageManager().getApplicationInfo(pkg, 0);
            two.add(e);
        }
        AppActionsDialog actions = new AppActionsDialog(apps, null, two, null);
        actions.show();
        actions.findViewById(R.id.button_backup).performClick();
        settle();
        Dialog backup = ShadowDialog.getLatestDialog();
        ((CompoundButton) backup.findViewById(R.id.sb_apk_backup)).setChecked(true);
        ((CompoundButton) backup.findViewById(R.id.sb_data_backup)).setChecked(false);
        backup.findViewById(R.id.button_ok).performClick();
        settle();
        for (String pkg : pkgs) {
            FileEntry apk = (FileEntry) server.getFileSystem().getEntry("/backups/" + pkg + "/3_1.0/" + pkg + ".apk");
            assertNotNull(pkg, apk);
            try (InputStream in = apk.createInputStream()) {
                assertArrayEquals(("PK-" + pkg).getBytes(StandardCharsets.UTF_8), in.readAllBytes());
            }
        }
    }

    // the favourites' SAF row opens the system tree picker; the picked tree comes back to the settings
    // screen and becomes a favourite through the editor
    @Test
    public void pickedDocumentTreeBecomesFavourite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        PreferenceFragmentCompat page = openSettingsPage(settings, "app_mgr");
        AlertDialog favs = openMenu(page.findPreference(app.getString(R.string.PREFSKEY_BACKUP_LOCATION)), AlertDialog.BUTTON_POSITIVE);
        ((FavsAdapter) favs.getListView().getAdapter()).newItem.providerButton.performClick();
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        String tree = "content://com.android.externalstorage.documents/tree/primary%3ABackups";
        shadowOf(settings).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse(tree)));
        AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(tree, editTexts(edit.getWindow().getDecorView()).get(1).getText().toString());
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        boolean listed = false;
        for (int i = 0; i < favs.getListView().getAdapter().getCount(); i++) listed |= tree.equals(favs.getListView().getAdapter().getItem(i));
        assertTrue(listed);
    }

    private static AlertDialog openMenu(Preference location, int button) throws Exception {
        assertTrue(location.getOnPreferenceClickListener().onPreferenceClick(location));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        settle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }
}
