package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import app.core.AppFilter;
import app.core.AppInfo2;
import app.core.AppListFragment;
import app.core.NavBarItem;
import app.core.Prefs;
import app.core.StringListHolder;
import app.core.SwitchTag;
import app.core.ViewUtils;
import ccc71.at.activities.apps.at_apps;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import lib3c.lib3c_root;
import lib3c.ui.select_apps.apps_selection;
import lib3c.ui.shortcuts.lib3c_shortcut_create;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Catalogue child rows answer a tap, the drawer still does, Apps tab selection icon, permission rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CatalogueSwitchTest {
    private static final String A = "com.example.catone", B = "com.example.cattwo";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        lib3c_root.checkRoot();
        for (String pkg : new String[]{A, B}) install(pkg, tmp.newFile(pkg + ".apk"), "PK-apk".getBytes(), pkg.equals(A) ? "Alpha Camera" : "Bravo", 3, 0);
    }

    // on a process's first launch: the catalogue lists its rows, a tap on "Freeze app" opens the
    // picker, and the two apps picked there come back in the shortcut
    @Test
    public void freezeRowTapInFreshCatalogueCarriesPickedApps() throws Exception {
        ShadowLooper.idleMainLooper();   // the application's start-up thread starts...
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("BackgroundTask3")) t.join(5000);
        ViewUtils.shortcuts = null;      // ...and is taken as not run yet
        ViewUtils.initialized = false;
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(app(), lib3c_shortcut_create.class);
        lib3c_shortcut_create screen = Robolectric.buildActivity(lib3c_shortcut_create.class, create).setup().get();
        settle();
        assertNull("not left on Loading", screen.findViewById(R.id.progress_indicator_text));
        tap(screen.shortcutList, row(screen.shortcutList, v -> v.getTag() instanceof NavBarItem && ((NavBarItem) v.getTag()).id == 76));

        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the tap opens the picker", pick);
        assertEquals(apps_selection.class.getName(), pick.getComponent().getClassName());
        assertNull("one tap, one start", shadowOf(screen).getNextStartedActivity());
        apps_selection picker = Robolectric.buildActivity(apps_selection.class, pick).setup().get();
        settle();
        for (int i = 0; i < picker.adapter.getCount(); i++) {
            if (Arrays.asList(A, B).contains(((AppInfo2) picker.adapter.getItem(i)).packageName))
                ((CheckBox) picker.adapter.getView(i, null, picker.listView).findViewById(R.id.cb_selected)).performClick();
        }
        picker.findViewById(R.id.button_ok).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Intent target = shadowOf(screen).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("ccc71.at.freeze", target.getAction());
        assertEquals(new HashSet<>(Arrays.asList(A, B)), new HashSet<>(Arrays.asList(target.getStringExtra("ccc71.at.packagename").split("\\|"))));
    }

    // apps ticked in the picker stay picked when the filter then hides them, and come back in the shortcut
    @Test
    public void freezePickerKeepsTickedAppsHiddenByFilter() throws Exception {
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(app(), lib3c_shortcut_create.class);
        lib3c_shortcut_create screen = Robolectric.buildActivity(lib3c_shortcut_create.class, create).setup().get();
        assertTrue(waitFor(() -> screen.shortcutList != null && screen.shortcutList.getExpandableListAdapter() != null));
        settle();
        tap(screen.shortcutList, row(screen.shortcutList, v -> v.getTag() instanceof NavBarItem && ((NavBarItem) v.getTag()).id == 76));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        apps_selection picker = Robolectric.buildActivity(apps_selection.class, pick).setup().get();
        settle();
        for (int i = 0; i < picker.adapter.getCount(); i++) {
            if (Arrays.asList(A, B).contains(((AppInfo2) picker.adapter.getItem(i)).packageName))
                ((CheckBox) picker.adapter.getView(i, null, picker.listView).findViewById(R.id.cb_selected)).performClick();
        }
        View filter = picker.findViewById(R.id.iv_filter);
        filter.performClick();   // user apps
        filter.performClick();   // system apps: the ticked ones are hidden
        picker.findViewById(R.id.button_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Intent target = shadowOf(screen).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(new HashSet<>(Arrays.asList(A, B)), new HashSet<>(Arrays.asList(target.getStringExtra("ccc71.at.packagename").split("\\|"))));
    }

    // the drawer's listener is set before its adapter: a tap on one of its child rows still starts that screen, once
    @Test
    public void drawerChildRowTapStartsItsScreenOnce() throws Exception {
        at_apps a = start("apps");
        ExpandableListView drawer = a.findViewById(R.id.left_drawer);
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(drawer, false);
        settle();
        View row = row(drawer, v -> ExpandableListView.getPackedPositionType(drawer.getExpandableListPosition(drawer.getPositionForView(v)))
                == ExpandableListView.PACKED_POSITION_TYPE_CHILD && ((NavBarItem) v.getTag()).activityClass != null);
        tap(drawer, row);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(((NavBarItem) row.getTag()).activityClass.getName(), started.getComponent().getClassName());
        assertNull("one tap, one start", shadowOf(a).getNextStartedActivity());
    }

    // a tap on an Apps tab row puts that app's icon on the open button, with no exception logged
    @Test
    public void appsRowTapPutsIconOnOpenButton() throws Exception {
        AppListFragment f = appsTab(start("apps"));
        AbsListView grid = f.rootView.findViewById(R.id.apps_table);
        int logged = ShadowLog.getLogs().size();
        tap(grid, row(grid, v -> A.equals(((AppInfo2) v.getTag()).packageName)));
        settle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logged, ShadowLog.getLogs().size())) assertFalse(item.msg, item.throwable instanceof ClassCastException);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Prefs.useSmallIcons() ? 24 : 25, f.getResources().getDisplayMetrics());
        BitmapDrawable icon = (BitmapDrawable) f.openButton.getCompoundDrawables()[1];
        assertEquals(size, icon.getBitmap().getWidth());
    }

    // under an expanded permission each app row shows its name beside the switch
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void permissionRowsShowAppNameBesideSwitch() throws Exception {
        PackageInfo pi = app().getPackageManager().getPackageInfo(A, 0);
        pi.requestedPermissions = new String[]{"android.permission.CAMERA"};
        shadowOf(app().getPackageManager()).installPackage(pi);
        at_apps a = start("permission");
        ExpandableListView list = ((AppFilter) a.tabs.get(2).fragment).rootView.findViewById(R.id.perm_list);
        tap(list, row(list, v -> v.getTag() instanceof SwitchTag && "CAMERA".equals(((SwitchTag) v.getTag()).permission)));
        settle();
        View appRow = row(list, v -> v.getTag() instanceof StringListHolder && A.equals(((StringListHolder) v.getTag()).packageName));
        View root = a.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/perm-rows.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TextView name = appRow.findViewById(R.id.perm_name);
        View box = appRow.findViewById(R.id.perm_switch);
        assertEquals("Alpha Camera", name.getText().toString());
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue("name width " + name.getWidth(), name.getWidth() > 0);
        assertTrue(name.getRight() <= box.getLeft());
    }

    /** The laid-out row of the list that matches, scrolled into view first if needed. */
    private static View row(AbsListView list, Predicate<View> match) throws Exception {
        for (int pass = 0; pass < 50; pass++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i);
                if (v.getTag() != null && match.test(v) && v.getBottom() <= list.getHeight()) return v;
            }
            list.scrollListBy(list.getHeight() / 2);
            settle();
        }
        throw new AssertionError("row not shown");
    }

    /** A finger down and up at the row's centre, as the list receives it. */
    private static void tap(AbsListView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the list posts its click
    }
}
