package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import app.core.AppInfo2;
import app.core.AppInfoDatabase;
import app.core.BackupDialog;
import app.core.BackupFragment;
import app.core.BackupMenuDialog;
import app.core.CreateRecoveryDialog;
import app.core.FilterType;
import app.core.ImportHandler;
import app.core.Prefs;
import app.core.RefreshDialog;
import app.core.SelectBackupsDialog;
import lib3c.files.file_provider;
import ccc71.at.activities.apps.at_apps;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import lib3c.app.app_manager.dialogs.filter_dialog;
import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_date;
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
import org.robolectric.shadows.ShadowToast;

/** The backups tab and what hangs off it, through the program's own classes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackupsTabTest {
    private static final String PKG = "com.example.victor"; // not BackupJobsTest's: the program's name cache is static
    private static final String OTHER = "com.example.alfa"; // not MainScreenTest's, for the same reason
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
        install(PKG, tmp.newFile(PKG + ".apk"), APK, "Victim", 3, 0);
        install(OTHER, tmp.newFile(OTHER + ".apk"), APK, "Zulu", 7, 0);
    }

    // the tab lists each backed-up app (package, label and APK path from its info.txt, each
    // row bound without fault), sorts by package or name from the sort menu, and the filter
    // dialog's text keeps only matching apps
    @Test
    public void backupsTabListsSortsAndFilters() throws Exception {
        backUp(PKG);
        backUp(OTHER);
        BackupFragment f = backupsTab(start("backups"));
        bindRows(f);
        AppInfo2 victim = find(f, PKG);
        assertEquals("Victim", victim.label);
        assertTrue(victim.sourcePath, victim.sourcePath.endsWith(PKG + ".apk"));
        assertTrue(victim.processed);

        f.superContextItemSelected(new RoboMenuItem(R.id.menu_sort_package));
        settle();
        assertEquals(OTHER, shown(f).get(0).packageName);
        f.superContextItemSelected(new RoboMenuItem(R.id.menu_sort_name));
        settle();
        assertEquals(PKG, shown(f).get(0).packageName);

        Intent filter = new Intent().putExtra("filterType", FilterType.All).putExtra("textFilter", "zul")
                .putExtra("filterBackupDate", new java.util.Date());
        f.onActivityResult(9843, Activity.RESULT_OK, filter);
        settle();
        assertEquals(1, shown(f).size());
        assertEquals(OTHER, shown(f).get(0).packageName);
    }

    // a date picked in the backup filter's date popup is the date the filter sends back
    @Test
    public void backupFilterReturnsPickedDate() {
        Intent intent = new Intent(app, filter_dialog.class).putExtra("filterType", FilterType.All)
                .putExtra("filterBackupDate", new Date(120, 5, 20)).putExtra("filterBackupDateType", false);
        filter_dialog d = Robolectric.buildActivity(filter_dialog.class, intent).setup().visible().get();
        lib3c_drop_date date = d.findViewById(R.id.b_date);
        date.performClick();
        date.datePicker.updateDate(2020, 0, 15);
        date.pickerLayout.findViewById(R.id.button_ok).performClick();
        d.findViewById(R.id.button_ok).performClick();
        Date picked = (Date) shadowOf(d).getResultIntent().getSerializableExtra("filterBackupDate");
        assertEquals(new Date(120, 0, 15), picked);
    }

    // once the database has measured the backups (as a batch backup does after each app),
    // the tab sorts by backup size, biggest first
    @Test
    public void backupsTabSortsByBackupSize() throws Exception {
        backUp(PKG);
        backUp(OTHER);
        Files.write(new File(backups, OTHER + "/7_1.0/obb.zip").toPath(), new byte[64 * 1024]);
        AppInfoDatabase.backupCache = null; // static: drop rows cached by earlier tests
        AppInfoDatabase db = new AppInfoDatabase(app, 0);
        db.updateBackupInfo(app.getPackageManager().getApplicationInfo(PKG, 0));
        db.updateBackupInfo(app.getPackageManager().getApplicationInfo(OTHER, 0));
        db.close();
        BackupFragment f = backupsTab(start("backups"));
        f.superContextItemSelected(new RoboMenuItem(R.id.menu_sort_backup));
        settle();
        assertEquals(OTHER, shown(f).get(0).packageName);
        assertTrue(find(f, OTHER).backupSize > find(f, PKG).backupSize);
    }

    // a stored backup record is measured again once the app's backup folder
    // changed after it, and kept while nothing changed
    @Test
    public void backupRecordRemeasuredOnlyAfterFolderChanged() throws Exception {
        backUp(PKG);
        AppInfoDatabase.backupCache = null;
        AppInfoDatabase db = new AppInfoDatabase(app, 0);
        ApplicationInfo ai = app.getPackageManager().getApplicationInfo(PKG, 0);
        long before = db.updateBackupInfo(ai).backupSize;
        Files.write(new File(backups, PKG + "/3_1.0/obb.zip").toPath(), new byte[64 * 1024]);
        assertTrue(new File(backups, PKG).setLastModified(System.currentTimeMillis() + 60000));
        assertTrue(db.updateBackupInfo(ai).backupSize > before);
        db.close();
    }

    // manage dialog -> protect -> OK locks the checked backup (a .protected marker, which
    // keeps it from pruning); protecting it again unlocks it
    @Test
    public void protectTogglesBackupLock() throws Exception {
        backUp(PKG);
        BackupFragment f = backupsTab(start("backups"));
        File marker = new File(backups, PKG + "/3_1.0/.protected");
        for (boolean locked : new boolean[]{true, false}) {
            manage(f, PKG).findViewById(R.id.button_protect).performClick();
            settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
            settle();
            assertEquals(locked, marker.exists());
        }
    }

    // long press on a backup -> manage dialog -> delete -> all its backups checked -> OK ->
    // confirm: the backup folder goes and the app leaves the list; with one storage move/copy hide
    @Test
    public void deleteBackupFromManageDialog() throws Exception {
        backUp(PKG);
        backUp(OTHER);
        BackupFragment f = backupsTab(start("backups"));
        BackupMenuDialog menu = manage(f, PKG);
        assertEquals(View.GONE, menu.findViewById(R.id.button_move).getVisibility());
        menu.findViewById(R.id.button_delete).performClick();
        settle();
        BackupDialog pick = (BackupDialog) ShadowDialog.getLatestDialog();
        ListView list = pick.findViewById(R.id.lv_backups);
        assertEquals(1, list.getCount());
        assertTrue(list.isItemChecked(0));
        pick.findViewById(R.id.button_ok).performClick();
        settle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(new File(backups, PKG + "/3_1.0").exists());
        assertTrue(new File(backups, OTHER + "/7_1.0/" + OTHER + ".apk").exists());
        HashSet<String> left = new HashSet<>();
        for (Object o : f.appList) left.add(((AppInfo2) o).packageName);
        assertFalse(left.toString(), left.contains(PKG));
        assertTrue(left.toString(), left.contains(OTHER));
    }

    // share -> "APK" zips the backed-up APK (named under its package folder) into the cache
    // and hands it to a share chooser
    @Test
    public void shareBackupAsZip() throws Exception {
        backUp(PKG);
        at_apps a = start("backups");
        BackupFragment f = backupsTab(a);
        manage(f, PKG).findViewById(R.id.button_share).performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choices).clickOnItem(0);
        settle();
        Intent chooser = awaitStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", zip.getScheme());   // handed through the app's file provider
        try (ZipFile z = new ZipFile(file_provider.resolvePath(zip))) {
            ZipEntry e = z.getEntry("/" + PKG + "/3_1.0/" + PKG + ".apk");
            assertNotNull(e);
            assertArrayEquals(APK, z.getInputStream(e).readAllBytes());
        }
    }

    // long press on manage -> refresh dialog; "clear" rebuilds the list from the folders,
    // so a backup made since shows up
    @Test
    public void clearAndRebuildFindsNewBackups() throws Exception {
        backUp(PKG);
        BackupFragment f = backupsTab(start("backups"));
        assertEquals(1, shown(f).size());
        backUp(OTHER);
        assertTrue(f.onLongClick(f.manageButton));
        RefreshDialog d = (RefreshDialog) ShadowDialog.getLatestDialog();
        d.findViewById(R.id.button_clear).performClick();
        settle();
        GridView grid = f.rootView.findViewById(R.id.apps_table);
        assertNotNull(grid.getAdapter());
        assertNotNull(find(f, OTHER));
    }

    // import -> the picker lists archives in the storage; a picked archive holding a backup
    // (info.txt and icon.png) is unpacked, one without is refused
    @Test
    public void importArchiveNeedsInfoAndIcon() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        File good = new File(storage, "good.zip");
        zip(good, "info.txt", "Victim\r\n/data/app/x.apk\r\n3_1.0\r\n", "icon.png", "png", PKG + ".apk", "apk");
        File bad = new File(storage, "bad.zip");
        zip(bad, "readme.txt", "no backup");
        BackupFragment f = backupsTab(start("backups"));

        ImportHandler picker = openImport(f);
        picker.onItemClick(null, null, indexOf(picker, "bad.zip"), 0);
        settle();
        assertEquals(app.getString(R.string.text_failed_import_backup), ShadowToast.getTextOfLatestToast());

        picker = openImport(f);
        picker.onItemClick(null, null, indexOf(picker, "good.zip"), 0);
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.text_imported_file)));
    }

    // refresh dialog -> Titanium restore lists the TitaniumBackup folder's backups by label;
    // restoring one unpacks its APK and installs it through the root shell
    @Test
    public void restoreFromTitaniumBackup() throws Exception {
        File tb = new File(Environment.getExternalStorageDirectory(), "TitaniumBackup");
        tb.mkdirs();
        String base = PKG + "-20240101-120000";
        Files.write(new File(tb, base + ".properties").toPath(),
                "app_label=Victim\napp_version_name=1.0\napp_apk_md5=abc\n".getBytes(StandardCharsets.UTF_8));
        try (GZIPOutputStream gz = new GZIPOutputStream(new FileOutputStream(new File(tb, PKG + "-abc.apk.gz")))) {
            gz.write(APK);
        }
        BackupFragment f = backupsTab(start("backups"));
        f.onLongClick(f.manageButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_restore_titanium).performClick();
        settle();
        SelectBackupsDialog select = (SelectBackupsDialog) ShadowDialog.getLatestDialog();
        android.widget.ExpandableListView groups = select.findViewById(R.id.elv_backups);
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("Victim", String.valueOf(groups.getExpandableListAdapter().getGroup(0)));
        View group = groups.getExpandableListAdapter().getGroupView(0, false, null, groups);
        ((android.widget.CompoundButton) group.findViewById(R.id.cb_backup)).setChecked(true);
        select.findViewById(R.id.button_ok).performClick();
        settle();
        String log = awaitSuLog(logStart, "pm install");
        assertTrue(log, log.contains("gzip -dc") && log.contains(PKG + "-abc.apk.gz"));
        assertTrue(log, log.contains("pm install -r") && log.contains("/" + PKG + ".apk"));
    }

    // one of two Titanium backups ticked, then their group ticked, then that backup unticked is left out of the restore
    @Test
    public void untickedTitaniumBackupLeavesSelection() throws Exception {
        File tb = new File(Environment.getExternalStorageDirectory(), "TitaniumBackup");
        tb.mkdirs();
        for (String date : new String[]{"20240101", "20240202"}) {
            Files.write(new File(tb, PKG + "-" + date + "-120000.properties").toPath(),
                    "app_label=Victim\napp_version_name=1.0\napp_apk_md5=abc\n".getBytes(StandardCharsets.UTF_8));
        }
        BackupFragment f = backupsTab(start("backups"));
        f.onLongClick(f.manageButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_restore_titanium).performClick();
        settle();
        SelectBackupsDialog select = (SelectBackupsDialog) ShadowDialog.getLatestDialog();
        android.widget.ExpandableListView groups = select.findViewById(R.id.elv_backups);
        android.widget.ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        assertEquals(2, adapter.getChildrenCount(0));
        View backup = adapter.getChildView(0, 0, false, null, groups).findViewById(R.id.cb_backup);
        backup.performClick();
        adapter.getGroupView(0, false, null, groups).findViewById(R.id.cb_backup).performClick();
        backup.performClick();
        assertFalse(((android.widget.CompoundButton) adapter.getChildView(0, 0, false, null, groups).findViewById(R.id.cb_backup)).isChecked());
        assertFalse(((android.widget.CompoundButton) adapter.getGroupView(0, false, null, groups).findViewById(R.id.cb_backup)).isChecked());
    }

    // the recovery dialog zips the backed-up APK for a TWRP install under data/app/<pkg>/
    @Test
    public void recoveryZipHoldsBackedUpApk() throws Exception {
        backUp(PKG);
        at_apps a = start("backups");
        AppInfo2 e = find(backupsTab(a), PKG);
        e.apkPath = new File(backups, PKG + "/3_1.0/" + PKG + ".apk").getPath();
        ArrayList<AppInfo2> items = new ArrayList<>();
        items.add(e);
        CreateRecoveryDialog d = new CreateRecoveryDialog(a, items, false, null);
        d.show();
        ((android.widget.CompoundButton) d.findViewById(R.id.cb_twrp2)).setChecked(true);
        d.findViewById(R.id.button_create_app_recovery).performClick();
        File zip = new File(Prefs.getStoragePath(app), "twrp/" + PKG + "-app.zip");
        // the zip is read once it is whole (its writer may still be at work when the file shows)
        waitFor(() -> {
            try (ZipFile whole = new ZipFile(zip)) { return true; } catch (Exception notYet) { return false; }
        });
        try (ZipFile z = new ZipFile(zip)) {
            ZipEntry apk = z.getEntry("data/app/" + PKG + "/" + PKG + ".apk");
            assertNotNull(apk);
            assertArrayEquals(APK, z.getInputStream(apk).readAllBytes());
        }
    }

    private ImportHandler openImport(BackupFragment f) throws Exception {
        f.onLongClick(f.manageButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_import).performClick();
        settle();
        return (ImportHandler) ShadowDialog.getLatestDialog();
    }

    private static int indexOf(ImportHandler picker, String name) {
        for (int i = 0; i < picker.entries.size(); i++) {
            if (picker.entries.get(i).getName().equals(name)) return i;
        }
        throw new AssertionError(name + " not listed in " + picker.source.getPath() + ": " + picker.entries);
    }

    /** Binds every row, as the grid does when it shows them (this runs the per-row load task). */
    private static void bindRows(BackupFragment f) throws Exception {
        GridView grid = f.rootView.findViewById(R.id.apps_table);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) grid.getAdapter().getView(i, null, grid);
        settle();
    }
}
