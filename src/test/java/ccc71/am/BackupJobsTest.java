package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import app.core.AppActionHandler;
import app.core.AppActionsDialog;
import app.core.AppInfo2;
import app.core.AppListFragment;
import app.core.BackupRestoreTask;
import app.core.BackupSettingsDialog;
import app.core.BackupUtils;
import app.core.BillingManager;
import app.core.FileFactory;
import app.core.OpenAppDialog;
import app.core.Prefs;
import app.core.RestoreTask;
import app.core.TarArchive;
import app.core.TarHeader;
import app.core.TarOutputStream;
import app.core.ZipArchive;
import ccc71.at.activities.apps.at_apps;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.InflaterInputStream;
import lib3c.app.app_manager.receivers.app_installed_receiver;
import lib3c.app.app_manager.services.app_installed_service;
import lib3c.app.app_manager.services.app_restored_service;
import lib3c.lib3c_root;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Multi-select, app actions, the open dialog, and backup and restore through the program's own classes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackupJobsTest {
    private static final String PKG = "com.example.victim";
    private static final byte[] APK = "PK-apk-content-of-victim".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File backups;
    private long logStart;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logStart = SU_LOG.length();
        lib3c_root.checkRoot();
        backups = tmp.newFolder("backups");
        Prefs.setBackupLocation(app, backups.getPath());
        install(PKG, tmp.newFile("base.apk"), APK, null, 3, 0);
    }

    // multi-select is premium (unpaid: the purchase screen opens); paid, the presets select all / none
    @Test
    public void multiSelectPresetsNeedPremium() throws Exception {
        at_apps a = start("apps");
        AppListFragment f = appsTab(a);
        View multi = f.rootView.findViewById(R.id.button_multi);
        multi.performClick();
        assertFalse(f.multiSelect);
        assertNotNull(shadowOf(a).getNextStartedActivity().getStringExtra("in-app"));

        BillingManager.pendingSkus.add("enable_all_monthly");   // paid, set by the test only
        try {
            multi.performClick();
            assertTrue(f.multiSelect);
            f.superContextItemSelected(new RoboMenuItem(R.id.menu_select_all));
            settle();
            assertEquals(f.allItems.size(), f.selectedItems.size());
            assertTrue(f.selectedItems.size() >= 1);
            f.superContextItemSelected(new RoboMenuItem(R.id.menu_select_none));
            assertFalse(f.multiSelect);
            assertTrue(f.selectedItems.isEmpty());
        } finally {
            BillingManager.pendingSkus.clear();
        }
    }

    // the actions dialog hides single-app buttons for several apps; for one, "open" reaches the
    // fragment's handler, which opens the open/manage dialog
    @Test
    public void actionsDialogButtonsReachTheHandler() throws Exception {
        at_apps a = start("apps");
        AppListFragment f = appsTab(a);
        ArrayList<AppInfo2> two = new ArrayList<>();
        two.add(entry(PKG));
        two.add(entry("com.example.other"));
        AppActionsDialog many = new AppActionsDialog(a, null, two, null);
        assertEquals(View.GONE, many.findViewById(R.id.button_open).getVisibility());
        assertEquals(View.GONE, many.findViewById(R.id.button_perms).getVisibility());

        ArrayList<AppInfo2> one = new ArrayList<>();
        one.add(entry(PKG));
        AppActionsDialog d = new AppActionsDialog(a, null, one, null);
        d.dismissCallback = new AppActionHandler(f, one);
        d.show();
        assertEquals(View.VISIBLE, d.findViewById(R.id.button_open).getVisibility());
        d.findViewById(R.id.button_open).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OpenAppDialog);
    }

    // the open dialog starts the system app details and a web search for the package
    @Test
    public void openDialogStartsDetailsAndSearch() throws Exception {
        at_apps a = start("apps");
        OpenAppDialog d = new OpenAppDialog(a, 0, PKG);
        d.show();
        d.findViewById(R.id.button_settings).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals(Uri.fromParts("package", PKG, null), details.getData());
        d.findViewById(R.id.button_search).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals("android.intent.action.WEB_SEARCH", search.getAction());
        assertEquals(PKG, search.getStringExtra("query"));
    }

    // backup button -> settings dialog -> OK backs the APK up into <backups>/<pkg>/<code>_<name>/
    @Test
    public void backupFromActionsDialogWritesApkAndInfo() throws Exception {
        at_apps a = start("apps");
        ArrayList<AppInfo2> one = new ArrayList<>();
        one.add(entry(PKG));
        AppActionsDialog d = new AppActionsDialog(a, null, one, null);
        d.show();
        d.findViewById(R.id.button_backup).performClick();
        settle();
        Dialog s = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(s), s instanceof BackupSettingsDialog);
        ((CompoundButton) s.findViewById(R.id.sb_apk_backup)).setChecked(true);
        ((CompoundButton) s.findViewById(R.id.sb_data_backup)).setChecked(false);
        s.findViewById(R.id.button_ok).performClick();
        settle();
        File dir = new File(backups, PKG + "/3_1.0");
        assertArrayEquals(APK, Files.readAllBytes(new File(dir, PKG + ".apk").toPath()));
        String info = new String(Files.readAllBytes(new File(dir, "info.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(info, info.contains("3_1.0\r\n"));
    }

    // the restore button asks how to restore, then installs the backed-up APK through the root shell
    @Test
    public void restoreButtonInstallsBackupThroughRoot() throws Exception {
        backUp(PKG);
        at_apps a = start("apps");
        AppListFragment f = appsTab(a);
        ArrayList<AppInfo2> one = new ArrayList<>();
        one.add(entry(PKG));
        AppActionsDialog d = new AppActionsDialog(a, null, one, null);
        d.dismissCallback = new AppActionHandler(f, one);
        d.show();
        d.findViewById(R.id.button_restore).performClick();
        settle();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        String log = awaitSuLog(logStart, "install");
        assertTrue(log, log.contains("install") && log.contains(PKG + ".apk"));
    }

    // restoring this app's own data opens its data folder to write into it, then closes it again
    @Test
    public void ownDataRestoreClosesDataFolderAgain() throws Exception {
        File dir = new File(backups, "ccc71.am/1_1.0");
        assertTrue(dir.mkdirs());
        File apk = new File(dir, "ccc71.am.apk");
        Files.write(apk.toPath(), APK);
        zip(new File(dir, "ccc71.am.zip"));
        at_apps a = start("apps");
        ArrayList<AppInfo2> one = new ArrayList<>();
        one.add(entry("ccc71.am"));
        one.get(0).sourcePath = apk.getPath();
        boolean[] done = {false};
        new RestoreTask(appsTab(a), "restore", one, dir.getPath(), null, true, null,
                new BackupRestoreTask.RestoredListener(() -> done[0] = true)).executeParallel(new Void[0]);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        confirm();
        assertTrue(waitFor(() -> done[0]));
        String log = suLog(logStart);
        int opened = log.indexOf("chmod 777 '/data/data/ccc71.am'");
        assertTrue(log, opened != -1);
        assertTrue(log, log.indexOf("chmod 700 '/data/data/ccc71.am'", opened) != -1);
    }

    // looking for a restore left by recovery asks the root shell for both places; none found = -1
    @Test
    public void findRestoreSourceSearchesBothPlaces() throws Exception {
        assertEquals(-1, app_restored_service.findRestoreSource());
        String log = awaitSuLog(logStart, "/data/local/tmp/ccc71.at.restore");
        assertTrue(log, log.contains("/data/app") && log.contains("/data/local/tmp/ccc71.at.restore"));
    }

    // PACKAGE_ADDED reaches the install service, which backs the new app up when "backup new" is on
    @Test
    public void newInstallIsBackedUpAutomatically() throws Exception {
        apkOnly(PKG);
        Prefs.getPrefs().edit().putBoolean(app.getString(R.string.PREFSKEY_BACKUP_NEW), true).commit();
        try {
            backUpNewInstall();
        } finally {
            // the settings store outlives the test's application: later tests must not see the switch
            Prefs.getPrefs().edit().putBoolean(app.getString(R.string.PREFSKEY_BACKUP_NEW), false).commit();
        }
    }

    private void backUpNewInstall() throws Exception {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG));
        new app_installed_receiver().onReceive(app, added);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(app_installed_service.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(app_installed_service.class, service).create().startCommand(0, 1);
        File apk = new File(backups, PKG + "/3_1.0/" + PKG + ".apk");
        for (int i = 0; i < 100 && !apk.exists(); i++) settle();
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    // with the install pop-up on, the pop-ups of two new apps each open the manage screen on their own app
    @Test
    public void installPopupsOpenTheirOwnApp() throws Exception {
        String second = "com.example.second";
        install(second, tmp.newFile("second.apk"), APK, null, 1, 0);
        Prefs.getPrefs().edit().putBoolean(app.getString(R.string.PREFSKEY_INSTALL_POPUP), true).commit();
        try {
            for (String pkg : new String[]{PKG, second}) {
                new app_installed_receiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
                Intent service = shadowOf(app).getNextStartedService();
                while (!app_installed_service.class.getName().equals(service.getComponent().getClassName())) {
                    service = shadowOf(app).getNextStartedService();
                }
                Robolectric.buildService(app_installed_service.class, service).create().startCommand(0, 1);
                settle();
            }
        } finally {
            Prefs.getPrefs().edit().putBoolean(app.getString(R.string.PREFSKEY_INSTALL_POPUP), false).commit();
        }
        int popups = 0;
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            Intent open = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
            if (open == null || open.getStringExtra("lib3c.process") == null) continue;
            String title = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
            assertTrue(title + " opens " + open.getStringExtra("lib3c.process"), open.getStringExtra("lib3c.process").startsWith(title + "|"));
            popups++;
        }
        assertEquals(2, popups);
    }

    // a tar data backup turned into zip and back keeps each file's mode
    @Test
    public void tarZipRoundTripKeepsPermissions() throws Exception {
        File tar = tmp.newFile("in.tar");
        try (TarOutputStream out = new TarOutputStream(new FileOutputStream(tar))) {
            tarEntry(out, "apps/" + PKG + "/_manifest", 0600, "1\n" + PKG + "\n");
            tarEntry(out, "apps/" + PKG + "/sp/p.xml", 0600, "<map/>");
            tarEntry(out, "apps/" + PKG + "/f/run.sh", 0755, "echo");
        }
        File zip = new File(tmp.getRoot(), "data.zip");
        TarArchive ta = new TarArchive(tar.getPath(), true);
        BackupUtils.tarToZip(PKG, ta, FileFactory.get(zip.getPath()), null);
        ta.close();
        File back = new File(tmp.getRoot(), "back.tar");
        assertTrue(BackupUtils.zipToTar(app, PKG, new ZipArchive(zip.getPath()), FileFactory.get(back.getPath()), null));
        HashMap<String, Integer> modes = readModes(back);
        assertEquals(modes.toString(), Integer.valueOf(0600), modes.get("apps/" + PKG + "/sp/p.xml"));
        assertEquals(modes.toString(), Integer.valueOf(0755), modes.get("apps/" + PKG + "/f/run.sh"));
    }

    // a zip data backup whose permissions file has no final newline keeps its last file's mode
    @Test
    public void zipToTarReadsLastPermissionLine() throws Exception {
        File zip = new File(tmp.getRoot(), "data.zip");
        zip(zip, PKG + "/_manifest", "1\n" + PKG + "\n", PKG + "/files/run.sh", "echo",
                PKG + "/at.cfg", PKG + "/_manifest\t600\n" + PKG + "/files/run.sh\t755");
        File back = new File(tmp.getRoot(), "back.tar");
        assertTrue(BackupUtils.zipToTar(app, PKG, new ZipArchive(zip.getPath()), FileFactory.get(back.getPath()), null));
        HashMap<String, Integer> modes = readModes(back);
        assertEquals(modes.toString(), Integer.valueOf(0755), modes.get("apps/" + PKG + "/f/run.sh"));
    }

    // a data file whose path takes more bytes than the tar name field (non-ASCII
    // folder names) keeps its whole path when the zip backup is turned back into a tar
    @Test
    public void zipToTarKeepsLongNonAsciiPaths() throws Exception {
        String deep = "фотографии/".repeat(5) + "альбом.json";
        File zip = new File(tmp.getRoot(), "long.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry(PKG + "/_manifest"));
            out.write(("1\n" + PKG + "\n").getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            out.putNextEntry(new java.util.zip.ZipEntry(PKG + "/files/" + deep));
            out.write("{}".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File back = new File(tmp.getRoot(), "long.ab");
        assertTrue(BackupUtils.zipToTar(app, PKG, new ZipArchive(zip.getPath()), FileFactory.get(back.getPath()), null));
        File tar = new File(tmp.getRoot(), "long.tar");
        try (InputStream in = new InflaterInputStream(new FileInputStream(back))) {
            Files.copy(in, tar.toPath());
        }
        TarArchive ta = new TarArchive(tar.getPath(), true);
        assertNotNull(String.valueOf(ta.getEntries()), ta.findEntry("apps/" + PKG + "/f/" + deep));
        ta.close();
    }

    private static void tarEntry(TarOutputStream out, String name, int mode, String text) throws Exception {
        TarHeader h = new TarHeader(name);
        h.mode = mode;
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        h.setSize(b.length);
        out.putNextEntry(h);
        out.write(b, 0, b.length);
        out.closeEntry();
    }

    /** Names and modes of a zlib-compressed tar (as zipToTar writes it). */
    private static HashMap<String, Integer> readModes(File f) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new InflaterInputStream(new FileInputStream(f))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bytes.write(buf, 0, n);
        }
        byte[] t = bytes.toByteArray();
        HashMap<String, Integer> modes = new HashMap<>();
        for (int pos = 0; pos + 512 <= t.length; ) {
            String name = new String(t, pos, 100, StandardCharsets.US_ASCII).trim().replace("\0", "");
            if (name.isEmpty()) break;
            int mode = Integer.parseInt(new String(t, pos + 100, 8, StandardCharsets.US_ASCII).replace("\0", "").trim(), 8);
            long size = Long.parseLong(new String(t, pos + 124, 12, StandardCharsets.US_ASCII).replace("\0", "").trim(), 8);
            modes.put(name, mode);
            pos += 512 + (int) ((size + 511) / 512 * 512);
        }
        return modes;
    }

    private AppInfo2 entry(String pkg) throws Exception {
        AppInfo2 e = new AppInfo2();
        e.packageName = pkg;
        e.label = pkg;
        try {
            e.appInfo = app.getPackageManager().getApplicationInfo(pkg, 0);
        } catch (Exception ignored) {
            e.appInfo = new ApplicationInfo();
            e.appInfo.packageName = pkg;
        }
        return e;
    }
}
