package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import app.core.AppActionsDialog;
import app.core.AppInfo2;
import app.core.AppListFragment;
import app.core.BackupInfo;
import app.core.ListModeComparator;
import app.core.Prefs;
import ccc71.at.activities.apps.at_apps;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lib3c.controls.xposed.lib3c_xposed_helper;
import lib3c.lib3c_root;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Paths of the app list and its actions dialog where the list's values reach the dialog and the sort. */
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
        install(PKG, tmp.newFile("base.apk"), "PK-apk".getBytes(), null, 3, 0);
    }

    // an app of the list with a backup gets the restore button (the list's backup lookup counts it)
    @Test
    public void restoreShownForListedAppWithBackup() throws Exception {
        backUp(PKG);

        at_apps a = start("apps");
        AppListFragment f = appsTab(a);
        AppInfo2 entry = listed(f);
        AppListFragment.fillBackupInfo(f, f, entry);   // as the list's row loader does
        ArrayList<AppInfo2> one = new ArrayList<>();
        one.add(entry);
        AppActionsDialog d = new AppActionsDialog(a, null, one, null);
        assertEquals(View.VISIBLE, d.findViewById(R.id.button_restore).getVisibility());
    }

    // the list asks root which apps have notifications off, so the dialog offers to enable them
    @Test
    @Config(shadows = OpsXposedTabsTest.NotifReplies.class, instrumentedPackages = "app.core.PackageAvailableNotifier")
    public void listedAppWithNotificationsOffOffersEnable() throws Exception {
        at_apps a = start("apps");
        ArrayList<AppInfo2> one = new ArrayList<>();
        one.add(listed(appsTab(a)));
        AppActionsDialog d = new AppActionsDialog(a, null, one, null);
        assertEquals(View.VISIBLE, d.findViewById(R.id.button_enable_notifs).getVisibility());
    }

    // the crystallize button's icon follows the level the list read from at_crystal_apps (2 = red)
    @Test
    public void crystalIconFollowsListedLevel() throws Exception {
        Files.write(new File(lib3c_xposed_helper.getXposedConfig(app, "at_crystal_apps")).toPath(),
                (PKG + ":2\n").getBytes(StandardCharsets.UTF_8));
        at_apps a = start("apps");
        ArrayList<AppInfo2> one = new ArrayList<>();
        one.add(listed(appsTab(a)));
        AppActionsDialog d = new AppActionsDialog(a, null, one, null);
        Drawable icon = ((Button) d.findViewById(R.id.button_crystallize)).getCompoundDrawablesRelative()[0];
        assertNotNull(icon);
        assertEquals(R.drawable.crystal_red, shadowOf(icon).getCreatedFromResId());
    }

    // clearing the cache from the list's actions dialog reloads the Apps tab (a freshly filtered list)
    @Test
    public void appsTabReloadsAfterClearCacheFromDialog() throws Exception {
        at_apps a = start("apps");
        AppListFragment f = appsTab(a);
        List shown = f.items;
        f.selectedItems.add(listed(f));
        f.onClick(f.rootView.findViewById(R.id.button_manage));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_clear_cache).performClick();
        settle();
        assertNotSame(shown, f.items);
    }

    // freezing from the list's actions dialog reloads the Apps tab with the entry's new state
    @Test
    public void appsTabReloadsAfterFreezeFromDialog() throws Exception {
        at_apps a = start("apps");
        AppListFragment f = appsTab(a);
        List shown = f.items;
        f.selectedItems.add(listed(f));
        f.onClick(f.rootView.findViewById(R.id.button_manage));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_freeze).performClick();
        settle();
        assertNotSame(shown, f.items);
    }

    // "sort by backup" orders the app list by the backup sizes its backup lookup measured
    @Test
    public void sortByBackupUsesMeasuredBackupSize() {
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
}
