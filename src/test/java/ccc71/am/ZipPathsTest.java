package ccc71.am;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CompoundButton;
import android.widget.GridView;
import app.core.AppInfo2;
import app.core.BackgroundTask;
import app.core.BackupFilter;
import app.core.BackupFragment;
import app.core.CreateRecoveryDialog;
import app.core.PackageAdapter;
import app.core.Prefs;
import app.core.SettingsDatabase;
import app.core.VendingPrefs;
import ccc71.at.activities.apps.at_apps;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import lib3c.lib3c_root;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Files read inside a zip through "zip://" paths. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZipPathsTest {
    private static final String PKG = "com.example.romeo"; // own name: the program's name cache is static
    private static final byte[] PREFS = "<map><int name=\"level\" value=\"7\" /></map>".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // the recovery zip of a backup WITH data holds the app's data from the zip beside its apk
    @Test
    public void recoveryZipWithDataHoldsTheBackedUpData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lib3c_root.checkRoot();
        File backups = tmp.newFolder("backups");
        Prefs.setBackupLocation(app, backups.getPath());
        install(app);
        BackupFilter apkOnly = new BackupFilter();
        apkOnly.filterName = PKG;
        apkOnly.includeApk = true;
        apkOnly.apkVersion = 2;
        apkOnly.includeData = false;
        SettingsDatabase db = new SettingsDatabase(app, 1);
        db.storeBackupSettings(apkOnly);
        db.close();
        assertTrue(VendingPrefs.backupApp(app, app.getPackageManager().getApplicationInfo(PKG, 0)).success);
        File folder = new File(backups, PKG + "/3_1.0");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(folder, PKG + ".zip")))) {
            z.putNextEntry(new ZipEntry(PKG + "/shared_prefs/p.xml"));
            z.write(PREFS);
        }

        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app, at_apps.class))
                .putExtra("ccc71.at.app_id", "backups");
        at_apps a = Robolectric.buildActivity(at_apps.class, intent).setup().visible().get();
        settle();
        ArrayList<AppInfo2> items = new ArrayList<>();
        for (AppInfo2 e : ((PackageAdapter) ((GridView) ((BackupFragment) a.tabs.get(4).fragment).rootView.findViewById(R.id.apps_table)).getAdapter()).items) {
            if (PKG.equals(e.packageName)) items.add(e);
        }
        items.get(0).apkPath = new File(folder, PKG + ".apk").getPath();
        CreateRecoveryDialog d = new CreateRecoveryDialog(a, items, false, null);
        d.show();
        ((CompoundButton) d.findViewById(R.id.cb_twrp2)).setChecked(true);
        d.findViewById(R.id.button_create_app_data_recovery).performClick();
        settle();

        File[] zips = new File(Prefs.getStoragePath(app), "twrp").listFiles((dir, name) -> name.startsWith(PKG));
        assertEquals(1, zips.length);
        try (ZipFile z = new ZipFile(zips[0])) {
            ZipEntry e = z.getEntry("data/app/" + PKG + "/ccc71.at.restore/shared_prefs/p.xml");
            assertNotNull(e);
            assertArrayEquals(PREFS, z.getInputStream(e).readAllBytes());
        }
    }

    private void install(Application app) throws Exception {
        File apk = tmp.newFile(PKG + ".apk");
        Files.write(apk.toPath(), "PK-apk-content-of-romeo".getBytes(StandardCharsets.UTF_8));
        PackageInfo pi = new PackageInfo();
        pi.packageName = PKG;
        pi.versionCode = 3;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = PKG;
        pi.applicationInfo.nonLocalizedLabel = "Romeo";
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.applicationInfo.publicSourceDir = apk.getPath();
        pi.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /** Runs the main looper until the program's background tasks are done. */
    private static void settle() throws Exception {
        ThreadPoolExecutor[] pools = {BackgroundTask.UI_EXECUTOR, BackgroundTask.PARALLEL_EXECUTOR, BackgroundTask.SERIAL_EXECUTOR};
        for (int round = 0; round < 5; round++) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            for (ThreadPoolExecutor p : pools) {
                long end = System.currentTimeMillis() + 5000;
                while ((p.getActiveCount() > 0 || !p.getQueue().isEmpty()) && System.currentTimeMillis() < end) Thread.sleep(10);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
