package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import androidx.fragment.app.FragmentActivity;
import app.core.AppInfo2;
import app.core.BackupFilter;
import app.core.BackupSettingsDialog;
import app.core.ImportHandler;
import app.core.FileFactory;
import app.core.InstallRequest;
import app.core.MoveResult;
import app.core.Prefs;
import app.core.AppOperations;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.stream.Stream;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Paths of the backup settings: the extra folder of the backup settings, and finding a recovery restore. */
@RunWith(RobolectricTestRunner.class)
public class BackupPathsTest {
    private static final String PKG = "com.example.victim";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File keep;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        lib3c_root.checkRoot();
        Prefs.setBackupLocation(app, tmp.newFolder("backups").getPath());
        install(PKG, tmp.newFile("base.apk"), "PK-apk".getBytes(), null, 3, 0);
        keep = new File(Environment.getExternalStorageDirectory(), "Download/keep");
        keep.mkdirs();
        Files.write(new File(keep, "notes.txt").toPath(), "kept".getBytes(StandardCharsets.UTF_8));
    }

    private MoveResult backUp(BackupFilter filter) throws Exception {
        AppInfo2 entry = new AppInfo2();
        entry.packageName = PKG;
        entry.appInfo = app.getPackageManager().getApplicationInfo(PKG, 0);
        return AppOperations.performBackup(app, entry, filter, null);
    }

    private static BackupFilter apkOnly() {
        BackupFilter f = new BackupFilter();
        f.filterName = PKG;
        f.includeData = false;
        f.apkVersion = 2;
        return f;
    }

    // the extra folder picked in the settings dialog is kept relative to the storage, as the
    // backup reads it, so the backup zips it ("$Download.zip" in the data folder)
    @Test
    public void pickedExtraFolderIsBackedUp() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<AppInfo2> none = new ArrayList<>();
        BackupSettingsDialog d = new BackupSettingsDialog(a, none, false, null);
        d.settings = apkOnly();
        d.onClick(d.findViewById(R.id.edit_path));
        ShadowLooper.idleMainLooper();
        ImportHandler picker = (ImportHandler) ShadowDialog.getLatestDialog();
        picker.source = FileFactory.get(keep.getPath());
        picker.findViewById(R.id.button_ok).performClick();
        assertEquals("/Download/keep", d.settings.extraClassName);
        assertTrue(backUp(d.settings).success);
        assertNotNull(find("$Download.zip"));
    }

    // restoring the app with its data brings the backed-up extra folder back and keeps the backup's OBB zip
    @Test
    public void restoreBringsExtraFolderBack() throws Exception {
        BackupFilter f = apkOnly();
        f.extraClassName = "/Download/keep";
        MoveResult backup = backUp(f);
        assertTrue(backup.success);
        Files.delete(new File(keep, "notes.txt").toPath());
        File obb = new File(new File(backup.path).getParent(), "expansions.zip");
        Files.write(obb.toPath(), "PK-obb".getBytes(StandardCharsets.UTF_8));
        InstallRequest request = new InstallRequest(PKG, "3_1.0", 2);
        request.restoreData = true;
        request.dataPath = find("$Download.zip").getParent().toString();
        MoveResult result = new MoveResult(3, null, backup.path);
        AppOperations.restoreApp(app, new File(backup.path).getParent(), result, request);
        assertEquals("kept", new String(Files.readAllBytes(new File(keep, "notes.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("the backed-up OBB zip is kept", 6, obb.length());
    }

    // the restore left by recovery is looked for by name (data/app/<pkg>/ccc71.at.restore,
    // data/local/tmp/ccc71.at.restore/<pkg>/ccc71.at.restore), the start folder left out
    @Test
    public void recoveryRestoreFoldersFoundByName() throws Exception {
        long start = SU_LOG.length();
        assertEquals(-1, app_restored_service.findRestoreSource());
        String log = suLog(start);
        assertTrue(log, log.contains("find '/data/app' -mindepth 1 -maxdepth 2 -name 'ccc71.at.restore'"));
        assertTrue(log, log.contains("find '/data/local/tmp/ccc71.at.restore' -mindepth 1 -maxdepth 2 -name 'ccc71.at.restore'"));
        assertFalse(log, log.contains("-prune"));
    }

    /** The file called name anywhere under the backups. */
    private Path find(String name) throws Exception {
        try (Stream<Path> s = Files.walk(new File(Prefs.getBackupLocation()).toPath())) {
            return s.filter(p -> p.getFileName().toString().equals(name)).findFirst().orElse(null);
        }
    }
}
