// Stands in for play-services-basement's DynamiteModule loader state (Play services host): it reaches the Play
// services package only when one is installed.
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

public class DynamiteLoader {
    private static final String GMS = "com.google.android.gms";
    public static final ThreadLocal cursorHolder = new ThreadLocal();
    public static final ThreadLocal<Long> requestTime = ThreadLocal.withInitial(() -> 0L);
    public static String loaderPath;
    public static boolean remoteLoaderDisabled;
    public static Boolean remoteLoaderEnabled;
    private static DynamiteLoaderProxy loader;

    public static synchronized DynamiteLoaderProxy getLoader(Context context) {
        if (loader == null) {
            try {
                ClassLoader gms = context.createPackageContext(GMS, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY).getClassLoader();
                Object impl = gms.loadClass("com.google.android.gms.chimera.container.DynamiteLoaderImpl").getConstructor().newInstance();
                loader = new DynamiteLoaderProxy((IBinder) impl);
            } catch (Exception e) {
                return null;
            }
        }
        return loader;
    }

    public static int getLocalVersion(Context context, String module) {
        try {
            Class<?> descriptor = context.getApplicationContext().getClassLoader()
                    .loadClass("com.google.android.gms.dynamite.descriptors." + module + ".ModuleDescriptor");
            if (!module.equals(descriptor.getDeclaredField("MODULE_ID").get(null))) {
                return 0;
            }
            return descriptor.getDeclaredField("MODULE_VERSION").getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public static synchronized void install(ClassLoader classLoader) throws ModuleLoadException {
        try {
            IBinder loaderV2 = (IBinder) classLoader.loadClass("com.google.android.gms.dynamiteloader.DynamiteLoaderV2").getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new ModuleLoadException("Failed to instantiate dynamite loader");
        }
    }

    public static boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GMS, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int queryVersion(Context context, boolean forceStaging, boolean v2) throws ModuleLoadException {
        Uri uri = Uri.parse("content://com.google.android.gms.chimera/" + (forceStaging ? "api_force_staging" : "api")
                + "/com.google.android.gms.cronet_dynamite?requestStartTime=" + requestTime.get());
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                throw new ModuleLoadException("Failed to connect to dynamite module ContentResolver.");
            }
            int version = cursor.getInt(0);
            if (version > 0) {
                loaderPath = cursor.getString(2);
            }
            return version;
        } catch (RuntimeException e) {
            throw new ModuleLoadException("V2 version check failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
