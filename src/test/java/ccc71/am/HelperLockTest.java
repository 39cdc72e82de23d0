package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.core.NamesHolder;
import app.core.ServiceConnector;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib3c.controls.xposed.activities.lib3c_unlock_activity;
import lib3c.controls.xposed.lib3c_app_locker;
import lib3c.controls.xposed.lib3c_apps;
import lib3c.controls.xposed.lib3c_hook;
import lib3c.lib3c_root;
import lib3c.ui.install_helper.lib3c_install_helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The system helper install and the Xposed app lock. */
@RunWith(RobolectricTestRunner.class)
public class HelperLockTest {

    // the install question's OK copies the shipped helper and its privileged-permissions file to /system;
    // an outdated installed helper is reinstalled when the helper service is bound (ServiceConnector mode 1).
    @Test
    public void installHelperSendsInstallCommands() throws Exception {
        long start = SU_LOG.length();
        lib3c_root.checkRoot();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(lib3c_install_helper.class,
                new Intent(app, lib3c_install_helper.class).putExtra("ccc71.at.APK_INSTALL", true)).setup();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(question);
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String dataDir = app.getApplicationInfo().dataDir;
        awaitSuLog(start, "privapp-permissions-3c.xml");

        PackageInfo old = new PackageInfo();
        old.applicationInfo = new ApplicationInfo();
        old.packageName = old.applicationInfo.packageName = "ccc71.at.system";
        old.versionCode = 11;
        shadowOf(app.getPackageManager()).installPackage(old);
        Thread bind = new Thread(() -> new ServiceConnector(app, 1));
        bind.start();
        bind.join();
        String log = awaitSuLog(start, "pm install -r " + dataDir + "/ATSystem.apk");
        assertTrue(log, log.contains("'" + dataDir + "/ATSystem.apk' '/system/priv-app/ATSystem/ATSystem.apk'"));
        assertTrue(log, log.contains("'" + dataDir + "/priv.xml' '/system/etc/permissions/privapp-permissions-3c.xml'"));
        assertTrue(log, log.contains("pm install -r " + dataDir + "/ATSystem.apk"));
    }

    // a helper APK given by its full path goes to priv-app/<name>/ under its file name alone.
    @Test
    public void privAppPathFromFullApkPath() {
        NamesHolder magisk = new NamesHolder(RuntimeEnvironment.getApplication());
        assertEquals("/system/priv-app/ATSystem/ATSystem.apk", magisk.privAppPath(null, "/sdcard/Download/ATSystem.apk"));
    }

    // where a Magisk image folder exists, the module (module.prop, auto_mount) is made in its 3c subfolder.
    @Test
    public void magiskImageFolderGetsModuleSubfolder() throws Exception {
        lib3c_root.checkRoot();
        String img = Files.createTempDirectory("img").toString();
        Boolean found = NamesHolder.magiskFound;
        String dir = NamesHolder.moduleDir;
        long start = SU_LOG.length();
        try {
            NamesHolder.magiskFound = null;
            new NamesHolder(3, RuntimeEnvironment.getApplication(), new String[]{img}).isSystemlessReady();
            String log = awaitSuLog(start, "module.prop");
            assertTrue(log, log.contains(img + "/3c/module.prop"));
        } finally {
            NamesHolder.magiskFound = found;
            NamesHolder.moduleDir = dir;
        }
    }

    // with the lock list as the actions dialog writes it (PIN entry first, then the locked apps), the module
    // hooks a locked app on Application.onCreate and its resumed activity asks lib3c_unlock_activity for the PIN.
    @Test
    public void lockedAppGetsHookAndRequestsUnlock() throws Throwable {
        String pkg = "com.example.locked";
        File dir = new File("/data/local/tmp/xposed");
        List<File> made = new ArrayList<>();
        for (File f = dir; f != null && !f.exists(); f = f.getParentFile()) made.add(f);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File config = new File(dir, "at_locked_apps");
        lib3c_apps.packageName = null;
        lib3c_apps.hooks.clear();
        try {
            Files.write(config.toPath(), ("ccc71.am:1234\ncom.example.other:1\n" + pkg + ":1\n").getBytes(StandardCharsets.UTF_8));
            XC_LoadPackage.LoadPackageParam lpparam = new XC_LoadPackage.LoadPackageParam();
            lpparam.packageName = lpparam.processName = pkg;
            lpparam.classLoader = getClass().getClassLoader();
            new lib3c_apps().handleLoadPackage(lpparam);
            callAfter(Application.class, "onCreate", RuntimeEnvironment.getApplication());
            assertNotNull("lock hook installed", ((lib3c_hook) lib3c_apps.hooks.get("at_locked_apps")).hooks);
            assertEquals("1234", lib3c_app_locker.unlockKey);

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            callAfter(Activity.class, "onResume", activity);
            ShadowLooper.idleMainLooper();
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("unlock requested", request);
            assertEquals(lib3c_unlock_activity.class.getName(), request.intent.getComponent().getClassName());
            assertEquals(0xFFFD, request.requestCode);
        } finally {
            lib3c_hook locker = (lib3c_hook) lib3c_apps.hooks.get("at_locked_apps");
            if (locker != null && locker.hooks != null)
                for (XC_MethodHook.Unhook u : locker.hooks) u.unhook();
            lib3c_apps.packageName = null;
            lib3c_apps.hooks.clear();
            config.delete();
            for (File f : made) f.delete();
        }
    }

    /** Plays the host: runs every after-hook the Xposed stand-in recorded on cls.name, on thisObject. */
    @SuppressWarnings("unchecked")
    private static void callAfter(Class<?> cls, String name, Object thisObject) throws Exception {
        Field f = XposedBridge.class.getDeclaredField("hookedMethods");
        f.setAccessible(true);
        Method after = XC_MethodHook.class.getDeclaredMethod("afterHookedMethod", XC_MethodHook.MethodHookParam.class);
        after.setAccessible(true);
        List<XC_MethodHook> callbacks = new ArrayList<>();
        for (Map.Entry<Member, Set<XC_MethodHook>> e : ((Map<Member, Set<XC_MethodHook>>) f.get(null)).entrySet())
            if (e.getKey().getDeclaringClass() == cls && e.getKey().getName().equals(name)) callbacks.addAll(e.getValue());
        for (XC_MethodHook hook : callbacks) {
            XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
            param.thisObject = thisObject;
            after.invoke(hook, param);
        }
    }
}
