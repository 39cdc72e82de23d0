package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioRecord;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.core.AppActionsDialog;
import app.core.AppEventsFragment;
import app.core.AppFilter;
import app.core.AppInfo2;
import app.core.AppInfo;
import app.core.ComponentEntry;
import app.core.EasyAppsFragment;
import app.core.PackageAvailableNotifier;
import app.core.SettingsDatabase;
import app.core.StartupToggleTask;
import app.core.StringListHolder;
import app.core.AppOperations;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lib3c.app.app_manager.services.startups_service;
import lib3c.controls.xposed.activities.lib3c_install_xposed;
import lib3c.controls.xposed.dialogs.lib3c_dialog_unlock;
import lib3c.controls.xposed.lib3c_app_lock_sd;
import lib3c.controls.xposed.lib3c_blocked_apps;
import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.controls.xposed.lib3c_controls_xposed_utils;
import lib3c.controls.xposed.lib3c_xposed_helper;
import lib3c.controls.xposed.lib3c_xposed_receiver;
import lib3c.controls.xposed.lib3c_xposed_service;
import lib3c.lib3c_root;
import lib3c.ui.install_helper.lib3c_install_helper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** Per-app operations, Xposed controls and the other tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpsXposedTabsTest {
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
        pi.applicationInfo.uid = 10123;
        pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = "/data/app/" + PKG + "/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        lib3c_root.pseudoRoot = false;
    }

    private AppActionsDialog dialogFor(boolean notifsDisabled) {
        AppInfo app = new AppInfo();
        app.packageName = PKG;
        app.label = "Victim";
        app.noNotifications = notifsDisabled;
        try {
            app.applicationInfo = activity.getPackageManager().getApplicationInfo(PKG, 0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ArrayList<AppInfo2> apps = new ArrayList<>();
        apps.add(app);
        AppActionsDialog dialog = new AppActionsDialog(activity, null, apps, null);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private AppActionsDialog dialogFor() {
        return dialogFor(false);
    }

    private void click(AppActionsDialog dialog, int id) {
        View button = dialog.findViewById(id);
        assertNotNull(button);
        assertEquals("button shown", View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks an item of the list dialog the last click showed. */
    private void pickItem(int index) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("choice dialog shown", d);
        shadowOf(d).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    /** Waits until an xposed list was written and copied to /data/local/tmp/xposed (the last step of a write). */
    private String awaitCopy(String list) throws Exception {
        return awaitSuLog(logStart, "'/data/local/tmp/xposed/" + list + "'");
    }

    private void assertSuLog(String text) throws Exception {
        String log = awaitSuLog(logStart, text);
        assertTrue(log, log.contains(text));
    }

    // uninstall asks first, then (rooted, API 28+) runs "pm uninstall --user 0" through root
    @Test
    public void uninstallConfirmedRunsPmUninstall() throws Exception {
        click(dialogFor(), R.id.button_uninstall);
        confirm();
        assertSuLog("pm uninstall --user 0 " + PKG);
    }

    // without root or pseudo-root the system uninstall screen is asked for instead
    @Test
    public void uninstallWithoutRootOpensSystemDelete() throws Exception {
        AppActionsDialog dialog = dialogFor();
        lib3c_root.rootReady = false;
        try {
            dialog.findViewById(R.id.button_uninstall).performClick();
            ShadowLooper.idleMainLooper();
            confirm();
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                ShadowLooper.idleMainLooper();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) Thread.sleep(50);
            }
            assertNotNull(next);
            assertEquals(Intent.ACTION_DELETE, next.getAction());
            assertEquals("package:" + PKG, next.getDataString());
        } finally {
            lib3c_root.checkRoot();
        }
    }

    // clear data asks, then runs "pm clear" through root
    @Test
    public void clearDataConfirmedRunsPmClear() throws Exception {
        click(dialogFor(), R.id.button_clear_data);
        confirm();
        assertSuLog("pm clear " + PKG);
    }

    // move offers the targets; moving to system stops the app and takes it out of service through root
    @Test
    public void moveToSystemStopsAndDisablesApp() throws Exception {
        ShadowStatFs.registerStats("/system/app", 1 << 20, 1 << 20, 1 << 20);
        click(dialogFor(), R.id.button_move);
        pickItem(0);
        confirm();
        assertSuLog("am force-stop '" + PKG + "'");
        assertSuLog("pm disable-user " + PKG);
    }

    // the install helper's remove request deletes the ATSystem helper apk and its data through root
    @Test
    public void installHelperRemovesSystemHelper() throws Exception {
        File apk = File.createTempFile("ATSystem", ".apk");
        try {
            PackageInfo helper = new PackageInfo();
            helper.packageName = "ccc71.at.system";
            helper.applicationInfo = new ApplicationInfo();
            helper.applicationInfo.packageName = "ccc71.at.system";
            helper.applicationInfo.sourceDir = apk.getPath();
            shadowOf(activity.getPackageManager()).installPackage(helper);
            Robolectric.buildActivity(lib3c_install_helper.class,
                    new Intent(RuntimeEnvironment.getApplication(), lib3c_install_helper.class).putExtra("ccc71.at.APK_REMOVE", true)).setup();
            assertSuLog("rm -f '" + apk.getPath() + "'");
            assertSuLog("rm -rf '/data/data/ccc71.at.system'");
        } finally {
            apk.delete();
        }
    }

    // odex is offered only below API 29 (this runs on 35), even with root
    @Test
    public void odexHiddenOnApi29Plus() {
        assertTrue(lib3c_root.rootReady);
        assertEquals(View.GONE, dialogFor().findViewById(R.id.button_odex).getVisibility());
    }

    // fix permissions sets the apk and data folder modes and owners through root
    @Test
    public void fixPermissionsChmodsApkAndChownsData() throws Exception {
        click(dialogFor(), R.id.button_fix_perm);
        assertSuLog("chown -R '10123:10123' '/data/data/" + PKG + "'");
        assertSuLog("chmod 644 '/data/app/" + PKG + "/base.apk'");
    }

    // disable / enable notifications go to appops through root; the button shown follows the app's state
    @Test
    public void notificationButtonsFollowStateAndSetAppops() throws Exception {
        AppActionsDialog dialog = dialogFor(false);
        assertEquals(View.GONE, dialog.findViewById(R.id.button_enable_notifs).getVisibility());
        click(dialog, R.id.button_disable_notifs);
        assertSuLog("appops set " + PKG + " POST_NOTIFICATION ignore");

        dialog = dialogFor(true);
        assertEquals(View.GONE, dialog.findViewById(R.id.button_disable_notifs).getVisibility());
        click(dialog, R.id.button_enable_notifs);
        assertSuLog("appops set " + PKG + " POST_NOTIFICATION allow");
    }

    // an is_notif reply of true means notifications are on, so only apps answering false are
    // counted as notification-disabled (the root side is played by a shadow of PackageAvailableNotifier)
    @Test
    @Config(shadows = NotifReplies.class, instrumentedPackages = "app.core.PackageAvailableNotifier")
    public void notifStateReadsFalseAsDisabled() {
        AppOperations prefs = new AppOperations();
        prefs.loadNotifState(activity);
        assertEquals(Arrays.asList(PKG), prefs.notifDisabledApps);
    }

    // one app opened on its own gets its buttons from the state read through root: notifications off offer enable
    @Test
    @Config(shadows = NotifReplies.class, instrumentedPackages = "app.core.PackageAvailableNotifier")
    public void oneAppWithNotificationsOffOffersEnable() throws Exception {
        AppActionsDialog dialog = new AppActionsDialog(activity, null, null, new app.core.ProcessEntry("Victim", PKG));
        settle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.button_enable_notifs).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.button_disable_notifs).getVisibility());
    }

    /** Answers is_notif as the root side does: "PKG:BOOL", BOOL = notifications enabled (off for PKG only). */
    @Implements(PackageAvailableNotifier.class)
    public static class NotifReplies {
        @Implementation
        public static String[] execute(Context context, String command) {
            String[] args = command.trim().split(" +");
            String[] replies = new String[args.length - 1];
            for (int i = 1; i < args.length; i++) replies[i - 1] = args[i] + ":" + !args[i].equals(PKG);
            return replies;
        }
    }

    // reset (all options kept) takes the app out of the xposed lists through root
    @Test
    public void resetRemovesXposedListCopies() throws Exception {
        click(dialogFor(), R.id.button_reset);
        confirm();
        assertSuLog("rm -f '/data/local/tmp/xposed/at_locked_apps'");
        assertSuLog("rm -f '/data/local/tmp/xposed/at_crystal_apps'");
    }

    // the unused-apps button sets AUTO_REVOKE_PERMISSIONS_IF_UNUSED of the app's uid
    @Test
    public void unusedButtonSetsAutoRevokeAppop() throws Exception {
        click(dialogFor(), R.id.button_unused);
        assertSuLog("appops set 10123 AUTO_REVOKE_PERMISSIONS_IF_UNUSED");
    }

    // the launcher button shows only for apps with a launch entry and starts it
    @Test
    public void launcherButtonStartsApp() {
        assertEquals(View.GONE, dialogFor().findViewById(R.id.button_launcher).getVisibility());
        addLauncher();
        click(dialogFor(), R.id.button_launcher);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PKG, next.getComponent() != null ? next.getComponent().getPackageName() : next.getPackage());
    }

    // locking asks for a PIN first; with a PIN the app goes into at_locked_apps with its level
    @Test
    public void lockAsksPinThenWritesLockedList() throws Exception {
        lib3c_controls_xposed_utils.setLockUIPin(null);
        click(dialogFor(), R.id.button_enable_locker);
        pickItem(1);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(shown), shown instanceof lib3c_dialog_unlock);
        assertFalse("nothing locked before a PIN exists", suLog(logStart).contains("at_locked_apps"));

        lib3c_controls_xposed_utils.setLockUIPin("1234");
        try {
            click(dialogFor(), R.id.button_enable_locker);
            pickItem(2);
            String log = awaitCopy("at_locked_apps");
            assertTrue(log, log.contains("printf '%s' 'ccc71.am:1234\n" + PKG + ":2\n' > '" + lib3c_xposed_helper.getXposedConfig(activity, "at_locked_apps") + "'"));
        } finally {
            lib3c_controls_xposed_utils.setLockUIPin(null);
        }
    }

    // rotation writes "package:type" into at_rotate_apps
    @Test
    public void rotateWritesRotateList() throws Exception {
        click(dialogFor(), R.id.button_enable_rotate);
        pickItem(2);
        String log = awaitCopy("at_rotate_apps");
        assertTrue(log, log.contains("printf '%s' '" + PKG + ":2\n' > '" + lib3c_xposed_helper.getXposedConfig(activity, "at_rotate_apps") + "'"));
    }

    // keep screen on adds the bare package to at_screen_apps
    @Test
    public void screenOnWritesScreenList() throws Exception {
        click(dialogFor(), R.id.button_enable_screen);
        String log = awaitCopy("at_screen_apps");
        assertTrue(log, log.contains("printf '%s' '" + PKG + "\n' > '" + lib3c_xposed_helper.getXposedConfig(activity, "at_screen_apps") + "'"));
    }

    // full screen adds the package to at_full_screen_apps
    @Test
    public void fullScreenWritesFullScreenList() throws Exception {
        click(dialogFor(), R.id.button_full_screen);
        String log = awaitCopy("at_full_screen_apps");
        assertTrue(log, log.contains("printf '%s' '" + PKG + "\n' > '" + lib3c_xposed_helper.getXposedConfig(activity, "at_full_screen_apps") + "'"));
    }

    // crystallize (after its warning) puts the app into at_crystal_apps
    @Test
    public void crystallizeWritesCrystalList() throws Exception {
        click(dialogFor(), R.id.button_crystallize);
        pickItem(1);
        confirm();
        String log = awaitCopy("at_crystal_apps");
        assertTrue(log, log.contains("printf '%s' '" + PKG + ":1\n' > '" + lib3c_xposed_helper.getXposedConfig(activity, "at_crystal_apps") + "'"));
    }

    // blocked permissions are written as "package:PERM|PERM" to at_permission_apps; a storage permission
    // blocks both storage names and lists the app in at_sd_apps instead
    @Test
    public void blockedPermissionsWrittenToConfigs() throws Exception {
        lib3c_blocked_apps blocked = new lib3c_blocked_apps(activity);
        blocked.readConfig();
        blocked.blockApp(PKG, "android.permission.CAMERA");
        blocked.blockApp(PKG, "android.permission.WRITE_EXTERNAL_STORAGE");
        assertTrue(blocked.isBlocked(PKG, "android.permission.READ_EXTERNAL_STORAGE"));
        blocked.writeConfig();
        String log = awaitCopy("at_sd_apps");
        assertTrue(log, log.contains("printf '%s' '" + PKG + ":CAMERA\n' > '"));
        assertTrue(log, log.contains("printf '%s' '" + PKG + "\n' > '"));
        assertTrue(log, log.contains("xposed/at_permission_apps"));
        assertTrue(log, log.contains("cp -f '" + lib3c_xposed_helper.getXposedConfig(activity, "at_sd_apps") + "' '/data/local/tmp/xposed/at_sd_apps'"));
        blocked.unblockApp(PKG, "READ_EXTERNAL_STORAGE");
        assertFalse(blocked.isBlocked(PKG, "WRITE_EXTERNAL_STORAGE"));
        assertTrue(blocked.isBlocked(PKG, "CAMERA"));
    }

    // a storage permission blocked first for an app still blocks both storage names
    @Test
    public void firstStorageBlockBlocksBothStorageNames() throws Exception {
        lib3c_blocked_apps blocked = new lib3c_blocked_apps(activity);
        blocked.readConfig();
        blocked.blockApp(PKG, "android.permission.WRITE_EXTERNAL_STORAGE");
        assertTrue(blocked.isBlocked(PKG, "android.permission.READ_EXTERNAL_STORAGE"));
        assertTrue(blocked.isBlocked(PKG, "android.permission.WRITE_EXTERNAL_STORAGE"));
    }

    // only the system process takes the storage hook, and it reads every app listed in at_sd_apps
    @Test
    public void systemProcessReadsAllStorageLockedApps() throws Exception {
        File dir = new File("/data/local/tmp/xposed");
        List<File> made = new ArrayList<>();
        for (File f = dir; f != null && !f.exists(); f = f.getParentFile()) made.add(f);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File config = new File(dir, "at_sd_apps");
        try {
            Files.write(config.toPath(), (PKG + "\ncom.example.other").getBytes(StandardCharsets.UTF_8));
            lib3c_app_lock_sd hook = new lib3c_app_lock_sd();
            assertFalse(hook.isRequired("at_sd_apps", PKG));
            assertTrue(hook.isRequired("at_sd_apps", "android"));
            assertEquals(Arrays.asList(PKG, "com.example.other"), Arrays.asList(lib3c_app_lock_sd.lockedPackages));
        } finally {
            config.delete();
            for (File f : made) f.delete();
        }
    }

    // hooked apps' requests reach the xposed service, which renices,
    // keeps alive or force-stops through root
    @Test
    public void xposedReceiverRequestsRunRootCommands() throws Exception {
        lib3c_xposed_receiver receiver = new lib3c_xposed_receiver();
        receiver.onReceive(activity, new Intent("lib3c.renice.package").putExtra("ccc71.at.pid", 4321).putExtra("lib3c.priority", -5));
        runStartedService();
        assertSuLog("renice -n -5 -p 4321");

        receiver.onReceive(activity, new Intent("lib3c.keep_alive.package").putExtra("ccc71.at.pid", 4322));
        runStartedService();
        assertSuLog("/proc/4322/oom_adj");

        receiver.onReceive(activity, new Intent("lib3c.stop.package").putExtra("ccc71.at.packagename", PKG));
        runStartedService();
        assertSuLog("am force-stop '" + PKG + "'");
    }

    // a limit request for an app whose package name holds underscores arms that app's limit alarm
    // with the limit as sent
    @Test
    public void limitRequestForUnderscorePackageArmsItsAlarm() throws Exception {
        lib3c.controls.xposed.db.lib3c_limit limit = new lib3c.controls.xposed.db.lib3c_limit();
        limit.packageName = "com.example.my_app";
        limit.dayLimit = 60;
        new lib3c_xposed_receiver().onReceive(activity, new Intent("lib3c.limit.package")
                .putExtra("ccc71.at.packagename", limit.toString()).putExtra("ccc71.at.classname", "com.example.my_app.Main"));
        runStartedService();
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (int i = 0; i < 100 && alarm == null; i++) {
            ShadowLooper.idleMainLooper();
            alarm = alarms.getNextScheduledAlarm();
            if (alarm == null) Thread.sleep(50);
        }
        assertNotNull(alarm);
        assertEquals(limit.toString(), shadowOf(alarm.operation).getSavedIntent().getStringExtra("limit"));
    }

    // with recording blocked, a read into a ByteBuffer (with or without a read mode) is answered with
    // the requested size by whichever read hook the framework runs first
    @Test
    @SuppressWarnings("unchecked")
    public void blockedAudioReadIntoByteBufferReportsRequestedSize() throws Exception {
        Set<XC_MethodHook.Unhook> unhooks = new lib3c.controls.xposed.blocks.at_block_record_audio().block();
        try {
            Field hooked = XposedBridge.class.getDeclaredField("hookedMethods");
            hooked.setAccessible(true);
            Field result = XC_MethodHook.MethodHookParam.class.getDeclaredField("result");
            result.setAccessible(true);
            Method before = XC_MethodHook.class.getDeclaredMethod("beforeHookedMethod", XC_MethodHook.MethodHookParam.class);
            before.setAccessible(true);
            Object[][] calls = {{ByteBuffer.allocate(64), 64}, {ByteBuffer.allocate(64), 64, AudioRecord.READ_BLOCKING}};
            for (Object[] args : calls) {
                Method read = AudioRecord.class.getMethod("read", args.length == 2
                        ? new Class<?>[]{ByteBuffer.class, int.class} : new Class<?>[]{ByteBuffer.class, int.class, int.class});
                Set<XC_MethodHook> callbacks = ((Map<Member, Set<XC_MethodHook>>) hooked.get(null)).get(read);
                assertEquals(3, callbacks.size());
                int answered = 0;
                for (XC_MethodHook hook : callbacks) {
                    XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
                    param.method = read;
                    param.args = args;
                    before.invoke(hook, param);
                    Object value = result.get(param);
                    if (value != null) {
                        assertEquals(64, value);
                        answered++;
                    }
                }
                assertEquals(1, answered);
            }
        } finally {
            for (XC_MethodHook.Unhook u : unhooks) u.unhook();
        }
    }

    // with credentials blocked, an auth-token request still hands its callback the finished future,
    // whose result is the Bundle the request promises
    @Test
    @SuppressWarnings("unchecked")
    public void blockedAuthTokenRequestCallsBackWithBundle() throws Exception {
        Set<XC_MethodHook.Unhook> unhooks = new lib3c.controls.xposed.blocks.at_block_use_credentials().block();
        try {
            Field hooked = XposedBridge.class.getDeclaredField("hookedMethods");
            hooked.setAccessible(true);
            Method before = XC_MethodHook.class.getDeclaredMethod("beforeHookedMethod", XC_MethodHook.MethodHookParam.class);
            before.setAccessible(true);
            Method request = android.accounts.AccountManager.class.getMethod("getAuthToken", android.accounts.Account.class, String.class,
                    android.os.Bundle.class, android.app.Activity.class, android.accounts.AccountManagerCallback.class, android.os.Handler.class);
            List<android.accounts.AccountManagerFuture<android.os.Bundle>> called = new ArrayList<>();
            android.accounts.AccountManagerCallback<android.os.Bundle> callback = called::add;
            XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
            param.method = request;
            param.args = new Object[]{new android.accounts.Account("me", "com.example"), "mail", new android.os.Bundle(), activity, callback, null};
            for (XC_MethodHook hook : ((Map<Member, Set<XC_MethodHook>>) hooked.get(null)).get(request)) before.invoke(hook, param);
            ShadowLooper.idleMainLooper();
            assertEquals(1, called.size());
            android.os.Bundle result = called.get(0).getResult();
            assertEquals("user", result.getString(android.accounts.AccountManager.KEY_ACCOUNT_NAME));
        } finally {
            for (XC_MethodHook.Unhook u : unhooks) u.unhook();
        }
    }

    private void runStartedService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("service started", started);
        assertEquals(lib3c_xposed_service.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(lib3c_xposed_service.class, started).create().startCommand(0, 1);
    }

    // with no Xposed installer found, the check opens the install instructions
    @Test
    public void missingXposedOpensInstallScreen() throws Exception {
        lib3c_controls_xposed.xposedOk = false;
        Boolean[] result = new Boolean[1];
        new lib3c_controls_xposed(activity, "at_screen_apps").checkXposedOK(activity, new app.core.ProgressListener() {
            @Override
            public void onResult(boolean ok) {
                result[0] = ok;
            }
        });
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull(next);
        assertEquals(lib3c_install_xposed.class.getName(), next.getComponent().getClassName());
        assertEquals(Boolean.FALSE, result[0]);
        assertFalse(lib3c_controls_xposed.xposedOk);
    }

    // the permissions tab lists the app with its requested permissions and the ones blocked in at_permission_apps
    @Test
    public void permissionsTabShowsRequestedAndBlocked() throws Exception {
        PackageInfo pi = activity.getPackageManager().getPackageInfo(PKG, 0);
        pi.requestedPermissions = new String[]{"android.permission.CAMERA", "android.permission.INTERNET"};
        shadowOf(activity.getPackageManager()).installPackage(pi);
        File config = new File(lib3c_xposed_helper.getXposedConfig(activity, "at_permission_apps"));
        Files.write(config.toPath(), (PKG + ":CAMERA").getBytes(StandardCharsets.UTF_8));
        try {
            AppFilter f = (AppFilter) start("permission").tabs.get(2).fragment;
            StringListHolder entry = null;
            for (Object o : f.appEntries) if (PKG.equals(((StringListHolder) o).packageName)) entry = (StringListHolder) o;
            assertNotNull(entry);
            assertEquals(Arrays.asList("CAMERA", "INTERNET"), Arrays.asList(entry.keys));
            assertEquals(Arrays.asList("CAMERA"), Arrays.asList(entry.values));
        } finally {
            config.delete();
        }
    }

    // boot startups launch the apps listed in boot_apps
    @Test
    public void startupsServiceLaunchesBootApps() throws Exception {
        addLauncher();
        SettingsDatabase db = new SettingsDatabase(activity, 6);
        ContentValues row = new ContentValues();
        row.put("package", PKG);
        row.put("front", 0);
        db.getDB().insert("boot_apps", null, row);
        db.close();
        Robolectric.buildService(startups_service.class, new Intent(activity, startups_service.class)).create().startCommand(0, 1);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull(next);
        assertEquals(PKG, next.getComponent().getPackageName());
    }

    // in the events tab, switching a receiver off disables that component through root
    @Test
    public void eventToggleDisablesReceiver() throws Exception {
        AppEventsFragment events = (AppEventsFragment) start("event").tabs.get(1).fragment;
        assertTrue(events.isAdded());
        AppInfo app = new AppInfo();
        app.packageName = app.packageKey = PKG;
        app.applicationInfo = activity.getPackageManager().getApplicationInfo(PKG, 0);
        ComponentEntry receiver = new ComponentEntry();
        receiver.components = PKG + ".BootReceiver";
        new StartupToggleTask(events, new CheckBox(activity)).executeUI(app, receiver, new LinearLayout(activity), false);
        assertSuLog("pm disable " + PKG + "/" + PKG + ".BootReceiver");
    }

    // the one-click tab counts the installed user apps; with root the system counts and the debloat group show
    @Test
    public void oneClickTabCountsApps() throws Exception {
        EasyAppsFragment easy = (EasyAppsFragment) start("easy").tabs.get(0).fragment;
        TextView count = easy.rootView.findViewById(R.id.text_app_count);
        assertEquals(String.valueOf(easy.allApps.size()), count.getText().toString());
        boolean listed = false;
        for (ApplicationInfo ai : easy.allApps) listed |= PKG.equals(ai.packageName);
        assertTrue(listed);
        assertEquals(View.VISIBLE, easy.rootView.findViewById(R.id.debloat_group).getVisibility());
    }

    // saving a debloat list writes the frozen system apps to <name>.json
    @Test
    public void saveDebloatListWritesFrozenSystemApps() throws Exception {
        String bloat = "com.example.bloat";
        PackageInfo pi = new PackageInfo();
        pi.packageName = bloat;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = bloat;
        pi.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_INSTALLED;
        shadowOf(activity.getPackageManager()).installPackage(pi);
        activity.getPackageManager().setApplicationEnabledSetting(bloat, android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);

        EasyAppsFragment easy = (EasyAppsFragment) start("easy").tabs.get(0).fragment;
        easy.rootView.findViewById(R.id.button_save).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File dir = easy.getContext().getExternalFilesDir("debloat");
        File saved = new File(dir != null ? dir : new File(easy.getContext().getFilesDir(), "debloat"), android.os.Build.MANUFACTURER.toLowerCase() + ".json");
        settle();
        assertTrue(saved.getPath(), saved.exists());
        String json = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"freeze\": [\n    \"" + bloat + "\"\n  ]"));
        assertFalse(json, json.contains(PKG));
    }

    private void addLauncher() {
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
