package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.core.BillingManager;
import app.core.PermissionChecks;
import app.core.Prefs;
import app.core.ProfileConfig;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib3c.controls.xposed.lib3c_apps;
import lib3c.controls.xposed.lib3c_hook;
import lib3c.files.file_provider;
import lib3c.inapps.lib3c_subscription_provider;
import lib3c.services.lib3c_ui_receiver;
import lib3c.ui.activities.lib3c_activity_inapps;
import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;

/** Settings, purchases and Xposed screens, and the theme / profile rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPurchasesXposedTest {

    // the settings activity starts with its header list (app pages + standard headers), and a header opens its page.
    @Test
    public void settingsShowsHeadersAndOpensThemePage() {
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat headers = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("lib3c_header_fragment");
        assertNotNull(headers);
        for (String key : new String[]{"app_mgr", "app_install", "tweaks", "general", "theme", "notifications", "support", "inapp"})
            assertNotNull("header " + key, headers.findPreference(key));

        Preference theme = headers.findPreference("theme");
        assertTrue(settings.onPreferenceStartFragment(headers, theme));
        settings.getSupportFragmentManager().executePendingTransactions();
        Fragment page = settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        assertTrue(String.valueOf(page), page instanceof lib3c_theme_fragment);
        assertNotNull(((PreferenceFragmentCompat) page).findPreference(app().getString(R.string.PREFSKEY_LIGHT_THEME)));
    }

    // with the billing stand-in (never connected, unpaid) a Pro feature stays locked and the purchase screen opens;
    // only an owned all-features subscription unlocks it.
    @Test
    public void unpaidUserFindsProFeatureLocked() {
        String multi = BillingManager.getPrefs().getMultiApps();
        assertFalse(BillingManager.isPro(app()));
        assertFalse(PermissionChecks.isAllowed(app(), multi));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(lib3c_activity_inapps.class.getName(), next.getComponent().getClassName());
        assertEquals(multi, next.getStringExtra("in-app"));
        assertFalse(PermissionChecks.isAllowed(app(), "enable_all_unknown"));
        shadowOf(app()).getNextStartedActivity();

        BillingManager.pendingSkus.add("enable_all_monthly");   // paid, set by the test only
        try {
            assertTrue(PermissionChecks.isAllowed(app(), multi));
            assertNull(shadowOf(app()).getNextStartedActivity());
            assertFalse("a subscription is no one-time purchase", BillingManager.isPurchased(app(), multi, false));
        } finally {
            BillingManager.pendingSkus.clear();
        }
    }

    // the subscription provider answers a sibling app with (_id, package, msg) = licence state; others get nothing.
    @Test
    public void subscriptionProviderAnswersSiblingsOnly() {
        Robolectric.setupContentProvider(lib3c_subscription_provider.class, "ccc71.am.subscriptions");
        Uri uri = Uri.parse("content://ccc71.am.subscriptions/state");
        ContentResolver resolver = app().getContentResolver();
        shadowOf(app().getPackageManager()).setPackagesForUid(12345, "com.example.sibling");
        shadowOf(app().getPackageManager()).setPackagesForUid(12346, "org.other.app");

        ShadowBinder.setCallingUid(12345);
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertNotNull(c);
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("_id")));
            assertEquals("ccc71.am", c.getString(c.getColumnIndexOrThrow("package")));
            assertEquals("false", c.getString(c.getColumnIndexOrThrow("msg")));
        }
        ShadowBinder.setCallingUid(12346);
        assertNull(resolver.query(uri, null, null, null, null));
        ShadowBinder.setCallingUid(0);
        assertNull(resolver.query(uri, null, null, null, null));
    }

    // the file provider (authority ccc71.am.files, as the manifest declares it) maps its path prefixes and hands
    // remote tokens only to its own uid; an unknown token is refused. (Serving local file contents is not reached:
    // FileFactory.get makes a SafFile of every local path, see report.)
    @Test
    public void fileProviderMapsPathsAndGuardsRemoteTokens() throws Exception {
        Robolectric.buildContentProvider(file_provider.class).create();
        ContentResolver resolver = app().getContentResolver();
        assertEquals("/sdcard/Download/a.zip", file_provider.resolvePath(Uri.parse("content://ccc71.am.files/all_files/Download/a.zip")));
        assertEquals("/data/app/x.apk", file_provider.resolvePath(Uri.parse("content://ccc71.am.files/root_files/data/app/x.apk")));

        Uri authority = Uri.parse("content://ccc71.am.files");
        Bundle token = resolver.call(authority, "register_remote", "/sdcard/backup.zip", null);
        assertNotNull(token);
        assertEquals(token.getString("token"), resolver.call(authority, "register_remote", "/sdcard/backup.zip", null).getString("token"));
        assertEquals("/sdcard/backup.zip", file_provider.resolvePath(Uri.parse("content://ccc71.am.files/remote/" + token.getString("token"))));

        ShadowBinder.setCallingUid(android.os.Process.myUid() + 1);
        assertNull("a foreign uid gets no token", resolver.call(authority, "register_remote", "/sdcard/other.zip", null));
        ShadowBinder.reset();
        try {
            resolver.openInputStream(Uri.parse("content://ccc71.am.files/remote/no-such-token"));
            throw new AssertionError("unknown remote token served");
        } catch (FileNotFoundException expected) {
            // refused
        }
    }

    // the Xposed entry hooks Application.onCreate; there only hooks whose config lists the package get installed.
    @Test
    @SuppressWarnings("unchecked")
    public void xposedEntryInstallsHooksOfListedPackage() throws Throwable {
        String pkg = "com.example.rotated";
        File dir = new File("/data/local/tmp/xposed");
        List<File> made = new ArrayList<>();
        for (File f = dir; f != null && !f.exists(); f = f.getParentFile()) made.add(f);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File config = new File(dir, "at_rotate_apps");
        try {
            Files.write(config.toPath(), ("com.example.other:2\n" + pkg + ":2").getBytes(StandardCharsets.UTF_8));
            XC_LoadPackage.LoadPackageParam lpparam = new XC_LoadPackage.LoadPackageParam();
            lpparam.packageName = pkg;
            lpparam.processName = pkg;
            lpparam.classLoader = getClass().getClassLoader();
            new lib3c_apps().handleLoadPackage(lpparam);

            XC_MethodHook onCreate = hookOn(Application.class, "onCreate");
            XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
            param.thisObject = app();
            callAfter(onCreate, param);

            assertNotNull("rotate hook installed", ((lib3c_hook) lib3c_apps.hooks.get("at_rotate_apps")).hooks);
            assertNull("screen hook not listed", ((lib3c_hook) lib3c_apps.hooks.get("at_screen_apps")).hooks);
            assertNull("locker hook not listed", ((lib3c_hook) lib3c_apps.hooks.get("at_locked_apps")).hooks);

            // the installed rotate hook forces the configured orientation (2 = Landscape) on resume
            Activity activity = Robolectric.buildActivity(Activity.class).get();
            XC_MethodHook.MethodHookParam resume = new XC_MethodHook.MethodHookParam();
            resume.thisObject = activity;
            callAfter(hookOn(Activity.class, "onResume"), resume);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        } finally {
            config.delete();
            for (File f : made) f.delete();
        }
    }

    // the ui receiver's "recreate" action recreates the running activities and tells the registered listener.
    @Test
    public void uiReceiverRecreateRecreatesActivities() {
        ActivityController<lib3c_ui_settings> controller = Robolectric.buildActivity(lib3c_ui_settings.class).setup();
        lib3c_ui_settings before = controller.get();
        boolean[] told = new boolean[1];
        lib3c_ui_receiver.listeners.put("recreate", b -> told[0] = b);
        try {
            new lib3c_ui_receiver().onReceive(app(), new Intent("recreate"));
        } finally {
            lib3c_ui_receiver.listeners.remove("recreate");
        }
        ShadowLooper.idleMainLooper();
        assertTrue(told[0]);
        assertNotSame("activity recreated", before, controller.get());
    }

    // Theme rule: list preferences store text; Prefs reads it into the theme mode, with colours defaulting per light/dark.
    @Test
    public void themePrefsReadListValuesAndDefaults() {
        app().getSharedPreferences("ccc71.am_preferences", 0).edit()
                .putString(app().getString(R.string.PREFSKEY_LIGHT_THEME), "1")
                .putString(app().getString(R.string.PREFSKEY_FONT_SIZE), "20")
                .commit();
        Prefs.reload(app());
        assertTrue(Prefs.isLightTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, Prefs.getThemeMode());
        assertEquals(20f, Prefs.textSize, 0f);
        assertEquals(0xff000000, Prefs.getTextColor());
        assertFalse(Prefs.isTextColorOverridden());

        app().getSharedPreferences("ccc71.am_preferences", 0).edit()
                .putString(app().getString(R.string.PREFSKEY_LIGHT_THEME), "0")
                .putInt(Prefs.KEY_TEXT_COLOR, 0xff123456)
                .commit();
        Prefs.reload(app());
        assertFalse(Prefs.isLightTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, Prefs.getThemeMode());
        assertEquals(0xff123456, Prefs.getTextColor());
        assertTrue(Prefs.isTextColorOverridden());

        app().getSharedPreferences("ccc71.am_preferences", 0).edit()
                .putString(app().getString(R.string.PREFSKEY_LIGHT_THEME), "-1").commit();
        Prefs.reload(app());
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, Prefs.getThemeMode());
    }

    // Profile rule: "key=value;..." text, later configs replace earlier values, entries without a key are dropped.
    @Test
    public void profileConfigMergeLetsLaterValuesWin() {
        ProfileConfig merged = new ProfileConfig(new ProfileConfig("cpu=1;gov=ondemand;=x;junk"), new ProfileConfig("gov=performance;url=a=b"));
        assertEquals("1", merged.values.get("cpu"));
        assertEquals("performance", merged.values.get("gov"));
        assertEquals("a=b", merged.values.get("url"));
        assertEquals(3, merged.values.size());
        assertTrue(new ProfileConfig((String) null).values.isEmpty());
    }

    // The Xposed stand-in only records hooks; the test plays the framework and fetches the callback it holds.
    @SuppressWarnings("unchecked")
    private static XC_MethodHook hookOn(Class<?> cls, String name) throws Exception {
        Field f = XposedBridge.class.getDeclaredField("hookedMethods");
        f.setAccessible(true);
        for (Map.Entry<Member, Set<XC_MethodHook>> e : ((Map<Member, Set<XC_MethodHook>>) f.get(null)).entrySet())
            if (e.getKey().getDeclaringClass() == cls && e.getKey().getName().equals(name) && !e.getValue().isEmpty())
                return e.getValue().iterator().next();
        throw new AssertionError("no hook on " + cls.getSimpleName() + "." + name);
    }

    private static void callAfter(XC_MethodHook hook, XC_MethodHook.MethodHookParam param) throws Exception {
        Method m = XC_MethodHook.class.getDeclaredMethod("afterHookedMethod", XC_MethodHook.MethodHookParam.class);
        m.setAccessible(true);
        m.invoke(hook, param);
    }
}
