package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import androidx.fragment.app.FragmentActivity;
import app.core.AppActionsDialog;
import app.core.AppInfo;
import app.core.AppInfo2;
import app.core.AppInfoDatabase;
import app.core.AppUtils;
import app.core.BackupUtils;
import app.core.FilterAdapter;
import java.util.ArrayList;
import lib3c.app.app_manager.activities.manage_tags_dialog;
import lib3c.lib3c_root;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Per-app operations and the backup entry names through the program's own classes. */
@RunWith(RobolectricTestRunner.class)
public class AppOperationsTest {
    private static final String PKG = "com.example.victim";
    private FragmentActivity activity;
    private long logStart;

    @Before
    public void setUp() {
        logStart = SU_LOG.length();
        lib3c_root.checkRoot();
        PackageInfo pi = new PackageInfo();
        pi.packageName = PKG;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = PKG;
        pi.applicationInfo.enabled = true;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private AppActionsDialog dialogFor(String pkg) {
        AppInfo app = new AppInfo();
        app.packageName = pkg;
        app.label = "Victim";
        app.applicationInfo = appInfo(pkg);
        ArrayList<AppInfo2> apps = new ArrayList<>();
        apps.add(app);
        return new AppActionsDialog(activity, null, apps, null);
    }

    private ApplicationInfo appInfo(String pkg) {
        try {
            return activity.getPackageManager().getApplicationInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }

    // the freeze button of the actions dialog sends "pm disable-user" to the root shell
    @Test
    public void freezeButtonSendsDisableToRootShell() throws Exception {
        assertTrue("su stand-in counts as root", lib3c_root.rootReady);
        AppActionsDialog dialog = dialogFor(PKG);
        dialog.findViewById(R.id.button_freeze).performClick();
        String log = awaitSuLog(logStart, "pm disable-user " + PKG);
        assertTrue(log, log.contains("pm disable-user " + PKG));
        // the command went only to the stand-in: the package is still enabled here
        assertTrue(appInfo(PKG).enabled);
    }

    // a frozen (disabled) app is unfrozen by the same button
    @Test
    public void freezeButtonOnFrozenAppSendsEnable() throws Exception {
        activity.getPackageManager().setApplicationEnabledSetting(PKG,
                android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        AppActionsDialog dialog = dialogFor(PKG);
        dialog.findViewById(R.id.button_freeze).performClick();
        String log = awaitSuLog(logStart, "enable " + PKG);
        assertTrue(log, log.contains("enable " + PKG));
        assertFalse(log, log.contains("disable-user " + PKG));
    }

    // clear cache from the actions dialog removes the app's cache folder through root
    @Test
    public void clearCacheButtonRemovesCacheFolderThroughRoot() throws Exception {
        AppActionsDialog dialog = dialogFor(PKG);
        dialog.findViewById(R.id.button_clear_cache).performClick();
        String log = awaitSuLog(logStart, "/data/data/" + PKG + "/cache");
        assertTrue(log, log.contains("/data/data/" + PKG + "/cache"));
    }

    // a persistent system app counts as persistent, an updated (not persistent) system app does not
    @Test
    public void persistentAppTellsByPersistentFlag() {
        ApplicationInfo persistent = new ApplicationInfo();
        persistent.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_PERSISTENT;
        ApplicationInfo updated = new ApplicationInfo();
        updated.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        assertTrue(AppUtils.isPersistentApp(persistent));
        assertFalse(AppUtils.isPersistentApp(updated));
    }

    // tags are stored and read back by a new database instance; matching is by whole tag
    @Test
    public void tagsStoredAndReadBack() {
        AppInfoDatabase db = new AppInfoDatabase(activity, 1);
        db.saveTags(PKG, "work,games");
        db.saveTags("com.other", "gamesx");
        db.close();
        AppInfoDatabase again = new AppInfoDatabase(activity, 1);
        assertEquals("work,games", again.getTagsOf(PKG));
        assertArrayEquals(new String[]{PKG}, again.getPackagesByTag("games"));
        assertTrue(again.hasTag(PKG, "music,games"));
        assertFalse(again.hasTag(PKG, "game"));
        assertFalse(again.hasTag("com.none", "work"));
        again.close();
    }

    // unticking a tag in the tags editor takes out that tag alone; tags containing its name stay whole
    @Test
    public void untickedTagLeavesOtherTagsWhole() throws Exception {
        AppInfoDatabase db = new AppInfoDatabase(activity, 1);
        db.saveTags(PKG, "artwork,games,work");
        db.close();
        Intent intent = new Intent(activity, manage_tags_dialog.class).putExtra("apps", new String[]{PKG});
        manage_tags_dialog editor = Robolectric.buildActivity(manage_tags_dialog.class, intent).setup().get();
        settle();
        GridView grid = editor.findViewById(R.id.gv_data);
        FilterAdapter tags = (FilterAdapter) grid.getAdapter();
        tags.getView(tags.tags.indexOf("work"), null, grid).performClick();
        editor.findViewById(R.id.button_ok).performClick();
        settle();
        AppInfoDatabase again = new AppInfoDatabase(activity, 1);
        assertEquals("artwork,games", again.getTagsOf(PKG));
        again.close();
    }

    // rule the backup names rest on: known data folders get short names, others go under r/
    @Test
    public void backupPathNormalization() {
        assertEquals("apps/com.x/sp/p.xml", BackupUtils.normalizeBackupPath("com.x/shared_prefs/p.xml"));
        assertEquals("apps/com.x/r/lib/x.so", BackupUtils.normalizeBackupPath("com.x/lib/x.so"));
        assertEquals("apps/com.x/_manifest", BackupUtils.normalizeBackupPath("com.x/_manifest"));
    }
}
