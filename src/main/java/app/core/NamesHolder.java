/*
 * Multipurpose holder whose behavior depends on which constructor filled type, owner and extra:
 * each method casts those two fields to the types it expects, so an instance only works for the
 * role its constructor set up. The root-tools role finds a module folder (caching the result in
 * static fields), writes its descriptor files, maps system paths into it and copies files there
 * with root commands. Other roles read WorkManager tags from a Room database, cache
 * settings-provider strings, start app tasks from UI callbacks, build a consent request from app
 * and device data, and drop a completion listener.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.preference.Preference;
import androidx.room.RoomSQLiteQuery;
import androidx.work.impl.WorkDatabase_Impl;

import ccc71.am.R;

import com.google.android.gms.internal.consent_sdk.zzbx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lib3c.app.app_manager.prefs.tweaks_prefs;
import lib3c.controls.xposed.activities.lib3c_install_xposed;
import lib3c.lib3c_root;
import lib3c.ui.settings.lib3c_ui_settings;

public final class NamesHolder implements WorkTagSource, Seekable, ConfirmCallback, ScheduleMarker, CompleteListener, Preference.OnPreferenceClickListener {
    /**
     * Static cache for detectMagisk: null means no probe has run yet, after which every instance
     * reuses the stored answer.
     */
    public static Boolean magiskFound = null;
    /**
     * Module root used by resolvePath and the install steps; detectMagisk replaces this default
     * with the folder it finds.
     */
    public static String moduleDir = "/magisk/3c";

    /**
     * Chooses the branch in onEnabledChanged: 1 runs the restore path, any other value the default
     * path.
     */
    public final int type;
    /**
     * Role-dependent: context, fragment, provider, storage or task helper, matching what the
     * caller's method casts it to.
     */
    public Object owner;
    /**
     * Role-dependent second object, for example the folder list, the Room database or a weak
     * reference to the settings screen.
     */
    public Object extra;

    public NamesHolder(int type) {
        this.type = type;
    }

    /**
     * Stores a as owner and b as extra, in that order.
     */
    public NamesHolder(int type, Object a, Object b) {
        this.type = type;
        owner = a;
        extra = b;
    }

    /**
     * Room role: extra is the database queried by loadWorkTags and owner is an adapter wrapping
     * the same database.
     */
    public NamesHolder(WorkDatabase_Impl workDatabase_Impl) {
        this.type = 0;
        this.extra = workDatabase_Impl;
        this.owner = new RoomAdapter(workDatabase_Impl, 5);
    }

    /**
     * Note the order differs from the three-argument constructor: the first object goes to extra
     * and the second to owner.
     */
    public NamesHolder(Object obj, Object obj2, int i, boolean z) {
        this(i);
        this.extra = obj;
        this.owner = obj2;
    }

    /**
     * The settings screen is held through a WeakReference so this listener does not keep it alive;
     * onPreferenceClick reads it back.
     */
    public NamesHolder(tweaks_prefs prefs, lib3c_ui_settings settings) {
        this.type = 5;
        owner = prefs;
        extra = new WeakReference<lib3c_ui_settings>(settings);
    }

    /**
     * Root-tools role: extra lists the candidate module folders probed by detectMagisk, and owner
     * keeps the application context for privAppPath.
     */
    public NamesHolder(Context context) {
        this.type = 3;
        this.extra = new String[]{"/sbin/.magisk/img", "/magisk"};
        this.owner = context.getApplicationContext();
    }

    /**
     * Probes in order: each folder in extra, then the adb data folder, then the mount table
     * through a root shell. The first hit sets moduleDir and caches true; the cached value is
     * returned on later calls without probing again.
     */
    public boolean detectMagisk() {
        if (NamesHolder.magiskFound == null) {
            String[] magiskFolders = (String[])this.extra;
            for (final String mf : magiskFolders) {
                // Each pass overwrites the cache, so after a loop with no match the cache holds
                // false from the last folder checked.
                NamesHolder.magiskFound = FileFactory.get(mf).exists();
                if (NamesHolder.magiskFound) {
                    // For the first listed folder this gives moduleDir = "/sbin/.magisk/img/3c".
                    NamesHolder.moduleDir = StringUtils.concat(mf, "/3c");
                    return true;
                }
            }

            if (FileFactory.get("/data/adb/magisk").exists()) {
                NamesHolder.moduleDir = "/data/adb/modules/3c";
                NamesHolder.magiskFound = true;
                return true;
            }
        }
        else {
            return NamesHolder.magiskFound;
            }

        // Reached only on the first call when no folder matched; the mount output is scanned line
        // by line for a modules mount.
        final ArrayList<String> mounts = lib3c_root.runRootScript("mount", true);
        if (mounts != null) {
            for (final String mount : mounts) {
                if (mount.contains("magisk/modules")) {
                    final String[] data = mount.split(" ");
                    // A mount line reads "device on mountpoint type ...", so field 2 after
                    // splitting on spaces is the mount point; shorter lines are skipped.
                    if (data.length <= 2) {
                        continue;
                    }
                    NamesHolder.moduleDir = StringUtils.buildString(new StringBuilder(), data[2], "");
                    // The cache records whether that mount point exists as a file entry, and the
                    // method returns that.
                    NamesHolder.magiskFound = FileFactory.get(data[2]).exists();
                    return NamesHolder.magiskFound;
                }
            }
        }
        // Also reached when the root script returns null or no line matches; the cache stays at
        // whatever the earlier probes set.
        return false;
    }

    /**
     * Returns the installed APK path for a package that is not a user app; otherwise derives a
     * priv-app location from apkPath. packageName may be null, apkPath may not.
     */
    public  String privAppPath(String packageName, String apkPath) {
        if (packageName != null) {
            ApplicationInfo pai = AppUtils.getAppInfo((Context)this.owner, packageName);
            if (pai != null && !AppUtils.isUserApp(pai)) {
                return AppUtils.getApkPath(pai);
            }
        }
        // With no slash, lastIndexOf gives -1 and the whole string is used as the file name.
        int pos = apkPath.lastIndexOf('/');
        // build a priv-app path from the APK file name
        String name = (pos == -1) ? apkPath : apkPath.substring(pos + 1);
        pos = name.lastIndexOf('.');
        name = (pos == -1) ? name : name.substring(0, pos);
        // For "/data/app/foo.apk" the base name is "foo" and the file name "foo.apk", giving a
        // folder per APK named after it.
        return StringUtils.concatAll("/system/priv-app/", name, "/", apkPath.substring(apkPath.lastIndexOf('/') + 1));
    }

    /**
     * Maps a system path into the module tree: media paths go under the mount cache folder when it
     * exists, everything else under moduleDir, so "/system/fonts/x.ttf" becomes moduleDir +
     * "/system/fonts/x.ttf".
     */
    public static String resolvePath(String path) {
        if (path.startsWith("/system/media/") && FileFactory.get("/cache/magisk_mount").exists()) {
            return "/cache/magisk_mount".concat(path);
        }
        return NamesHolder.moduleDir.concat(path);
    }

    /**
     * Returns the distinct tags stored for one work spec id, using the database held in extra, so
     * this needs the Room constructor.
     */
    public ArrayList loadWorkTags(String s) {
        String sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?";
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sql, 1);
        // A null id binds SQL NULL, and since "= NULL" matches no row in SQL the result is then an
        // empty list.
        if (s == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, s);
        }
        WorkDatabase_Impl workDatabase_Impl = (WorkDatabase_Impl) extra;
        // Room rejects a blocking query here while a suspending transaction is active on this
        // thread.
        workDatabase_Impl.assertNotSuspendingTransaction();
        Cursor query = workDatabase_Impl.query(acquire, null);
        try {
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(query.getString(0));
            }
            // Cursor and query are closed and released on both the success and the error path; the
            // query object goes back to Room's pool on release.
            query.close();
            acquire.release();
            return arrayList;
        } catch (Throwable th) {
            query.close();
            acquire.release();
            throw th;
        }
    }

    /**
     * Copies a file into a system location as root and returns true only if the copy and every
     * chmod and chown reported success; the SELinux relabel result is not counted.
     */
    public boolean copyToSystem(String source, String dest) {
        // make sure source is world-readable
        lib3c_root.rootChmod(true, false, "644", source);
        // When a module is usable, the destination is redirected into the module tree and the real
        // system partition is left untouched; otherwise the destination's filesystem is remounted
        // before writing and remounted again with false at the end.
        boolean isSystemless = isSystemlessReady();
        if (isSystemless) {
            if (isSystemlessReady()) {
                dest = NamesHolder.resolvePath(dest);
            }
        } else {
            lib3c_root.remountFs(dest, true);
        }
        // remove destination file
        lib3c_root.rmFile(dest, false);

        FileEntry dd = FileFactory.get(dest).getParentEntry();
        boolean hasDir = true;
        // hasDir records whether the parent already existed, so only a folder created here gets
        // its permissions and ownership reset below.
        if (!dd.exists()) {
            lib3c_root.makeDir(dd.getPath());
            hasDir = false;
        }

        // copy source
        boolean ret = lib3c_root.rootCopy(source, dest, false);

        // Set context for SELinux
        lib3c_root.setSecurityContext("u:object_r:system_file:s0", dest);

        // set access rights to 644
        ret &= lib3c_root.rootChmod(true, false, "644", dest);
        // Owner and group id 0 make the copied file root-owned, as system files are expected to
        // be.
        ret &= lib3c_root.rootChownIds(0, 0, dest, true, false);

        // if we created the subfolder, change rights over parent too
        if (!dd.getPath().equals("/system") && !hasDir) {
            // The parent's rights are only changed when this call created it and it is not /system
            // itself.
            ret &= lib3c_root.rootChmod(true, false, "755", dd.getPath());
            ret &= lib3c_root.rootChownIds(0, 0, dd.getPath(), true, false);
        }
        if (!isSystemless)
             lib3c_root.remountFs(dest, false);

        return ret;
    }

    /**
     * Returns true when a module folder is found and either already holds the module files or they
     * can be written now; as a side effect it creates the folder, marker, descriptor and config
     * files when missing.
     */
    public boolean isSystemlessReady() {
        if (detectMagisk()) {
            // Avoids rewriting the descriptor files on every call once all three entries exist.
            if (isMagiskModuleInstalled()) return true;

            // ret is the AND of every step, so one failed root command makes the whole result
            // false even though later steps still run.
            boolean ret = lib3c_root.makeDir(NamesHolder.moduleDir);
            ret &= lib3c_root.touchFile(NamesHolder.moduleDir + "/auto_mount");

            String moduleProperties = "id=3c\n" +
                "name=3C Magisk Helper\n" +
                "version=1.0\n" +
                "versionCode=1\n" +
                "author=3c\n" +
                "description=3C Magisk Module, used to systemlessly install system helper APK, boot animation, custom fonts, modify build.prop, thermal.conf, disable MP deamon, disable system apps and on older Android versions, remove external SD protection. " +
                " - WARNING: If module is disabled, the app will not complain and changes will not actually apply!\n" +
                "support=https://forum.xda-developers.com/android/apps-games/app-2-3-3c-toolbox-pro-t2942186\n" +
                "donate=https://www.paypal.com/donate?hosted_button_id=YOUR_BUTTON_ID\n" +
                "template:1400";
            ret &= lib3c_root.rootWriteFile(moduleProperties, NamesHolder.moduleDir + "/module.prop", true);
            // Config file enabling automatic mounting and leaving the replace list empty.
            ret &= lib3c_root.rootWriteFile("AUTOMOUNT=true\nPROPFILE=false\nREPLACE=\"\n\"\n", NamesHolder.moduleDir + "/config.sh", true);
            ret &= lib3c_root.rootChmod(true, false, "755", NamesHolder.moduleDir);
            ret &= lib3c_root.rootChmod(true, false, "644", NamesHolder.moduleDir + "/auto_mount");
            ret &= lib3c_root.rootChmod(true, false, "644", NamesHolder.moduleDir + "/module.prop");

            // Folder 755 and files 644 match the modes copyToSystem gives system content.
            return ret;
        }
        return false;
    }

    /**
     * Checked in order, so the file probes only run after detection succeeds.
     */
    public boolean isMagiskModuleInstalled() {
        return (detectMagisk() &&
                FileFactory.get(NamesHolder.moduleDir).exists() &&
                FileFactory.get(NamesHolder.moduleDir + "/module.prop").exists() &&
                FileFactory.get(NamesHolder.moduleDir + "/auto_mount").exists()
        );
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        /* install the app */
        try {
            // Starts the install screen with request code 30 from the preferences fragment; any
            // exception is swallowed and the click is still reported as handled by returning true.
            final Intent install_xposed_intent = new Intent(((WeakReference<lib3c_ui_settings>) extra).get(), lib3c_install_xposed.class);
            ((tweaks_prefs) owner).startActivityForResult(install_xposed_intent, 30);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Runs only when isChecked is true; each branch hands this object to the task it starts as its
     * callback.
     */
    @Override
    public void onEnabledChanged(boolean isChecked) {
        switch(type) {
            default:
                // Default role: owner is a dispatcher whose delegate is a FreezeContext; its
                // selection is cleared and the "apps" and "easy" views are told to refresh before
                // the task runs in parallel.
                FreezeContext context = (FreezeContext) ((MultiDispatcher) owner).delegate;
                if (isChecked) {
                    context.clearSelection();
                    ((BackupFragment)context.fragment).notifyFragmentUpdate("apps");
                    ((BackupFragment)context.fragment).notifyFragmentUpdate("easy");
                    new AppActionTask(this, ((BackupFragment)context.fragment).getActivity(), ((BackupFragment)context.fragment).getString(R.string.title_backup_delete)).executeParallel();
                }
                break;
            // Type 1: owner is the app list fragment and a restore task is started.
            case 1:
                AppListFragment fragment = (AppListFragment) owner;
                if (isChecked) {
                    new PackageTask(this, fragment.getActivity(), fragment.getString(R.string.title_restore_apps)).executeParallel();
                }
                break;

        }
    }

    /**
     * Looks up one settings string, owner being the key and extra supplying the context, through a
     * process-wide cache guarded by the GservicesCache class lock.
     */
    public Object getGservicesString() {
        ContextHolder ai = (ContextHolder) extra;
        String s = (String) owner;
        final ContentResolver principalResolver = ((Context)ai.context).getContentResolver();

        Object obj;
        synchronized (GservicesCache.class) {
            // First use creates the caches and registers an observer on the content URI so later
            // changes can mark the cache invalid.
            if (GservicesCache.stringCache == null) {
                GservicesCache.invalidated.set(false);
                GservicesCache.stringCache = new HashMap(16, 1.0F);
                GservicesCache.version = new Object();
                ContentObserver contentObserver = new GservicesObserver(null,0);
                principalResolver.registerContentObserver(GservicesCache.contentUri, true, contentObserver);
                }
            else if (GservicesCache.invalidated.getAndSet(false)) {
                GservicesCache.stringCache.clear();
                GservicesCache.booleanCache.clear();
                GservicesCache.intCache.clear();
                GservicesCache.longCache.clear();
                GservicesCache.floatCache.clear();
                GservicesCache.version = new Object();
            }
            // The version token read under the lock lets the results below be stored only if no
            // invalidation happened during the query.
            obj = GservicesCache.version;
            // A cached null is a real entry meaning the key has no value, and returns null without
            // querying.
            if (GservicesCache.stringCache.containsKey(s)) {
                String str = (String) GservicesCache.stringCache.get(s);
                return str != null ? str : null;
            }
            int length = GservicesCache.prefixes.length;
        }
        // The provider query runs outside the lock so other callers are not blocked while it runs.
        Cursor query = principalResolver.query(GservicesCache.contentUri, null, null, new String[]{s}, null);
        if(query !=null){
            String string;
            try {
                // No row means the key is absent; that is cached as null so later lookups skip the
                // query.
                if (!query.moveToFirst()) {
                    synchronized (GservicesCache.class) {
                        if (obj == GservicesCache.version) {
                            GservicesCache.stringCache.put(s, null);
                        }
                    }
                    return null;
                }
                // Column 1 of the returned row holds the value.
                string = query.getString(1);
            } finally {
                query.close();
            }
            if (string != null && string.equals(null)) {
                string = null;
            }
            // If the token changed meanwhile, the value is returned but not cached, so a result
            // read before an update is not stored.
            synchronized (GservicesCache.class) {
                if (obj == GservicesCache.version) {
                    GservicesCache.stringCache.put(s, string);
                }
            }
            return string;
        }
        return null;
    }

    /**
     * Builds a handler from the component supplied by the provider in extra, the main-thread
     * handler and the dependency supplied by the provider in owner.
     */
    @Override
    public Object newSdkHandler() {

        SdkComponent component = (SdkComponent)((ComponentProvider) extra).provide();
        Handler mainLooperHandler = MainHandlers.MAIN;
        FileFactory.checkNotNull(mainLooperHandler);
        SdkDependency dependency = (SdkDependency) ((ComponentProvider) owner).provide();
        return new zzbx(component, mainLooperHandler, dependency);
    }

    /**
     * Assembles consent request parameters from the Application in extra, the storage in owner and
     * the activity's window; throws FormHolder with code 3 when the manifest lacks an application
     * id entry.
     */
    public ConsentRequestParams buildConsentParams(Activity activity, Counter counter) {
        Application application = (Application)extra;
        List testDeviceHashedIdsList = new ArrayList();
        // Debug mode is on when the build is debuggable or the hashed device id is in the test
        // list.
        boolean useDebug = PackageInstaller2.isDebuggable();
        if (!useDebug) {
            Context appContext = application.getApplicationContext();
            useDebug = testDeviceHashedIdsList.contains(PermissionHelper.hashedDeviceId(appContext));
        }
        int param = useDebug ? 1 : 0;
        ConsentRequestParams params = new ConsentRequestParams();
        Map nonPersonalizedMap = Collections.emptyMap();
        params.storedValues = nonPersonalizedMap;
        List debugMessageList = Collections.emptyList();
        params.debugFeatures = debugMessageList;
            if (!TextUtils.isEmpty(null)) {
                params.applicationId = null;
            } else {
                String applicationIdString;
                BaseBundle bundleExtras;
                try {
                    PackageManager pm = application.getPackageManager();
                    String pkgName = application.getPackageName();
                    // Flag 128 asks the package manager to include the manifest meta-data bundle.
                    ApplicationInfo info = pm.getApplicationInfo(pkgName, 128);
                    bundleExtras = info.metaData;
                } catch (PackageManager.NameNotFoundException nne) {
                    bundleExtras = null;
                }
                if (bundleExtras != null) {
                    applicationIdString = bundleExtras.getString("com.google.android.gms.ads.APPLICATION_ID");
                } else {
                    applicationIdString = null;
                }
                if (TextUtils.isEmpty(applicationIdString)) {
                    FormHolder consentError = new FormHolder(3, "The UMP SDK requires a valid application ID in your AndroidManifest.xml through a com.google.android.gms.ads.APPLICATION_ID meta-data tag.\n" +
                                            "Example AndroidManifest:\n" +
                                            "    <meta-data\n" +
                                            "        android:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n" +
                                            "        android:value=\"ca-app-pub-0000000000000000~0000000000\">");
                    throw consentError;
                }
                params.applicationId = applicationIdString;
        }
        // In debug mode the params request preview debug messages; otherwise the list stays empty.
        if (param == 0) {
            debugMessageList = Collections.emptyList();
        } else {
            debugMessageList = new ArrayList<>();
            debugMessageList.add(DebugFeature.PREVIEWING_DEBUG_MESSAGES);
        }
        params.debugFeatures = debugMessageList;
        ConsentStorage ad = (ConsentStorage)owner;
        // Stored values are replaced by everything the storage holds, overriding the empty map set
        // earlier.
        nonPersonalizedMap = ad.readAll();
        params.storedValues = nonPersonalizedMap;
        params.optionFlag = Boolean.valueOf(false);
        // The default locale is sent as a BCP 47 tag, for example "en-US".
        Locale locale = Locale.getDefault();
        String languageTag = locale.toLanguageTag();
        params.languageTag = languageTag;
        FreezeContext deviceInfo = new FreezeContext(12, false);
        deviceInfo.first = 1;
        // SDK integer
        deviceInfo.third = Build.VERSION.SDK_INT;
        // e.g. "Pixel XL"
        deviceInfo.second = Build.MODEL;
        deviceInfo.first = 2;
        params.deviceInfo = deviceInfo;
        // Screen size is sent in dp together with the display density, for example 411 by 891 at
        // density 2.625.
        Resources res = application.getResources();
        Configuration conf = res.getConfiguration();
        res = application.getResources();
        Configuration configuration = res.getConfiguration();
        ServiceHolder2 screenInfo = new ServiceHolder2(20, false);
        List unknownList = Collections.emptyList();
        screenInfo.fourth = unknownList;

        screenInfo.first = conf.screenWidthDp;
        screenInfo.second = conf.screenHeightDp;
        res = application.getResources();
        float density = res.getDisplayMetrics().density;
        double densityDouble = (double) density;
        screenInfo.third = densityDouble;
        // Display cutouts are only read on API 28 and later, where DisplayCutout exists; any
        // missing window, view, insets or cutout leaves the list empty.
        if (Build.VERSION.SDK_INT  >= 28) {
            Window window = activity.getWindow();
            View view = (window == null) ? null : window.getDecorView();
            WindowInsets windowInsets = (view == null) ? null : view.getRootWindowInsets();
            DisplayCutout displayCutout = (windowInsets == null) ? null : windowInsets.getDisplayCutout();
            if (displayCutout != null) {
                FileFactory.checkNotNull(displayCutout);
                List rectList = displayCutout.getBoundingRects();
                List<CutoutRect> rectListNew = new ArrayList();
                // Each non-null bounding rectangle's left, right, top and bottom are copied into a
                // new CutoutRect.
                for (final Object obj : rectList) {
                    Rect r = (Rect) obj;
                    if (r != null) {
                        CutoutRect rebRect = new CutoutRect();
                        rebRect.maxWidth = r.left;
                        rebRect.minHeight = r.right;
                        rebRect.minWidth = r.top;
                        rebRect.maxHeight = r.bottom;
                        rectListNew.add(rebRect);
                    }
                }
                unknownList = rectListNew;
            }
        }
        screenInfo.fourth = unknownList;
        params.screenInfo = screenInfo;
        PackageManager pm = application.getPackageManager();
        String pkgName = application.getPackageName();
        PackageInfo packageInfo = null;
        // A package that cannot be found leaves packageInfo null, and the version field is then
        // not set.
        try {
                packageInfo = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException nne) {}
        FreezeContext appInfo = new FreezeContext(23, false);
        String string = application.getPackageName();
        appInfo.first = string;
        PackageManager pm2 = application.getPackageManager();
        final ApplicationInfo info = application.getApplicationInfo();
        CharSequence appLabel = pm2.getApplicationLabel(info);
        String nameString = null;
        if (appLabel != null) nameString = appLabel.toString();
        appInfo.second = nameString;

        if (packageInfo != null) {
            // API 28 added getLongVersionCode; earlier releases only have the int versionCode.
            if (Build.VERSION.SDK_INT  >= 28) {
                long versionLong = packageInfo.getLongVersionCode();
                string = Long.toString(versionLong);
            }
            else
                string = Long.toString(packageInfo.versionCode);

            appInfo.third = string;
        }

        params.appInfo = appInfo;

        ModuleLoader notSetLoader = new ModuleLoader(2);
        params.loader = notSetLoader;

        return params;
    }

    /**
     * Removes the listener in owner from the holder in extra once the task finishes, under the
     * holder's lock so it cannot race other listener updates.
     */
    @Override
    public void onComplete(Task task) {
        ConnectionHolder connectionHolder = (ConnectionHolder) extra;
        TaskCompletionHelper ListenerTCI = (TaskCompletionHelper) owner;
        synchronized (connectionHolder.lock) {
            connectionHolder.listeners.remove(ListenerTCI);
        }
    }
}
