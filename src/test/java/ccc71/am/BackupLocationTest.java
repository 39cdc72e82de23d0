package ccc71.am;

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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.core.AppActionsDialog;
import app.core.AppInfo2;
import app.core.BackgroundTask;
import app.core.FavsAdapter;
import app.core.NetAdapter;
import app.core.Prefs;

import ccc71.at.activities.apps.at_apps;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_drop_down;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 55 and 56 from the Settings screen: backup location picked from new favourites and network folders. */
@RunWith(RobolectricTestRunner.class)
public class BackupLocationTest {
    private FakeFtpServer server;

    @Before
    public void startServer() {
        server = new FakeFtpServer();
        server.setServerControlPort(0);
        server.addUserAccount(new UserAccount("me", "pw", "/"));
        UnixFakeFileSystem fs = new UnixFakeFileSystem();
        fs.add(new DirectoryEntry("/backups"));
        server.setFileSystem(fs);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Jobs 55, 56: in Settings the backup location row opens the favourites menu, where a new local folder is added
    // and picked, and the networks menu, where a new FTP connection is added and picked; two apps are then backed up
    // onto the FTP server.
    @Test
    public void newFolderAndFtpConnectionFromSettingsThenTwoAppsBackedUpThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] pkgs = {"com.example.one", "com.example.two"};
        for (String pkg : pkgs) install(app, pkg);
        File local = new File(app.getExternalFilesDir(null), "local_backups");
        assertTrue(local.mkdirs() || local.isDirectory());

        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat headers = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("lib3c_header_fragment");
        assertTrue(settings.onPreferenceStartFragment(headers, headers.findPreference("app_mgr")));
        settings.getSupportFragmentManager().executePendingTransactions();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        Preference location = page.findPreference(app.getString(R.string.PREFSKEY_BACKUP_LOCATION));

        // favourites menu: "new" asks for a name and a path; the new row is picked
        AlertDialog favs = openMenu(location, AlertDialog.BUTTON_POSITIVE);
        ((FavsAdapter) favs.getListView().getAdapter()).newItem.newButton.performClick();
        AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ArrayList<EditText> fields = editTexts(edit.getWindow().getDecorView(), new ArrayList<>());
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

    // Job 55: the favourites' SAF row opens the system tree picker; the picked tree comes back to the settings
    // screen and becomes a favourite through the editor
    @Test
    public void pickedDocumentTreeBecomesFavourite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat headers = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("lib3c_header_fragment");
        assertTrue(settings.onPreferenceStartFragment(headers, headers.findPreference("app_mgr")));
        settings.getSupportFragmentManager().executePendingTransactions();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        AlertDialog favs = openMenu(page.findPreference(app.getString(R.string.PREFSKEY_BACKUP_LOCATION)), AlertDialog.BUTTON_POSITIVE);
        ((FavsAdapter) favs.getListView().getAdapter()).newItem.providerButton.performClick();
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        String tree = "content://com.android.externalstorage.documents/tree/primary%3ABackups";
        shadowOf(settings).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse(tree)));
        AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(tree, editTexts(edit.getWindow().getDecorView(), new ArrayList<>()).get(1).getText().toString());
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

    private static ArrayList<EditText> editTexts(View view, ArrayList<EditText> found) {
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) editTexts(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    private static void install(Application app, String pkg) throws Exception {
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        Files.write(apk.toPath(), ("PK-" + pkg).getBytes(StandardCharsets.UTF_8));
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = 3;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.applicationInfo.publicSourceDir = apk.getPath();
        pi.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /** Runs the main looper until the program's background tasks are done. */
    private static void settle() throws Exception {
        ThreadPoolExecutor[] pools = {BackgroundTask.UI_EXECUTOR, BackgroundTask.PARALLEL_EXECUTOR, BackgroundTask.SERIAL_EXECUTOR};
        for (int round = 0; round < 3; round++) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            for (ThreadPoolExecutor p : pools) {
                long end = System.currentTimeMillis() + 5000;
                while ((p.getActiveCount() > 0 || !p.getQueue().isEmpty()) && System.currentTimeMillis() < end) Thread.sleep(10);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
