package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import app.core.AppEventsFragment;
import app.core.AppFilter;
import app.core.AppInfo;
import app.core.AppInfo2;
import app.core.ComponentEntry;
import app.core.FirewallInterface;
import app.core.ListenerOff;
import app.core.ServiceConnector;
import ccc71.at.activities.apps.at_apps;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import lib3c.app.app_manager.receivers.startups_receiver;
import lib3c.app.app_manager.services.startups_service;
import lib3c.lib3c_root;
import lib3c.ui.select_apps.apps_selection;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_switch_button;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** Events tab toggles and reset, boot start-up picker and launch, firewall rows of the by-permission view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EventsStartupsTest {
    private static final String[] PKGS = {"com.example.boota", "com.example.bootb"};
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private long logStart;

    @Before
    public void setUp() throws Exception {
        logStart = SU_LOG.length();
        lib3c_root.checkRoot();
        for (String pkg : PKGS) install(pkg);
    }

    /** Installs an app whose APK (built by Debian's aapt, which the build needs anyway) declares a BOOT_COMPLETED and a USER_PRESENT receiver, and a launcher. */
    private void install(String pkg) throws Exception {
        install(pkg, ".Boot");
    }

    /** As install(pkg), with these BOOT_COMPLETED receivers in this order. */
    private void install(String pkg, String... boots) throws Exception {
        String bootReceivers = "";
        for (String b : boots) bootReceivers += "<receiver android:name=\"" + pkg + b + "\"><intent-filter><action android:name=\"android.intent.action.BOOT_COMPLETED\"/></intent-filter></receiver>";
        File dir = tmp.newFolder(pkg);
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg + "\"><application>"
                + "<activity android:name=\"" + pkg + ".Main\"><intent-filter><action android:name=\"android.intent.action.MAIN\"/><category android:name=\"android.intent.category.LAUNCHER\"/></intent-filter></activity>"
                + bootReceivers
                + "<receiver android:name=\"" + pkg + ".Present\"><intent-filter><action android:name=\"android.intent.action.USER_PRESENT\"/></intent-filter></receiver>"
                + "</application></manifest>").getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "base.apk");
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.enabled = true;
        pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = apk.getPath();
        pi.requestedPermissions = new String[]{"android.permission.INTERNET"};
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
        List<String[]> receivers = new ArrayList<>();
        for (String b : boots) receivers.add(new String[]{b, Intent.ACTION_BOOT_COMPLETED});
        receivers.add(new String[]{".Present", Intent.ACTION_USER_PRESENT});
        for (String[] r : receivers) {
            ComponentName c = new ComponentName(pkg, pkg + r[0]);
            shadowOf(pm).addReceiverIfNotPresent(c);
            shadowOf(pm).addIntentFilterForReceiver(c, new IntentFilter(r[1]));
        }
    }

    // unticking BOOT_COMPLETED of each of two apps disables that receiver through root; reset enables them again
    @Test
    public void receiverTogglesOfTwoAppsReachRootShell() throws Exception {
        at_apps a = start("startups");
        AppEventsFragment events = (AppEventsFragment) a.tabs.get(1).fragment;
        ListView list = events.rootView.findViewById(R.id.apps_table);
        for (String pkg : PKGS) {
            int pos = position(list, pkg);
            LinearLayout row = (LinearLayout) list.getAdapter().getView(pos, null, list);
            list.performItemClick(row, pos, pos);
            settle();
            // the row's icon comes from the icon store in place of the loading placeholder
            ImageView icon = (ImageView) ((LinearLayout) row.getChildAt(0)).getChildAt(0);
            assertNotEquals(pkg, R.drawable.loading, shadowOf(icon.getDrawable()).getCreatedFromResId());
            CheckBox boot = null;
            for (View v : row.getTouchables()) {
                if (v instanceof CheckBox && ((ComponentEntry) ((Object[]) v.getTag())[1]).action.equals(Intent.ACTION_BOOT_COMPLETED)) boot = (CheckBox) v;
            }
            assertNotNull(pkg, boot);
            boot.performClick();
            settle();
            assertTrue(suLog(logStart), suLog(logStart).contains("pm disable " + pkg + "/" + pkg + ".Boot"));
        }
        events.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reset));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        for (String pkg : PKGS) assertTrue(suLog(logStart), suLog(logStart).matches("(?s).*pm enable +" + pkg + "/" + pkg + ".Boot.*"));
    }

    // an app with two BOOT_COMPLETED receivers, one name a part of the other, has both disabled by one untick
    @Test
    public void bootToggleDisablesBothReceiversOfOneApp() throws Exception {
        String pkg = "com.example.bootc";
        install(pkg, ".BootReceiver", ".Boot");
        at_apps a = start("startups");
        AppEventsFragment events = (AppEventsFragment) a.tabs.get(1).fragment;
        ListView list = events.rootView.findViewById(R.id.apps_table);
        int pos = position(list, pkg);
        LinearLayout row = (LinearLayout) list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, pos);
        settle();
        CheckBox boot = null;
        for (View v : row.getTouchables()) {
            if (v instanceof CheckBox && ((ComponentEntry) ((Object[]) v.getTag())[1]).action.equals(Intent.ACTION_BOOT_COMPLETED)) boot = (CheckBox) v;
        }
        assertNotNull(boot);
        boot.performClick();
        settle();
        String log = awaitSuLog(logStart, "pm disable " + pkg + "/" + pkg + ".BootReceiver\n");
        assertTrue(log, log.contains("pm disable " + pkg + "/" + pkg + ".Boot\n"));
    }

    // two apps picked (OK) for the boot start-ups both start after BOOT_COMPLETED
    @Test
    public void twoPickedBootAppsStartAfterBoot() throws Exception {
        at_apps a = start("startups");
        AppEventsFragment events = (AppEventsFragment) a.tabs.get(1).fragment;
        ((lib3c_drop_down) events.rootView.findViewById(R.id.event_type)).onItemClick(null, null, 1, 1);
        settle();
        events.rootView.findViewById(R.id.add_user_apps_table).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        apps_selection picker = Robolectric.buildActivity(apps_selection.class, pick).setup().get();
        settle();
        // The events tab opens the picker single-select (row boxes hidden); both rows are ticked as in the multi-select picker
        for (String pkg : PKGS) {
            int pos = -1;
            for (int i = 0; i < picker.adapter.getCount(); i++) if (pkg.equals(((AppInfo2) picker.adapter.getItem(i)).packageName)) pos = i;
            ((CheckBox) picker.adapter.getView(pos, null, picker.listView).findViewById(R.id.cb_selected)).performClick();
        }
        View ok = picker.findViewById(R.id.button_ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle();

        new startups_receiver().onReceive(a, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(startups_service.class, service).create().startCommand(0, 1);
        settle();
        Set<String> started = new HashSet<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) started.add(i.getComponent().getPackageName());
        }
        for (String pkg : PKGS) assertTrue(started.toString(), started.contains(pkg));
    }

    // the delete button of a boot app row reused for the next app (as when the list scrolls) removes that next app
    @Test
    public void deleteOnReusedBootRowRemovesItsOwnApp() throws Exception {
        at_apps a = start("startups");
        AppEventsFragment events = (AppEventsFragment) a.tabs.get(1).fragment;
        ((lib3c_drop_down) events.rootView.findViewById(R.id.event_type)).onItemClick(null, null, 1, 1);
        settle();
        events.onActivityResult(200, Activity.RESULT_OK, new Intent().putExtra("ccc71.at.packagename", PKGS[0] + "|" + PKGS[1]));
        settle();
        ListView list = events.rootView.findViewById(R.id.user_apps_table);
        assertEquals(2, list.getAdapter().getCount());
        String second = ((AppInfo) list.getAdapter().getItem(1)).packageName;
        LinearLayout row = (LinearLayout) list.getAdapter().getView(0, null, list);
        row = (LinearLayout) list.getAdapter().getView(1, row, list);
        ((LinearLayout) row.getChildAt(0)).getChildAt(3).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertNotEquals(second, ((AppInfo) list.getAdapter().getItem(0)).packageName);
    }

    // the INTERNET rows of the by-permission view get their firewall state and are switchable
    @Test
    public void internetRowsOfByPermissionViewLoad() throws Exception {
        AppFilter perms = (AppFilter) start("permission").tabs.get(2).fragment;
        ExpandableListView list = perms.rootView.findViewById(R.id.perm_list);
        ListenerOff adapter = (ListenerOff) list.getExpandableListAdapter();
        int group = -1;
        for (int g = 0; g < adapter.visibleGroups.size(); g++) if ("INTERNET".equals(adapter.visibleGroups.get(g).permission)) group = g;
        List<lib3c_switch_button> switches = new ArrayList<>();
        for (int c = 0; c < adapter.getChildrenCount(group); c++) {
            switches.add(adapter.getChildView(group, c, false, null, list).findViewById(R.id.perm_switch));
        }
        settle();
        assertTrue(switches.size() >= PKGS.length);
        for (lib3c_switch_button s : switches) assertTrue(s.isEnabled());
    }

    /** The firewall service as it runs inside this app: its binder hands out its own local interface. */
    private static final class LocalFirewall extends Binder implements FirewallInterface {
        LocalFirewall() {
            attachInterface(this, "lib3c.services.firewall_interface");
        }

        @Override public IBinder asBinder() { return this; }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("lib3c.services.firewall_interface");
            data.readInt();
            reply.writeNoException();
            reply.writeBooleanArray(new boolean[]{true, false});
            return true;
        }
    }

    // with the firewall service in this app, the bound service answers the blocked states of a uid
    @Test
    public void localFirewallServiceAnswersBlockedStates() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("ccc71.am", "lib3c.service.firewall.lib3c_firewall_service"), new LocalFirewall());
        ServiceConnector firewall = new ServiceConnector(RuntimeEnvironment.getApplication(), 0);
        settle();
        assertArrayEquals(new boolean[]{true, false}, firewall.getBlockedStates(10123));
    }

    private static int position(ListView list, String pkg) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (pkg.equals(((AppInfo) list.getAdapter().getItem(i)).packageName)) return i;
        }
        throw new AssertionError(pkg + " not listed");
    }
}
