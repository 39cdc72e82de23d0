/*
 * Groups several unrelated callback implementations in one class, with type as an integer tag that
 * only isSupported reads. Static helpers merge LiteMapField maps copy-on-write and check that a
 * byte range is valid UTF-8. accept sends an app-set ID request over a binder. getDeviceStatus
 * finds the remote module version and caches, in DynamiteLoader.remoteLoaderEnabled, whether the
 * dynamically installed loader is used. loadWithVersion combines that result with getStatusCode's
 * local version, preferring the remote one.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.dynamite.DynamiteModule;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;

public final class ModuleLoader implements SchemaInfoFactory, NativePathInstaller, ModuleVersions, ScheduleMarker, ObjectFactory, RemoteCall, LiteSchemaInfoFactory {
    /**
     * Set by the int constructor; the LoaderVariant constructor ignores its argument and stores
     * 16.
     */
    public final int type;

    public ModuleLoader(int type) {
        this.type = type;
    }

    public ModuleLoader(LoaderVariant variant) {
        this.type = 16;
    }

    /**
     * Returns target unchanged when source is empty; otherwise an immutable target is replaced by
     * a new map (a fresh empty one, or a copy marked mutable) before putAll, so callers must use
     * the returned map, not target.
     */
    public static final LiteMapField mergeInto(Object target, Object source) {
        LiteMapField merged = (LiteMapField) target;
        LiteMapField other = (LiteMapField) source;
        if (!other.isEmpty()) {
            if (!merged.mutable) {
                if (merged.isEmpty()) {
                    merged = new LiteMapField();
                } else {
                    merged = new LiteMapField(merged);
                    merged.mutable = true;
                }
            }
            merged.ensureMutable();
            if (!other.isEmpty()) {
                merged.putAll(other);
            }
        }
        return merged;
    }

    /**
     * Checks bytes[index, limit) as UTF-8 using signed byte values: continuation bytes 0x80–0xBF
     * are -128..-65, hence the repeated "<= -65" tests. A fast path first skips the leading ASCII
     * bytes, which are non-negative.
     */
    public static boolean isValidUtf8(byte[] bytes, int index, int limit) {
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        if (index >= limit) {
            return true;
        }
        while (index < limit) {
            int next = index + 1;
            byte lead = bytes[index];
            if (lead < 0) {
                // Leads below -32 (0xE0) take the two-byte path; only -62..-33 (0xC2–0xDF) are
                // accepted, so overlong 0xC0/0xC1 and stray continuation bytes used as leads fall
                // through to return false.
                if (lead < -32) {
                    if (next >= limit) {
                        return false;
                    }
                    if (lead >= -62) {
                        index += 2;
                        if (bytes[next] <= -65) {
                            continue;
                        }
                    }
                } else if (lead < -16) {
                    // Three-byte lead 0xE0–0xEF; when fewer than three bytes remain, the truncated
                    // tail is passed to Utf8Tail.incompleteState, and the result is valid only if
                    // it returns 0.
                    if (next >= limit - 1) {
                        return Utf8Tail.incompleteState(bytes, next, limit) == 0;
                    }
                    int third = index + 2;
                    byte second = bytes[next];
                    // After 0xE0 the second byte must be at least 0xA0 (-96) to exclude overlong
                    // forms; after 0xED it must be below 0xA0 to exclude the surrogate range.
                    if (second <= -65 && ((lead != -32 || second >= -96) && (lead != -19 || second < -96))) {
                        index += 3;
                        if (bytes[third] <= -65) {
                            continue;
                        }
                    } else {
                        return false;
                    }
                } else if (next >= limit - 2) {
                    return Utf8Tail.incompleteState(bytes, next, limit) == 0;
                } else {
                    int third = index + 2;
                    byte second = bytes[next];
                    // Rejects bad four-byte leads and second bytes in one test: for F0 90,
                    // (-16<<28) wraps to 0 and -112+112 is 0, so the shift gives 0 and passes; for
                    // F0 8F the sum is -1, shifts to -1 and fails.
                    if (second <= -65 && (((lead << 28) + (second + 112)) >> 30) == 0) {
                        int fourth = index + 3;
                        if (bytes[third] <= -65) {
                            index += 4;
                            if (bytes[fourth] <= -65) {
                                continue;
                            }
                        }
                    }
                    return false;
                }
                return false;
            }
            // An ASCII byte inside the slow loop advances by one.
            index = next;
        }
        return true;
    }

    @Override
    public RawMessageInfo liteSchemaInfoFor(Class cls) {
        // Both schema lookups always throw, so this object must not be asked for schema info.
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public SchemaInfo schemaInfoFor(Class cls) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        ServiceClient client = (AppSetServiceClient) obj;
        TaskCompletionHelper taskCompletionHelper = (TaskCompletionHelper) obj2;
        AppSetServiceProxy service = (AppSetServiceProxy) client.getService();
        zza request = new zza(null, null);
        AppSetIdCallback callback = new AppSetIdCallback(taskCompletionHelper);
        Parcel data = Parcel.obtain();
        // Parcel layout: interface token, then 1 to mark a non-null request, the request itself,
        // and finally the callback binder that wraps taskCompletionHelper.
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
        data.writeInt(1);
        request.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        Parcel reply = Parcel.obtain();
        try {
            // Synchronous transaction code 1; readException rethrows any error reported by the
            // remote side, and the finally block recycles both parcels even when transact throws.
            service.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public boolean isSupported(Class cls) {
        // Every type value, including 11, returns false.
        switch (this.type) {
            case 11:
                return false;
            default:
                return false;
        }
    }

    public void onLoadFailure(Logger2 error) {
        Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=".concat(String.valueOf(error.message)));
    }

    /**
     * Returns the remote module version, or 0 when none is found. z is passed to every version
     * query. The first successful decision under the DynamiteLoader class lock, on whether the
     * installed loader path is used, is cached in remoteLoaderEnabled so later calls skip this
     * block.
     */
    @Override
    public int getDeviceStatus(Context context, boolean z) {
        try {
            Boolean bool;
            synchronized (DynamiteLoader.class) {
                bool = DynamiteLoader.remoteLoaderEnabled;
                if (bool == null) {
                    try {
                        // Uses reflection to read the static sClassLoader through the app's class
                        // loader, and locks that field's declaring class while reading and writing
                        // it.
                        Field declaredField = context.getApplicationContext().getClassLoader().loadClass(DynamiteModule.DynamiteLoaderClassLoader.class.getName()).getDeclaredField("sClassLoader");
                        synchronized (declaredField.getDeclaringClass()) {
                            ClassLoader classLoader = (ClassLoader) declaredField.get(null);
                            // sClassLoader has three states: the system loader means the loader
                            // path was already ruled out (FALSE); any other non-null loader is
                            // reinstalled, with failures ignored, and counts as TRUE; null means
                            // no decision has been made yet.
                            if (classLoader == ClassLoader.getSystemClassLoader()) {
                                bool = Boolean.FALSE;
                            } else if (classLoader != null) {
                                try {
                                    DynamiteLoader.install(classLoader);
                                } catch (ModuleLoadException unused) {
                                }
                                bool = Boolean.TRUE;
                            } else if (!DynamiteLoader.isAvailable(context)) {
                                return 0;
                            } else {
                                Boolean bool2;
                                // Boolean.TRUE.equals(null) is always false, so this branch runs
                                // exactly when remoteLoaderDisabled is false, with bool2 holding
                                // TRUE.
                                if (!DynamiteLoader.remoteLoaderDisabled && !(bool2 = Boolean.TRUE).equals(null)) {
                                    try {
                                        int version = DynamiteLoader.queryVersion(context, z, true);
                                        String path = DynamiteLoader.loaderPath;
                                        if (path != null) {
                                            if (!path.isEmpty()) {
                                                ClassLoader loader = BackupUtils.findDynamiteClassLoader();
                                                if (loader == null) {
                                                    // On API 29 and later a delegate-last loader with
                                                    // the system loader as parent is built; earlier
                                                    // versions use DexPathLoader. Either loader is
                                                    // installed, stored in sClassLoader and cached as
                                                    // TRUE.
                                                    if (Build.VERSION.SDK_INT >= 29) {
                                                        LoaderCompat.prepare();
                                                        String path2 = DynamiteLoader.loaderPath;
                                                        Preconditions.checkNotNull(path2);
                                                        loader = LoaderCompat.createDelegateLastLoader(ClassLoader.getSystemClassLoader(), path2);
                                                    } else {
                                                        String path3 = DynamiteLoader.loaderPath;
                                                        Preconditions.checkNotNull(path3);
                                                        loader = new DexPathLoader(path3, ClassLoader.getSystemClassLoader());
                                                    }
                                                }
                                                DynamiteLoader.install(loader);
                                                declaredField.set(null, loader);
                                                DynamiteLoader.remoteLoaderEnabled = bool2;
                                                return version;
                                            }
                                        }
                                        // A null or empty loaderPath returns the version without
                                        // caching anything, so a later call runs the decision
                                        // again.
                                        return version;
                                    } catch (ModuleLoadException unused2) {
                                        declaredField.set(null, ClassLoader.getSystemClassLoader());
                                        bool = Boolean.FALSE;
                                    }
                                } else {
                                    declaredField.set(null, ClassLoader.getSystemClassLoader());
                                    bool = Boolean.FALSE;
                                }
                            }
                        }
                    } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
                        String obj = e.toString();
                        StringBuilder sb = new StringBuilder(obj.length() + 30);
                        sb.append("Failed to load module via V2: ");
                        sb.append(obj);
                        Log.w("DynamiteModule", sb.toString());
                        bool = Boolean.FALSE;
                    }
                    DynamiteLoader.remoteLoaderEnabled = bool;
                }
            }
            boolean booleanValue = bool.booleanValue();
            int i2 = 0;
            if (booleanValue) {
                try {
                    // In the TRUE case the version is queried through the installed loader, and a
                    // failure there yields 0.
                    return DynamiteLoader.queryVersion(context, z, false);
                } catch (ModuleLoadException e2) {
                    String message = e2.getMessage();
                    StringBuilder sb2 = new StringBuilder(String.valueOf(message).length() + 42);
                    sb2.append("Failed to retrieve remote module version: ");
                    sb2.append(message);
                    Log.w("DynamiteModule", sb2.toString());
                    return 0;
                }
            } else {
                // In the FALSE case the version comes from the loader binder, and a missing loader
                // yields 0.
                DynamiteLoaderProxy loaderProxy = DynamiteLoader.getLoader(context);
                if (loaderProxy == null) {
                    return 0;
                }
                Cursor cursor = null;
                try {
                    Parcel versionReply = loaderProxy.transact(6, loaderProxy.obtainData());
                    int loaderVersion = versionReply.readInt();
                    versionReply.recycle();
                    // Loaders below API version 3 are asked by transaction 5 (version 2) or 3
                    // (older), each sent the wrapped context, the module name and z, and each
                    // reply's first int is the version.
                    if (loaderVersion < 3) {
                        int version;
                        if (loaderVersion == 2) {
                            Log.w("DynamiteModule", "IDynamite loader version = 2, no high precision latency measurement.");
                            DynamicWrapper wrapper = new DynamicWrapper(context);
                            Parcel data = loaderProxy.obtainData();
                            BinderParcels.writeStrongInterface(data, wrapper);
                            data.writeString("com.google.android.gms.cronet_dynamite");
                            data.writeInt(z ? 1 : 0);
                            Parcel reply = loaderProxy.transact(5, data);
                            version = reply.readInt();
                            reply.recycle();
                        } else {
                            Log.w("DynamiteModule", "IDynamite loader version < 2, falling back to getModuleVersion2");
                            DynamicWrapper wrapper = new DynamicWrapper(context);
                            Parcel data = loaderProxy.obtainData();
                            BinderParcels.writeStrongInterface(data, wrapper);
                            data.writeString("com.google.android.gms.cronet_dynamite");
                            data.writeInt(z ? 1 : 0);
                            Parcel reply = loaderProxy.transact(3, data);
                            version = reply.readInt();
                            reply.recycle();
                        }
                        return version;
                    }
                    ThreadLocal threadLocal = DynamiteLoader.cursorHolder;
                    CursorHolder holder = (CursorHolder) threadLocal.get();
                    // A cursor already held for this thread answers from its first column without
                    // a new query.
                    if (holder != null) {
                        Cursor cached = holder.cursor;
                        if (cached != null) {
                            return cached.getInt(0);
                        }
                    }
                    Cursor k = (Cursor) DynamicWrapper.unwrap(loaderProxy.queryModule(new DynamicWrapper(context), z, (Long) DynamiteLoader.requestTime.get()));
                    try {
                        if (k == null || !k.moveToFirst()) {
                            Log.w("DynamiteModule", "Failed to retrieve remote module version.");
                            cursor = k;
                        } else {
                            i2 = k.getInt(0);
                            CursorHolder current = null;
                            // Only a positive version lets this thread's holder keep the cursor.
                            if (i2 > 0) {
                                current = (CursorHolder) threadLocal.get();
                            }
                            // An empty holder on this thread takes over the open cursor; otherwise it is closed below.
                            if (current != null && current.cursor == null) {
                                current.cursor = k;
                            } else {
                                cursor = k;
                            }
                        }
                    } catch (Throwable e) {
                        // On any failure the cursor is closed before the exception is rethrown.
                        if (k != null) {
                            k.close();
                        }
                        throw e;
                    }
                } catch (RemoteException e3) {
                    // Binder errors are only logged, and i2 is still 0 at this point, so 0 is
                    // returned.
                    String message2 = e3.getMessage();
                    StringBuilder sb3 = new StringBuilder(String.valueOf(message2).length() + 42);
                    sb3.append("Failed to retrieve remote module version: ");
                    sb3.append(message2);
                    Log.w("DynamiteModule", sb3.toString());
                }
                // Closes the cursor unless a thread-local holder took ownership of it.
                if (cursor != null) {
                    cursor.close();
                }
                return i2;
            }
        } catch (Throwable e) {
            // Every Throwable is rethrown unchanged; the log line runs only if checkNotNull itself
            // throws an Exception.
            try {
                Preconditions.checkNotNull(context);
            } catch (Exception e1) {
                Log.e("CrashUtils", "Error adding exception to DropBox!", e1);
            }
            throw e;
        }
    }

    @Override
    public boolean installNativePaths(ClassLoader classLoader, File file, File file2, boolean z) {
        // Delegates entirely to PermissionHelper.installPaths, passing the field name "path" and
        // two SwitchFunction instances.
        return PermissionHelper.installPaths(classLoader, file, file2, z, new SwitchFunction(21), "path", new SwitchFunction(29));
    }

    @Override
    public void installLibraryPaths(ClassLoader classLoader, HashSet hashSet) {
        UnsafeUtil.addNativeLibraryPaths(classLoader, hashSet, new LibraryPathPatcher(25));
    }

    @Override
    public int getStatusCode(Context context) {
        // The locally installed version of the module named in the string.
        return DynamiteLoader.getLocalVersion(context, "com.google.android.gms.cronet_dynamite");
    }

    /**
     * The remote version is queried first; a nonzero value sets selection 1 and the local version
     * is not read. For example, remote 0 and local 5 give localVersion 5 and selection -1. If both
     * are 0, selection keeps its constructed value.
     */
    public ParserCursor loadWithVersion(Context context, ModuleVersions versions) {
        ParserCursor result = new ParserCursor(0, 0);
        int deviceStatus = versions.getDeviceStatus(context, true);
        result.remoteVersion = deviceStatus;
        if (deviceStatus != 0) {
            result.selection = 1;
            return result;
        }
        int statusCode = versions.getStatusCode(context);
        result.localVersion = statusCode;
        if (statusCode != 0) {
            result.selection = -1;
        }
        return result;
    }

    @Override
    public Object create() {
        ProviderFactory factory = DefaultProviders.instance;
        FileFactory.checkNotNull(factory);
        return new FactoryHolder(factory);
    }
}
