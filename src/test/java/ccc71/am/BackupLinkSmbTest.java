package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.DatabaseUtils;
import android.os.StrictMode;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import androidx.preference.Preference;
import app.core.AppInfo2;
import app.core.AppListFragment;
import app.core.BillingManager;
import app.core.FilterType;
import app.core.NetAdapter;
import app.core.Prefs;
import app.core.SettingsDatabase;
import ccc71.at.activities.apps.at_apps;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import lib3c.application.lib3c_application;
import lib3c.lib3c_root;
import lib3c.ui.settings.lib3c_ui_settings;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Backup info in the rows, link move, SMB test, Google apps, folder intents. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackupLinkSmbTest {
    private static final String[] PKGS = {"com.example.ceres", "com.example.vesta"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private long logStart;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logStart = SU_LOG.length();
        lib3c_root.checkRoot();
        Prefs.setBackupLocation(app, tmp.newFolder("backups").getPath());
        for (String pkg : PKGS) install(pkg, tmp.newFile(pkg + ".apk"), "PK-apk".getBytes(), null, 3, 0);
    }

    // after two apps are backed up from the actions dialog their rows show the backup at once
    @Test
    public void backupOfTwoShowsInTheirRows() throws Exception {
        AppListFragment f = appsTab(start("apps"));
        for (String pkg : PKGS) assertEquals("Installed: no backup", rowText(f, pkg));
        BillingManager.pendingSkus.add("enable_all_monthly");   // multi-select is premium
        try {
            f.rootView.findViewById(R.id.button_multi).performClick();
            for (String pkg : PKGS) tap(f, pkg);
            f.manageButton.performClick();
            settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.button_backup).performClick();
            settle();
            Dialog s = ShadowDialog.getLatestDialog();
            ((CompoundButton) s.findViewById(R.id.sb_apk_backup)).setChecked(true);
            ((CompoundButton) s.findViewById(R.id.sb_data_backup)).setChecked(false);
            s.findViewById(R.id.button_ok).performClick();
            settle();
        } finally {
            BillingManager.pendingSkus.clear();
        }
        for (String pkg : PKGS) assertEquals("Installed/Backup: 1.0", rowText(f, pkg));
    }

    // a row's actions, Move, the link to SD target: the move is verified and its relink row stored
    @Test
    public void linkMoveSucceedsAndStoresRelink() throws Exception {
        apkOnly(PKGS[0]);
        AppListFragment f = appsTab(start("apps"));
        tap(f, PKGS[0]);
        f.manageButton.performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_move).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);   // link to SD
        confirm();
        settle();
        String apk = app.getPackageManager().getApplicationInfo(PKGS[0], 0).sourceDir;
        String log = awaitSuLog(logStart, apk);
        assertTrue(log, log.contains("ln -s") && log.contains(apk));
        CharSequence reported = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
        assertNotEquals(app.getString(R.string.text_op_failed), String.valueOf(reported));
        SettingsDatabase db = new SettingsDatabase(app, 0);
        long relinks = DatabaseUtils.queryNumEntries(db.getDB(), "app_settings", "package=? AND type=4", new String[]{PKGS[0]});
        db.close();
        assertEquals(1, relinks);
    }

    // Settings, backup location, network folders, new: Test on an SMB connection contacts the server
    @Test
    public void smbConnectionTestReachesServer() throws Exception {
        byte[] first = new byte[8];
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread smb = new Thread(() -> {
                try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
                    in.readNBytes(first, 0, first.length);
                } catch (Exception ignored) {
                }
            });
            smb.start();
            lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
            Preference location = openSettingsPage(settings, "app_mgr").findPreference(app.getString(R.string.PREFSKEY_BACKUP_LOCATION));
            assertTrue(location.getOnPreferenceClickListener().onPreferenceClick(location));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            settle();
            ((NetAdapter) ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter()).newItem.newButton.performClick();
            AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();   // LAN (SMB) is the type shown first
            ((EditText) editor.findViewById(R.id.edit_name)).setText("Lan");
            ((EditText) editor.findViewById(R.id.edit_server)).setText("127.0.0.1:" + server.getLocalPort());
            ((EditText) editor.findViewById(R.id.edit_user)).setText("me");
            ((EditText) editor.findViewById(R.id.edit_password)).setText("pw");
            ((EditText) editor.findViewById(R.id.edit_path)).setText("share");
            editor.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            settle();
            smb.join(10000);
        }
        assertEquals("SMB", new String(first, 5, 3));   // NetBIOS session header, then 0xFE or 0xFF "SMB"
        assertTrue(first[4] == (byte) 0xFE || first[4] == (byte) 0xFF);
    }

    // uninstalling a Google system app warns that other apps may need it; a user app gets no such warning
    @Test
    public void uninstallingGoogleAppWarns() throws Exception {
        String google = "com.google.android.something";
        install(google, tmp.newFile("g.apk"), "PK-apk".getBytes(), null, 3, ApplicationInfo.FLAG_SYSTEM);
        AppListFragment f = appsTab(start("apps"));
        f.onActivityResult(9842, Activity.RESULT_OK, new Intent().putExtra("filterType", FilterType.All));   // the filter dialog's "all"
        settle();
        for (String pkg : new String[]{google, PKGS[0]}) {
            tap(f, pkg);
            f.manageButton.performClick();
            settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.button_uninstall).performClick();
            settle();
            String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
            assertEquals(message, pkg.equals(google), message.contains("Google apps may be needed by other apps."));
        }
    }

    /** The application as a device starts it: the framework turns the file-URI check on before onCreate. */
    public static class DeviceApp extends lib3c_application {
        public DeviceApp() throws Exception {
            StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        }
    }

    // the open dialog's data folder leaves as a file:// intent, which the application's policy lets through
    @Test
    @Config(application = DeviceApp.class)
    public void openDataFolderIntentMayLeave() throws Exception {
        at_apps a = start("apps");
        AppListFragment f = appsTab(a);
        tap(f, PKGS[0]);
        f.openButton.performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_open_data).performClick();
        Intent open = awaitStarted(a);
        assertEquals("file:///data/data/" + PKGS[0], open.getDataString());
        // what the framework's startActivity does with the intent before it leaves the process
        Method leave = Intent.class.getMethod("prepareToLeaveProcess", Context.class);
        leave.invoke(open, a);
        StrictMode.VmPolicy appPolicy = StrictMode.getVmPolicy();
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        try {
            leave.invoke(open, a);
            throw new AssertionError("the device's check lets file:// through");
        } catch (InvocationTargetException e) {
            assertEquals("android.os.FileUriExposedException", e.getCause().getClass().getName());
        } finally {
            StrictMode.setVmPolicy(appPolicy);
        }
    }

    /** pkg's row as the Apps tab shows it. */
    private static View row(AppListFragment f, String pkg) {
        GridView grid = f.rootView.findViewById(R.id.apps_table);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (pkg.equals(((AppInfo2) grid.getChildAt(i).getTag()).packageName)) return grid.getChildAt(i);
        }
        throw new AssertionError(pkg + " not shown");
    }

    private static String rowText(AppListFragment f, String pkg) {
        return ((TextView) row(f, pkg).findViewById(R.id.backup_info)).getText().toString();
    }

    private static void tap(AppListFragment f, String pkg) throws Exception {
        GridView grid = f.rootView.findViewById(R.id.apps_table);
        View row = row(f, pkg);
        int position = grid.getPositionForView(row);
        grid.performItemClick(row, position, grid.getItemIdAtPosition(position));
        settle();
    }
}
