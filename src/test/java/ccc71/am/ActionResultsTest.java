package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.widget.CompoundButton;
import app.core.AppInfo2;
import app.core.AppListFragment;
import app.core.BackupFragment;
import app.core.Prefs;
import ccc71.at.activities.apps.at_apps;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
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
import org.robolectric.shadows.ShadowDialog;

/** The results of the actions dialog's jobs on two apps (4, 7, 10, 18, 21, 26) reach the lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActionResultsTest {
    private static final String[] PKGS = {"com.example.rhea", "com.example.titan"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File backups;
    private final ArrayList<File> apks = new ArrayList<>();
    private long logStart;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logStart = SU_LOG.length();
        lib3c_root.checkRoot();
        backups = tmp.newFolder("backups");
        Prefs.setBackupLocation(app, backups.getPath());
        for (String pkg : PKGS) {
            File apk = tmp.newFile(pkg + ".apk");
            apks.add(apk);
            install(pkg, apk, "PK-apk".getBytes(), null, 3, 0);
        }
    }

    // uninstalling both apps takes them out of the Apps tab
    @Test
    public void uninstallTakesBothAppsOutOfTheList() throws Exception {
        AppListFragment f = appsTab(start("apps"));
        Dialog d = actionsOnBoth(f);
        for (File apk : apks) assertTrue(apk.delete()); // the root shell's rm, which the stand-in does not run
        d.findViewById(R.id.button_uninstall).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(listed(f.items).isEmpty());
    }

    // (un)linking both apps reloads the Apps tab with their fresh package state
    @Test
    public void linkReloadsBothApps() throws Exception {
        AppListFragment f = appsTab(start("apps"));
        List shown = f.items;
        Dialog d = actionsOnBoth(f);
        for (AppInfo2 e : listedEntries(f)) e.pending = true;
        d.findViewById(R.id.button_link).performClick();
        settle();
        assertNotSame(shown, f.items);
        for (AppInfo2 e : listedEntries(f)) assertFalse(e.pending);
    }

    // a reset clears both apps' per-app states in the list
    @Test
    public void resetClearsBothAppsStates() throws Exception {
        AppListFragment f = appsTab(start("apps"));
        Dialog d = actionsOnBoth(f);
        for (AppInfo2 e : listedEntries(f)) e.screenOn = true;
        d.findViewById(R.id.button_reset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        for (AppInfo2 e : listedEntries(f)) assertFalse(e.packageName, e.screenOn);
    }

    // backing both apps up reloads the Apps tab and has the Backups and Easy tabs reload
    @Test
    public void backupReloadsTheTabs() throws Exception {
        at_apps a = start("apps");
        AppListFragment f = appsTab(a);
        List shown = f.items;
        Dialog d = actionsOnBoth(f);
        a.tabs.get(4).fragment.dirty = false;
        d.findViewById(R.id.button_backup).performClick();
        settle();
        Dialog s = ShadowDialog.getLatestDialog();
        ((CompoundButton) s.findViewById(R.id.sb_apk_backup)).setChecked(true);
        ((CompoundButton) s.findViewById(R.id.sb_data_backup)).setChecked(false);
        s.findViewById(R.id.button_ok).performClick();
        settle();
        assertTrue(new File(backups, PKGS[1] + "/3_1.0/" + PKGS[1] + ".apk").exists());
        assertNotSame(shown, f.items);
        assertTrue(a.tabs.get(4).fragment.dirty);
    }

    // deleting both apps' backups from the Backups tab's dialog takes them off the tab
    @Test
    public void deleteBackupsTakesBothOffTheBackupsTab() throws Exception {
        for (String pkg : PKGS) backUp(pkg);
        at_apps a = start("backups");
        BackupFragment f = (BackupFragment) a.tabs.get(4).fragment;
        assertEquals(2, listed(shown(f)).size());
        f.selectedList.addAll(shown(f));
        f.onClick(f.manageButton);
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_delete).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(listed(shown(f)).isEmpty());
    }

    // moving both apps to internal storage puts their native libraries in the ABI's own folder
    @Test
    public void moveToInternalPutsLibsInAbiFolder() throws Exception {
        for (String pkg : PKGS) apkOnly(pkg);
        AppListFragment f = appsTab(start("apps"));
        Dialog d = actionsOnBoth(f);
        String arch = System.getProperty("os.arch");
        System.setProperty("os.arch", "aarch64"); // a 64-bit device, whichever this machine is
        String log;
        try {
            d.findViewById(R.id.button_move).performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            log = awaitSuLog(logStart, "/data/data/" + PKGS[0] + "/lib/arm64/");
        } finally {
            System.setProperty("os.arch", arch);
        }
        assertTrue(log, log.contains("/data/data/" + PKGS[0] + "/lib/arm64/"));
        assertFalse(log, log.contains("arm6464"));
    }

    /** Selects both apps in the Apps tab and opens the actions dialog, as a user does. */
    private static Dialog actionsOnBoth(AppListFragment f) throws Exception {
        f.selectedItems.addAll(listedEntries(f));
        f.onClick(f.rootView.findViewById(R.id.button_manage));
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private static List<AppInfo2> listedEntries(AppListFragment f) {
        List<AppInfo2> both = new ArrayList<>();
        for (Object o : f.allItems) {
            if (listed(List.of(o)).size() == 1) both.add((AppInfo2) o);
        }
        assertEquals(2, both.size());
        return both;
    }

    /** The test's packages among entries. */
    private static HashSet<String> listed(List entries) {
        HashSet<String> found = new HashSet<>();
        for (Object o : entries) {
            String pkg = ((AppInfo2) o).packageName;
            if (pkg.equals(PKGS[0]) || pkg.equals(PKGS[1])) found.add(pkg);
        }
        return found;
    }
}
