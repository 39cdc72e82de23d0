package ccc71.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import app.core.AppActionsDialog;
import app.core.AppInfo2;
import app.core.AppListFragment;
import app.core.BackgroundTask;
import app.core.BackupFilter;
import app.core.BackupInfo;
import app.core.ListModeComparator;
import app.core.Prefs;
import app.core.SettingsDatabase;
import app.core.VendingPrefs;
import ccc71.at.activities.apps.at_apps;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import lib3c.controls.xposed.lib3c_xposed_helper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Paths of the app list and its actions dialog (jobs 2 and 4) where the list's values reach the dialog and the sort. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainOpsPathsTest {
    private static final String PKG = "com.example.victim";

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
        File apk = tmp.newFile("base.apk");
        Files.write(apk.toPath(), "PK-apk".getBytes(StandardCharsets.UTF_8));
        PackageInfo pi = new PackageInfo();
        pi.packageName = PKG;
        pi.versionCode = 3;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = PKG;
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.applicationInfo.publicSourceDir = apk.getPath();
        pi.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    // job 4: an app of the list with a backup gets the restore button (the list's backup lookup counts it)
    @Test
    public void job04_restoreShownForListedAppWithBackup() throws Exception {
        BackupFilter apkOnly = new BackupFilter();
        apkOnly.filterName = PKG;
        apkOnly.includeApk = true;
        apkOnly.apkVersion = 2;
        apkOnly.includeData = false;
        SettingsDatabase db = new SettingsDatabase(app, 1);
        db.storeBackupSettings(apkOnly);
        db.close();
        assertTrue(VendingPrefs.backupApp(app, app.getPackageManager().getApplicationInfo(PKG, 0)).success);

        at_apps a = start();
        AppListFragment f = (AppListFragment) a.tabs.get(3).fragment;
        AppInfo2 entry = listed(f);
        AppListFragment.fillBackupInfo(f, f, entry);   // as the list's row loader does
        ArrayList<AppInfo2> one = new ArrayList<>();
        one.add(entry);
        AppActionsDialog d = new AppActionsDialog(a, null, one, null);
        assertEquals(View.VISIBLE, d.findViewById(R.id.button_restore).getVisibility());
    }

    // job 25: the list asks root which apps have notifications off, so the dialog offers to enable them
    @Test
    @Config(shadows = OpsXposedTabsTest.NotifReplies.class, instrumentedPackages = "app.core.PackageAvailableNotifier")
    public void job25_listedAppWithNotificationsOffOffersEnable() throws Exception {
        at_apps a = start();
        ArrayList<AppInfo2> one = new ArrayList<>();
        one.add(listed((AppListFragment) a.tabs.get(3).fragment));
        AppActionsDialog d = new AppActionsDialog(a, null, one, null);
        assertEquals(View.VISIBLE, d.findViewById(R.id.button_enable_notifs).getVisibility());
    }

    // job 4: the crystallize button's icon follows the level the list read from at_crystal_apps (2 = red)
    @Test
    public void job04_crystalIconFollowsListedLevel() throws Exception {
        Files.write(new File(lib3c_xposed_helper.getXposedConfig(app, "at_crystal_apps")).toPath(),
                (PKG + ":2\n").getBytes(StandardCharsets.UTF_8));
        at_apps a = start();
        ArrayList<AppInfo2> one = new ArrayList<>();
        one.add(listed((AppListFragment) a.tabs.get(3).fragment));
        AppActionsDialog d = new AppActionsDialog(a, null, one, null);
        Drawable icon = ((Button) d.findViewById(R.id.button_crystallize)).getCompoundDrawablesRelative()[0];
        assertNotNull(icon);
        assertEquals(R.drawable.crystal_red, shadowOf(icon).getCreatedFromResId());
    }

    // job 20: clearing the cache from the list's actions dialog reloads the Apps tab (a freshly filtered list)
    @Test
    public void job20_appsTabReloadsAfterClearCacheFromDialog() throws Exception {
        at_apps a = start();
        AppListFragment f = (AppListFragment) a.tabs.get(3).fragment;
        List shown = f.items;
        f.selectedItems.add(listed(f));
        f.onClick(f.rootView.findViewById(R.id.button_manage));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_clear_cache).performClick();
        settle();
        assertNotSame(shown, f.items);
    }

    // job 17: freezing from the list's actions dialog reloads the Apps tab with the entry's new state
    @Test
    public void job17_appsTabReloadsAfterFreezeFromDialog() throws Exception {
        at_apps a = start();
        AppListFragment f = (AppListFragment) a.tabs.get(3).fragment;
        List shown = f.items;
        f.selectedItems.add(listed(f));
        f.onClick(f.rootView.findViewById(R.id.button_manage));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_freeze).performClick();
        settle();
        assertNotSame(shown, f.items);
    }

    // job 2: "sort by backup" orders the app list by the backup sizes its backup lookup measured
    @Test
    public void job02_sortByBackupUsesMeasuredBackupSize() {
        AppInfo2 small = app("a", 10);
        AppInfo2 big = app("b", 5000);
        ListModeComparator cmp = new ListModeComparator();
        cmp.mode = 4;
        List<AppInfo2> l = new ArrayList<>(Arrays.asList(small, big));
        l.sort(cmp);
        assertEquals(Arrays.asList(big, small), l);
    }

    private static AppInfo2 app(String label, long backupSize) {
        AppInfo2 i = new AppInfo2();
        i.label = label;
        i.packageName = "pkg." + label;
        i.backupInfo = new BackupInfo();
        i.backupInfo.backupSize = backupSize;
        return i;
    }

    private static AppInfo2 listed(AppListFragment f) {
        for (Object o : f.allItems) {
            if (PKG.equals(((AppInfo2) o).packageName)) return (AppInfo2) o;
        }
        throw new AssertionError(PKG + " not listed");
    }

    private static at_apps start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), at_apps.class))
                .putExtra("ccc71.at.app_id", "apps");
        at_apps a = Robolectric.buildActivity(at_apps.class, intent).setup().visible().get();
        settle();
        return a;
    }

    /** Runs the main looper until the program's background tasks are done. */
    private static void settle() throws Exception {
        ThreadPoolExecutor[] pools = {BackgroundTask.UI_EXECUTOR, BackgroundTask.PARALLEL_EXECUTOR, BackgroundTask.SERIAL_EXECUTOR};
        for (int round = 0; round < 10; round++) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            for (ThreadPoolExecutor p : pools) {
                long end = System.currentTimeMillis() + 5000;
                while ((p.getActiveCount() > 0 || !p.getQueue().isEmpty()) && System.currentTimeMillis() < end) Thread.sleep(10);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
