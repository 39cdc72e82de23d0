package ccc71.am;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import androidx.preference.PreferenceFragmentCompat;
import app.core.AppInfo2;
import app.core.AppListFragment;
import app.core.BackgroundTask;
import app.core.BackupFilter;
import app.core.BackupFragment;
import app.core.BackupMenuDialog;
import app.core.PackageAdapter;
import app.core.SettingsDatabase;
import app.core.AppOperations;
import ccc71.at.activities.apps.at_apps;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import lib3c.ui.settings.lib3c_ui_settings;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the test classes share: the host's side of starting screens, waiting, fake apps and the su stand-in's log. */
final class TestHost {
    /** Where stubs/su appends each command it is given. */
    static final File SU_LOG = new File(System.getenv("LIB3C_SU_LOG"));

    private TestHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static final ThreadPoolExecutor[] POOLS = {BackgroundTask.UI_EXECUTOR, BackgroundTask.PARALLEL_EXECUTOR, BackgroundTask.SERIAL_EXECUTOR};

    /** Runs the main looper until the program's background tasks are done. */
    static void settle() throws Exception {
        for (int round = 0; round < 10 || (round < 30 && !idle()); round++) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            for (ThreadPoolExecutor p : POOLS) {
                long end = System.currentTimeMillis() + 5000;
                while ((p.getActiveCount() > 0 || !p.getQueue().isEmpty()) && System.currentTimeMillis() < end) Thread.sleep(10);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** True when the pools are still idle a moment later: a worker that has just taken a task counts as active only once it runs it. */
    static boolean idle() throws InterruptedException {
        Thread.sleep(25);
        for (ThreadPoolExecutor p : POOLS) {
            if (!p.getQueue().isEmpty() || p.getActiveCount() > 0) return false;
        }
        return true;
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** The main screen opened on a tab (ccc71.at.app_id), as the launcher starts it. */
    static at_apps start(String tab) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app(), at_apps.class))
                .putExtra("ccc71.at.app_id", tab);
        at_apps a = Robolectric.buildActivity(at_apps.class, intent).setup().visible().get();
        settle();
        return a;
    }

    static AppListFragment appsTab(at_apps a) {
        return (AppListFragment) a.tabs.get(3).fragment;
    }

    static BackupFragment backupsTab(at_apps a) {
        return (BackupFragment) a.tabs.get(4).fragment;
    }

    static ArrayList<AppInfo2> shown(BackupFragment f) {
        return ((PackageAdapter) ((GridView) f.rootView.findViewById(R.id.apps_table)).getAdapter()).items;
    }

    static AppInfo2 find(BackupFragment f, String pkg) {
        for (AppInfo2 e : shown(f)) {
            if (pkg.equals(e.packageName)) return e;
        }
        throw new AssertionError(pkg + " not listed");
    }

    /** Long-presses pkg's row, as a user opens the manage dialog for one backup. */
    static BackupMenuDialog manage(BackupFragment f, String pkg) throws Exception {
        GridView grid = f.rootView.findViewById(R.id.apps_table);
        PackageAdapter adapter = (PackageAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, grid);
            if (pkg.equals(((AppInfo2) row.getTag()).packageName)) {
                f.onItemLongClick(grid, row, i, i);
                settle();
                return (BackupMenuDialog) ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError(pkg + " not listed");
    }

    static Intent awaitStarted(Activity a) throws Exception {
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) return next;
            settle();
        }
        throw new AssertionError("nothing started");
    }

    /** Presses the positive (or, for an ok-only message, the negative) button of the last alert. */
    static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("confirmation shown", d);
        View ok = d.getButton(AlertDialog.BUTTON_POSITIVE);
        if (ok == null || ok.getVisibility() != View.VISIBLE) ok = d.getButton(AlertDialog.BUTTON_NEGATIVE);
        ok.performClick();
        ShadowLooper.idleMainLooper();
    }

    static ArrayList<EditText> editTexts(View view) {
        ArrayList<EditText> found = new ArrayList<>();
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(editTexts(((ViewGroup) view).getChildAt(i)));
        return found;
    }

    /** The settings activity opened straight on a page. */
    static PreferenceFragmentCompat settingsPage(Class<?> page) {
        Intent intent = new Intent(app(), lib3c_ui_settings.class).putExtra(":android:show_fragment", page.getName());
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** Opens the settings activity on the page of a header, as a tap on the header does. */
    static PreferenceFragmentCompat openSettingsPage(lib3c_ui_settings settings, String header) {
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat headers = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("lib3c_header_fragment");
        assertTrue(settings.onPreferenceStartFragment(headers, headers.findPreference(header)));
        settings.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** Installs pkg (version code_1.0) with its APK written to apk. */
    static void install(String pkg, File apk, byte[] content, String label, int code, int flags) throws IOException {
        Files.write(apk.toPath(), content);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = code;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = flags;
        pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = apk.getPath();
        pi.applicationInfo.enabled = true;
        shadowOf(app().getPackageManager()).installPackage(pi);
    }

    /** Stores pkg's backup settings: the APK alone. */
    static void apkOnly(String pkg) {
        BackupFilter apkOnly = new BackupFilter();
        apkOnly.filterName = pkg;
        apkOnly.includeApk = true;
        apkOnly.apkVersion = 2;
        apkOnly.includeData = false;
        SettingsDatabase db = new SettingsDatabase(app(), 1);
        db.storeBackupSettings(apkOnly);
        db.close();
    }

    /** Backs pkg up (APK alone, as its stored settings say). */
    static void backUp(String pkg) throws Exception {
        apkOnly(pkg);
        assertTrue(AppOperations.backupApp(app(), app().getPackageManager().getApplicationInfo(pkg, 0)).success);
    }

    static void zip(File f, String... nameText) throws IOException {
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < nameText.length; i += 2) {
                z.putNextEntry(new ZipEntry(nameText[i]));
                z.write(nameText[i + 1].getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        }
    }

    /** The su log from byte offset start on ("" while there is none). */
    static String suLog(long start) {
        try {
            byte[] all = Files.readAllBytes(SU_LOG.toPath());
            return new String(all, (int) start, all.length - (int) start, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Waits (running the main looper) until the su log from start on holds the text. */
    static String awaitSuLog(long start, String text) throws InterruptedException {
        String[] log = {""};
        waitFor(() -> (log[0] = suLog(start)).contains(text));
        return log[0];
    }

    /** An in-memory FTP server on a free local port, user "me" (password "pw"), holding the folder /backups. */
    static FakeFtpServer ftpServer() {
        FakeFtpServer server = new FakeFtpServer();
        server.setServerControlPort(0);
        server.addUserAccount(new UserAccount("me", "pw", "/"));
        UnixFakeFileSystem fs = new UnixFakeFileSystem();
        fs.add(new DirectoryEntry("/backups"));
        server.setFileSystem(fs);
        server.start();
        return server;
    }
}
