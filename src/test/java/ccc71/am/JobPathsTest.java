package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import app.core.AppInfo2;
import app.core.BackupFragment;
import app.core.EasyAppsFragment;
import app.core.ImportHandler;
import app.core.LocationSelectListener;
import app.core.FileFactory;
import app.core.Prefs;
import app.core.StorageDirs;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import lib3c.app.app_manager.receivers.media_relink_receiver;
import lib3c.app.app_manager.services.media_relink_service;
import lib3c.controls.xposed.activities.lib3c_unlock_activity;
import lib3c.controls.xposed.dialogs.lib3c_dialog_unlock;
import lib3c.controls.xposed.lib3c_controls_xposed_utils;
import lib3c.lib3c_root;
import lib3c.ui.settings.lib3c_ui_settings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Paths of the backups-tab selection presets, relink on mount, the unlock screen, the one-click buttons, the debloat list and the access check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JobPathsTest {
    private static final String PKG = "com.example.victim";
    private Application app;
    private long logStart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        logStart = SU_LOG.length();
        lib3c_root.checkRoot();
        Prefs.reload(app);
    }

    private static EasyAppsFragment easyTab() throws Exception {
        return (EasyAppsFragment) start("easy").tabs.get(0).fragment;
    }

    private void installAt(String pkg, int code) throws Exception {
        install(pkg, new File(app.getCacheDir(), pkg + ".apk"), "PK-apk".getBytes(), null, code, 0);
    }

    private static String selected(BackupFragment f, int menuId) throws Exception {
        f.superContextItemSelected(new RoboMenuItem(menuId));
        settle();
        StringBuilder sb = new StringBuilder();
        for (Object e : f.selectedList) sb.append(((AppInfo2) e).packageName).append(' ');
        return sb.toString().trim();
    }

    // the selection presets weigh the installed version against the backup's: "not
    // installed" picks the backup whose app is gone, "upgradable" the app whose backup is newer than its install.
    @Test
    public void backupsTabSelectsNotInstalledAndUpgradable() throws Exception {
        File backups = new File(app.getCacheDir(), "select_backups");
        assertTrue(backups.mkdirs() || backups.isDirectory());
        Prefs.setBackupLocation(app, backups.getPath());
        String newer = "com.example.newer", gone = "com.example.gone";
        for (String pkg : new String[]{newer, gone}) {
            installAt(pkg, 5);
            backUp(pkg);
        }
        installAt(newer, 3);
        shadowOf(app.getPackageManager()).removePackage(gone);

        BackupFragment f = backupsTab(start("backups"));
        assertEquals(gone, selected(f, R.id.menu_select_non_installed));
        assertEquals(newer, selected(f, R.id.menu_select_upgradable));
    }

    // a linked app turns the mount receiver on; a mounted card starts the relink service for that card,
    // which, finding no app linked outside /data any more, turns the receiver off and stops.
    @Test
    public void mountedCardRelinksThenReceiverTurnsOff() throws Exception {
        ComponentName receiver = new ComponentName(app, media_relink_receiver.class);
        media_relink_service.setReceiverEnabled(app, true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));

        new media_relink_receiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/sdcard1")));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(media_relink_service.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///storage/sdcard1", started.getDataString());

        ServiceController<media_relink_service> service = Robolectric.buildService(media_relink_service.class, started).create().startCommand(0, 1);
        settle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private lib3c_unlock_activity unlockScreen() {
        // as the locker hook in the locked app asks for it
        Intent intent = new Intent("ccc71.unlock").setClassName("ccc71.am", lib3c_unlock_activity.class.getName())
                .putExtra("ccc71.unlock", true).putExtra("ccc71.at.packagename", PKG);
        ActivityController<lib3c_unlock_activity> c = Robolectric.buildActivity(lib3c_unlock_activity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    private static void typePin(String pin) {
        lib3c_dialog_unlock dialog = (lib3c_dialog_unlock) ShadowDialog.getLatestDialog();
        editTexts(dialog.getWindow().getDecorView()).get(0).setText(pin);
        ShadowLooper.idleMainLooper();
    }

    // the unlock screen the locker hook opens asks the PIN; the right one answers 0xFFFD with the
    // unlock extra (the hook marks the app unlocked), three wrong ones answer 0xFFFC (the hook closes the app).
    @Test
    public void unlockScreenAnswersTheLockerHook() throws Exception {
        lib3c_controls_xposed_utils.setLockUIPin("1234");
        try {
            lib3c_unlock_activity ok = unlockScreen();
            typePin("1234");
            assertEquals(0xFFFD, shadowOf(ok).getResultCode());
            assertTrue(shadowOf(ok).getResultIntent().getBooleanExtra("ccc71.unlock", false));
            assertTrue(ok.isFinishing());

            lib3c_unlock_activity bad = unlockScreen();
            for (int i = 0; i < 3; i++) typePin("9999");
            assertEquals(0xFFFC, shadowOf(bad).getResultCode());
            assertTrue(bad.isFinishing());
        } finally {
            lib3c_controls_xposed_utils.setLockUIPin(null);
        }
    }

    // "back up all" backs the user apps up (here: the APK, as the app's stored settings say); once such an
    // app is gone, "restore missing" offers it and installs its backed-up APK through the root shell.
    @Test
    public void backupAllThenRestoreMissing() throws Exception {
        File backups = new File(app.getCacheDir(), "easy_backups");
        assertTrue(backups.mkdirs() || backups.isDirectory());
        Prefs.setBackupLocation(app, backups.getPath());
        apkOnly(PKG);
        install(PKG, new File(app.getCacheDir(), "victim.apk"), "PK-apk".getBytes(), null, 0, 0);

        EasyAppsFragment easy = easyTab();
        easy.rootView.findViewById(R.id.button_backup_selected).performClick();
        settle();
        assertTrue(new File(backups, PKG).isDirectory());

        shadowOf(app.getPackageManager()).removePackage(PKG);
        easy.reloadApps();
        settle();
        assertTrue(String.valueOf(easy.appsToRestore), easy.appsToRestore.contains(PKG));
        easy.rootView.findViewById(R.id.button_restore_selected).performClick();
        settle();
        confirm();
        settle();
        String log = awaitSuLog(logStart, PKG + ".apk");
        assertTrue(log, log.contains("install") && log.contains(PKG + ".apk"));
    }

    // "restore missing" installs an app whose package name has a segment starting with "apk" under that name
    @Test
    public void restoreMissingKeepsApkSegmentOfPackageName() throws Exception {
        String pkg = "com.example.apkstore";
        File backups = new File(app.getCacheDir(), "easy_backups");
        assertTrue(backups.mkdirs() || backups.isDirectory());
        Prefs.setBackupLocation(app, backups.getPath());
        install(pkg, new File(app.getCacheDir(), "store.apk"), "PK-apk".getBytes(), null, 0, 0);
        backUp(pkg);
        shadowOf(app.getPackageManager()).removePackage(pkg);

        EasyAppsFragment easy = easyTab();
        settle();
        assertTrue(String.valueOf(easy.appsToRestore), easy.appsToRestore.contains(pkg));
        easy.rootView.findViewById(R.id.button_restore_selected).performClick();
        settle();
        confirm();
        settle();
        String log = awaitSuLog(logStart, pkg + ".apk");
        assertTrue(log, log.contains("install") && log.contains(pkg + ".apk"));
    }

    // a saved debloat list, loaded after the warning and picked in the file picker, is confirmed and
    // then freezes its "freeze" apps and uninstalls its "uninstall" apps through the root shell.
    @Test
    public void loadedDebloatListFreezesAndUninstalls() throws Exception {
        File dir = app.getExternalFilesDir("debloat");
        if (dir == null) dir = new File(app.getFilesDir(), "debloat");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        Files.write(new File(dir, "test.json").toPath(),
                "{\"freeze\": [\"com.example.bloat\"], \"uninstall\": [\"com.example.junk\"]}".getBytes(StandardCharsets.UTF_8));

        EasyAppsFragment easy = easyTab();
        easy.rootView.findViewById(R.id.button_load).performClick();
        ShadowLooper.idleMainLooper();
        confirm();
        ImportHandler picker = (ImportHandler) ShadowDialog.getLatestDialog();
        settle();
        int index = -1;
        for (int i = 0; i < picker.entries.size(); i++)
            if ("test.json".equals(picker.entries.get(i).getName())) index = i;
        assertTrue(String.valueOf(picker.entries), index >= 0);
        picker.onItemClick(null, null, index, 0);
        settle();
        confirm();
        settle();
        String log = awaitSuLog(logStart, "uninstall --user 0 com.example.junk");
        assertTrue(log, log.contains("disable-user com.example.bloat"));
        assertTrue(log, log.contains("uninstall --user 0 com.example.junk"));
    }

    // a backup location that is chosen is checked for write access in the background; one that can't
    // be written opens the all-files access screen and asks to grant access to the folder (SAF).
    @Test
    public void chosenLocationCheckedAndUnwritableAsksAccess() throws Exception {
        String root = new StorageDirs(app).getPaths()[0];
        File blocked = new File(root, "blocked");
        Files.write(blocked.toPath(), new byte[]{1});   // a file where the folder should be: nothing can be made in it
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(root);
        shadowOf((android.app.AppOpsManager) app.getSystemService(android.content.Context.APP_OPS_SERVICE))
                .setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_IGNORED);
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        boolean rootReady = lib3c_root.rootReady;
        lib3c_root.rootReady = false;
        try {
            new LocationSelectListener(settings, 1).onSelected(FileFactory.get(blocked.getPath()));
            settle();
        } finally {
            lib3c_root.rootReady = rootReady;
            Prefs.setString(app.getString(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION), null);
        }
        Intent allFiles = shadowOf(settings).getNextStartedActivity();
        assertNotNull(allFiles);
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", allFiles.getAction());
        confirm();
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.getAction());
    }
}
