package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import app.core.AppInfo2;
import app.core.AppListFragment;
import app.core.FilterType;
import app.core.Prefs;
import app.core.ViewUtils;
import java.util.ArrayList;
import java.util.List;
import lib3c.lib3c_root;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Apps tab from the start with two user apps (one backed up) and a system app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppsTabStateTest {
    private static final String FRESH = "com.example.victim", KEPT = "com.example.kept", SYS = "com.example.core";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        lib3c_root.checkRoot();
        Prefs.setBackupLocation(app, tmp.newFolder("backups").getPath());
        for (String pkg : new String[]{FRESH, KEPT, SYS})
            install(pkg, tmp.newFile(pkg + ".apk"), "PK-apk".getBytes(), null, 3, pkg.equals(SYS) ? ApplicationInfo.FLAG_SYSTEM : 0);
        backUp(KEPT);
    }

    // the rows load their backup state, so "not backed up" picks the app without a backup only
    @Test
    public void notBackedUpPresetPicksAppWithoutBackup() throws Exception {
        AppListFragment f = appsTab(start("apps"));
        f.superContextItemSelected(new RoboMenuItem(R.id.menu_select_non_backuped_up));
        List<String> picked = names(f.selectedItems);
        assertTrue(picked.toString(), picked.contains(FRESH));
        assertTrue(picked.toString(), !picked.contains(KEPT));
    }

    // an installed app that allows backup, as most apps do, is not taken for a hidden one when its row loads
    @Test
    public void installedAppAllowingBackupIsNotHidden() throws Exception {
        String pkg = "com.example.backupable";
        install(pkg, tmp.newFile(pkg + ".apk"), "PK-apk".getBytes(), null, 3, ApplicationInfo.FLAG_ALLOW_BACKUP | ApplicationInfo.FLAG_INSTALLED);
        AppListFragment f = filtered(new Intent().putExtra("filterType", FilterType.All));
        GridView grid = f.rootView.findViewById(R.id.apps_table);
        AppInfo2 entry = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (pkg.equals(((AppInfo2) grid.getChildAt(i).getTag()).packageName)) entry = (AppInfo2) grid.getChildAt(i).getTag();
        }
        assertNotNull("row of " + pkg, entry);
        assertFalse(entry.hidden);
    }

    // the "notifications disabled" filter keeps the app whose notifications the list read as off
    @Test
    @Config(shadows = OpsXposedTabsTest.NotifReplies.class, instrumentedPackages = "app.core.PackageAvailableNotifier")
    public void notificationFilterKeepsAppsWithNotificationsOff() throws Exception {
        AppListFragment f = filtered(new Intent().putExtra("filterType", FilterType.All).putExtra("filterNotif", true));
        assertEquals(List.of(FRESH), names(f.filteredItems));
    }

    // a long press on a row, then uninstall, warns for the system app only
    @Test
    public void uninstallingSystemAppWarns() throws Exception {
        AppListFragment f = filtered(new Intent().putExtra("filterType", FilterType.All));
        GridView grid = f.rootView.findViewById(R.id.apps_table);
        for (String pkg : new String[]{SYS, FRESH}) {
            View row = null;
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (pkg.equals(((AppInfo2) grid.getChildAt(i).getTag()).packageName)) row = grid.getChildAt(i);
            }
            assertNotNull("row of " + pkg, row);
            f.onItemLongClick(grid, row, 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.button_uninstall).performClick();
            ShadowLooper.idleMainLooper();
            String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
            assertEquals(message, pkg.equals(SYS), message.contains(app.getString(R.string.text_uninstall_system_warning)));
        }
    }

    // on a process's first launch the drawer lists its items although the start-up thread has not run yet
    @Test
    public void drawerFilledOnFirstLaunch() throws Exception {
        ShadowLooper.idleMainLooper();   // the application's start-up thread starts...
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("BackgroundTask3")) t.join(5000);
        }
        ViewUtils.shortcuts = null;      // ...and is taken as not run yet, as on a first launch
        ExpandableListView drawer = start("apps").findViewById(R.id.left_drawer);
        assertNotNull("drawer filled", drawer.getExpandableListAdapter());
        assertTrue(drawer.getExpandableListAdapter().getGroupCount() > 0);
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object o : items) names.add(((AppInfo2) o).packageName);
        return names;
    }

    /** The Apps tab with the filter dialog's answer applied. */
    private static AppListFragment filtered(Intent answer) throws Exception {
        AppListFragment f = appsTab(start("apps"));
        f.onActivityResult(9842, Activity.RESULT_OK, answer);
        settle();
        return f;
    }
}
