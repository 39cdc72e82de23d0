package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CompoundButton;
import app.core.AppInfo2;
import app.core.AppInfoDatabase;
import app.core.BackupCatalog;
import app.core.BackupDialog;
import app.core.BackupFragment;
import app.core.CreateRecoveryDialog;
import app.core.CwmRestoreBackupTask;
import app.core.ImportHandler;
import app.core.Prefs;
import ccc71.at.activities.apps.at_apps;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import lib3c.app.app_manager.activities.manage_tags_dialog;
import lib3c.files.file_provider;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The files of two backups: tags, open, share data, import, recovery zip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackupFilesTest {
    private static final String PKG = "com.example.papa"; // own names: the program's name cache is static
    private static final String OTHER = "com.example.quebec";
    private static final byte[] APK = "PK-apk-content-of-papa".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File backups;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        lib3c_root.checkRoot();
        backups = tmp.newFolder("backups");
        Prefs.setBackupLocation(app, backups.getPath());
        install(PKG, tmp.newFile(PKG + ".apk"), APK, "Papa", 3, 0);
        install(OTHER, tmp.newFile(OTHER + ".apk"), APK, "Quebec", 7, 0);
    }

    // tags -> the editor stores "work" -> its result writes the new tags into tags.txt
    @Test
    public void tagsFileGetsTheNewTags() throws Exception {
        backUp(PKG);
        backUp(OTHER);
        at_apps a = start("backups");
        BackupFragment f = backupsTab(a);
        manage(f, PKG).findViewById(R.id.button_tags).performClick();
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(manage_tags_dialog.class.getName(), editor.getComponent().getClassName());
        AppInfoDatabase db = new AppInfoDatabase(app, 1);
        db.saveTags(PKG, "work");
        db.close();
        f.onActivityResult(10240, Activity.RESULT_OK, new Intent().putExtra("apps", editor.getStringArrayExtra("apps")));
        settle();
        File tags = new File(backups, PKG + "/3_1.0/tags.txt");
        assertEquals("work", Files.readAllLines(tags.toPath()).get(0));
    }

    // open backup -> the picked backup folder opens as a folder
    @Test
    public void openBackupOpensItsFolder() throws Exception {
        backUp(PKG);
        backUp(OTHER);
        at_apps a = start("backups");
        manage(backupsTab(a), PKG).findViewById(R.id.button_open_backup).performClick();
        settle();
        BackupDialog pick = (BackupDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, pick.entries.size());
        pick.onItemClick(null, null, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("resource/folder", open.getType());
        assertEquals(new File(backups, PKG + "/3_1.0").getPath(), open.getData().getPath());
    }

    // share -> "Data backup" zips the data zip kept under data/<id>/<time>/
    @Test
    public void shareDataBackupZipsTheDataZip() throws Exception {
        backUp(PKG);
        backUp(OTHER);
        String data = "/3_1.0/data/" + BackupCatalog.getBackupId(app) + "/9999999999999/" + PKG + ".zip";
        File dataZip = new File(backups, PKG + data);
        dataZip.getParentFile().mkdirs();
        Files.write(dataZip.toPath(), APK);
        at_apps a = start("backups");
        manage(backupsTab(a), PKG).findViewById(R.id.button_share).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        settle();
        Intent send = awaitStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        try (ZipFile z = new ZipFile(file_provider.resolvePath((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)))) {
            ZipEntry e = z.getEntry("/" + PKG + data);
            assertNotNull(e);
            assertArrayEquals(APK, z.getInputStream(e).readAllBytes());
        }
    }

    // import -> a backup archive lands in <backups>/<pkg>/<version> and the tab lists it
    @Test
    public void importedBackupAppearsInTheTab() throws Exception {
        backUp(OTHER);
        File archive = new File(Environment.getExternalStorageDirectory(), "papa.zip");
        archive.getParentFile().mkdirs();
        zip(archive, "info.txt", "Papa\r\n/data/app/x.apk\r\n3_1.0\r\n", "icon.png", "png", PKG + ".apk", new String(APK, StandardCharsets.UTF_8));
        BackupFragment f = backupsTab(start("backups"));
        f.onLongClick(f.manageButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_import).performClick();
        settle();
        ImportHandler picker = (ImportHandler) ShadowDialog.getLatestDialog();
        for (int i = 0; i < picker.entries.size(); i++) {
            if (picker.entries.get(i).getName().equals("papa.zip")) picker.onItemClick(null, null, i, 0);
        }
        settle();
        assertArrayEquals(APK, Files.readAllBytes(new File(backups, PKG + "/3_1.0/" + PKG + ".apk").toPath()));
        assertEquals("Papa", find(f, PKG).label);
        assertNotNull(find(f, OTHER));
    }

    // a recovery zip of two backups holds both apps
    @Test
    public void recoveryZipHoldsBothApps() throws Exception {
        backUp(PKG);
        backUp(OTHER);
        ZipFile z = recoveryZip(PKG, OTHER);
        assertNotNull(z.getEntry("data/app/" + PKG + "/" + PKG + ".apk"));
        assertNotNull(z.getEntry("data/app/" + OTHER + "/" + OTHER + ".apk"));
        z.close();
    }

    // the recovery zip carries the installer that recovery runs to put the apps in place
    @Test
    public void recoveryZipIsFlashable() throws Exception {
        backUp(PKG);
        try (ZipFile z = recoveryZip(PKG)) {
            ZipEntry e = z.getEntry("META-INF/com/google/android/update-binary");
            assertNotNull(e);
            String script = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(script, script.startsWith("#!/sbin/sh") && script.contains("unzip -o \"$ZIP\""));
        }
    }

    // the recovery restore zip of system files takes a system file's saved original from the builds folder once
    @Test
    public void systemRestoreZipTakesSavedOriginalOnce() throws Exception {
        File original = new File(Prefs.getStoragePath(app), "builds/thermald-semc.conf.original");
        original.getParentFile().mkdirs();
        Files.write(original.toPath(), APK);
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        new CwmRestoreBackupTask(settings, 1).executeParallel(new Void[0]);
        settle();
        assertEquals(app.getString(R.string.text_op_success), ShadowToast.getTextOfLatestToast());
        try (ZipFile z = new ZipFile(new File(Prefs.getStoragePath(app), "cwm/at_restore.zip"))) {
            assertArrayEquals(APK, z.getInputStream(z.getEntry("system/etc/thermald-semc.conf")).readAllBytes());
        }
    }

    /** Create recovery zip (second layout, apps only) for the listed backups, as BackupsTabTest drives it. */
    private ZipFile recoveryZip(String... pkgs) throws Exception {
        at_apps a = start("backups");
        ArrayList<AppInfo2> items = new ArrayList<>();
        for (String pkg : pkgs) {
            AppInfo2 e = find(backupsTab(a), pkg);
            e.apkPath = new File(backups, pkg + "/" + (pkg.equals(PKG) ? "3" : "7") + "_1.0/" + pkg + ".apk").getPath();
            items.add(e);
        }
        CreateRecoveryDialog d = new CreateRecoveryDialog(a, items, false, null);
        d.show();
        ((CompoundButton) d.findViewById(R.id.cb_twrp2)).setChecked(true);
        d.findViewById(R.id.button_create_app_recovery).performClick();
        settle();
        File[] zips = new File(Prefs.getStoragePath(app), "twrp").listFiles();
        assertEquals(1, zips.length);
        return new ZipFile(zips[0]);
    }
}
