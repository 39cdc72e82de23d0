package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import app.core.ActionMenuPresenter;
import app.core.AppActionsDialog;
import app.core.ProcessEntry;
import app.core.AppInfo2;
import app.core.AppListFragment;
import app.core.ListModeComparator;
import app.core.OverflowPopup;
import app.core.PopupDismissHandler;
import app.core.TabInfo;
import app.core.ToolbarActionBarWrapper;
import ccc71.at.activities.apps.at_apps;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lib3c.app.app_manager.activities.manage_apps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen, managing one app from outside, and the list sort rule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    // the launcher opens the six tabs; ccc71.at.app_id picks one ("startups" = event + arg)
    @Test
    public void mainScreenShowsSixTabsAndOpensRequestedOne() throws Exception {
        at_apps a = start("startups");
        List<String> tags = new ArrayList<>();
        for (TabInfo t : a.tabs) tags.add(t.tag);
        assertEquals(Arrays.asList("easy", "event", "permission", "apps", "backups", "scheduler"), tags);
        TabInfo event = a.tabs.get(1);
        assertTrue(event.arguments.getBoolean("ccc71.STARTUP"));
        assertEquals(6, a.pager.getAdapter().getCount());
        assertEquals(1, a.pager.getCurrentItem());
        assertTrue(event.fragment.isAdded());
    }

    // the overflow menu's popup window closed by a tap outside it tells its presenter, which then holds no open overflow popup
    @Test
    public void overflowPopupClosedOutsideClearsPresenter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionMenuPresenter presenter = new ActionMenuPresenter();
        presenter.menuBuilder = new MenuBuilder(activity);
        presenter.overflowPopup = new OverflowPopup(presenter, activity, presenter.menuBuilder, new View(activity));
        new PopupDismissHandler(presenter.overflowPopup).onDismiss();
        assertNull(presenter.overflowPopup);
    }

    // a change of the toolbar's menu visibility is told to the registered menu visibility listener
    @Test
    public void toolbarMenuVisibilityReachesListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Toolbar toolbar = new Toolbar(new ContextThemeWrapper(activity, R.style.Theme_AppCompat));
        ToolbarActionBarWrapper bar = new ToolbarActionBarWrapper(toolbar, "title", activity);
        List<Boolean> told = new ArrayList<>();
        bar.addOnMenuVisibilityListener(told::add);
        bar.setMenuVisibility(true);
        assertEquals(Arrays.asList(true), told);
    }

    // the apps tab lists the installed packages
    @Test
    public void appsTabListsInstalledPackages() throws Exception {
        for (String pkg : new String[]{"com.example.alpha", "com.example.beta"}) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        }
        AppListFragment f = appsTab(start("apps"));
        List<String> names = new ArrayList<>();
        for (Object o : f.allItems) names.add(((AppInfo2) o).packageName);
        assertTrue(names.containsAll(Arrays.asList("com.example.alpha", "com.example.beta")));
        GridView grid = f.rootView.findViewById(R.id.apps_table);
        assertEquals(f.filteredItems.size(), grid.getAdapter().getCount());
        assertTrue(grid.getAdapter().getCount() >= 2);
    }

    // lib3c.manage_app with a lib3c.process record opens the actions dialog for that app,
    // restore (and, without lib3c.show.open, open / perms) hidden
    @Test
    public void manageAppIntentOpensActionsDialogForRecord() {
        ProcessEntry e = new ProcessEntry(null, "com.example.zeta");
        e.defaultLabel = "Zeta";
        e.userId = 10;
        e.isEnabled = true;
        e.dataSize = 4096;
        e.flagsC = 7;
        e.isHidden = true;
        manage_apps m = launchManage(e.toString());
        assertEquals("com.example.zeta", m.appInfo.packageName);
        assertEquals(10, m.appInfo.userId);
        assertNull(m.appInfo.label);
        assertEquals("Zeta", m.appInfo.defaultLabel);
        assertTrue(m.appInfo.isEnabled && m.appInfo.isHidden && !m.appInfo.isSystem);
        assertEquals(4096, m.appInfo.dataSize);
        assertEquals(7, m.appInfo.flagsC);

        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AppActionsDialog);
        assertTrue(d.isShowing());
        assertEquals(View.GONE, d.findViewById(R.id.button_restore).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.button_open).getVisibility());
    }

    // the record rule: "null" texts read as null, bad numbers as 0, flags only for "1"
    @Test
    public void manageAppRecordRules() {
        String junk = "com.example.zeta|x|Zeta|/data/app/z|null|null|1|0|y|0|z|0|q|0|0|0|0|0|0|0|0|0|0|0|1|0";
        ProcessEntry p = launchManage(junk).appInfo;
        assertEquals(0, p.userId);
        assertEquals(0, p.firstInstallTime);
        assertEquals(0, p.dataSize);
        assertEquals(0, p.flagsA);
        assertEquals("/data/app/z", p.codePath);
        assertNull(p.versionName);
        assertTrue(p.isSystem && !p.isEnabled && p.isStopped);
    }

    // the list sort rule: sizes and backups descending, ties and unknown modes by name
    @Test
    public void listModeComparatorOrders() {
        AppInfo2 a = app("b", "pkg.z", 10, 20, 0);
        AppInfo2 b = app("A", "pkg.y", 1, 14, 0);
        AppInfo2 c = app("c", "pkg.x", 30, 0, 2);
        assertEquals(Arrays.asList(b, a, c), sorted(1, a, b, c));
        assertEquals(Arrays.asList(a, c, b), sorted(2, a, b, c));
        assertEquals(Arrays.asList(a, b, c), sorted(3, a, b, c));
        assertEquals(Arrays.asList(c, b, a), sorted(11, a, b, c));
        assertEquals(Arrays.asList(c, b, a), sorted(17, a, b, c));
    }

    private static AppInfo2 app(String label, String pkg, long appSize, long dataSize, int backups) {
        AppInfo2 i = new AppInfo2();
        i.label = label;
        i.packageName = pkg;
        i.appSize = (int) appSize;
        i.dataSize = dataSize;
        i.backupCount = backups;
        return i;
    }

    private static List<AppInfo2> sorted(int mode, AppInfo2... apps) {
        ListModeComparator cmp = new ListModeComparator();
        cmp.mode = mode;
        List<AppInfo2> l = new ArrayList<>(Arrays.asList(apps));
        l.sort(cmp);
        return l;
    }

    private static manage_apps launchManage(String record) {
        Intent i = new Intent("lib3c.manage_app").setComponent(new ComponentName(RuntimeEnvironment.getApplication(), manage_apps.class))
                .putExtra("lib3c.process", record);
        return Robolectric.buildActivity(manage_apps.class, i).setup().get();
    }
}
