/*
 * Binds to one of three remote services chosen by mode and wraps the returned binder in a proxy:
 * mode 0 reaches the firewall service, mode 1 the system helper and mode 2 the wifi service. The
 * constructor or connect() issues the bind and then blocks the calling thread for up to a second
 * in wait(). onServiceConnected or onServiceDisconnected ends that wait with notify() after
 * setting or clearing service. The firewall methods write Parcels straight onto the proxy's binder
 * and return defaults when a call fails, while runWithService connects on demand for a helper
 * callback and unbinds right after it.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import lib3c.lib3c_root;

public final class ServiceConnector implements ServiceConnection {
    /**
     * Holds the proxy or local interface set by onServiceConnected, and its concrete type follows
     * mode. It is null before binding, after a disconnect and after runWithService finishes.
     */
    public IInterface service;
    /**
     * 0 for the firewall, 1 for the system helper and 2 for wifi; it picks the branch in the
     * constructor, connect and both connection callbacks.
     */
    public final int mode;
    /**
     * The application context in the firewall mode and the caller's context as given in modes 1
     * and 2; every later bind and unbind goes through it.
     */
    public final Context context;

    public ServiceConnector(Context ctx, int mode) {
        this.mode = mode;
        switch (mode) {
            default: {
                this.context = ctx.getApplicationContext();
                Intent service = new Intent("help");
                try {
                    // Prefers a firewall service class compiled into this app and binds it
                    // explicitly; if that class is absent, the intent names the same class inside
                    // the package LicenseConstants.primaryStoreId.
                    Class<?> cls = Class.forName("lib3c.service.firewall.lib3c_firewall_service");
                    service.setClass(this.context, cls);
                } catch (ClassNotFoundException e) {
                    service.setClassName(LicenseConstants.primaryStoreId, "lib3c.service.firewall.lib3c_firewall_service");
                }
                // After a successful bind the thread waits up to 1000 ms for a callback to notify
                // it. The constructor returns whether or not service was set, so later calls can
                // still find it null.
                if (ContextBinder.bindService(this.context, service, this)) {
                    try {
                        // wait up to a second for onServiceConnected
                        synchronized (this) {
                            wait(1000);
                        }
                        return;
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait early and is only logged, which can leave
                        // service unset.
                        Log.e("3c.services", "Failed to receive firewall service", e);
                        return;
                    }
                } else {
                    return;
                }
            }
            case 1: {
                this.context = ctx;
                // Modes 1 and 2 connect eagerly only off the main thread, because connect blocks
                // for up to a second. On the main thread, service stays null until a later connect
                // or runWithService.
                if (!Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
                    connect();
                    return;
                }
                return;
            }
            case 2: {
                this.context = ctx;
                if (!Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
                    connect();
                    return;
                }
                return;
            }
        }
    }

    /**
     * Binds the service for the current mode and blocks up to a second for the callback. Mode 1
     * reaches the system helper and every other mode the wifi service in package ccc71.ws. The
     * constructor and runWithService call it only off the main thread.
     */
    public void connect() {
        switch ((mode)) {
            default: {
                Intent service = new Intent("help");
                service.setClassName("ccc71.ws", "ccc71.ws.wifi_service");
                if (ContextBinder.bindService(this.context, service, this)) {
                    try {
                        synchronized (this) {
                            wait(1000);
                        }
                        return;
                    } catch (InterruptedException e) {
                        Log.e("3c.ws", "Failed to receive wifi service", e);
                        return;
                    }
                } else {
                    return;
                }
            }
            case 1: {
                Intent service = new Intent("help");
                service.setClassName("ccc71.at.system", "ccc71.at.system.helper_service");
                Context ctx = this.context;
                // The helper is refreshed only when root is ready; without root the code binds to
                // whatever helper is installed.
                boolean rootAvailable = lib3c_root.rootReady;
                if (rootAvailable) {
                    String apkPath;
                    try {
                        // A null result or a versionCode of 12 or higher leaves the installed
                        // helper as it is, so only versions below 12 are replaced.
                        PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo("ccc71.at.system", 0);
                        if (packageInfo == null || packageInfo.versionCode >= 12) {
                        } else {
                            // outdated helper: reinstall it from the bundled asset
                            apkPath = ctx.getApplicationInfo().dataDir + "/ATSystem.apk";
                            Context ctx2 = this.context;
                            // ATSystem.mp3 is written to ATSystem.apk in the app's data directory
                            // and set to mode 644 so the package manager can read it. It is then
                            // installed with pm install -r, which replaces the existing package
                            // and keeps its data.
                            boolean ok = AssetCopier.installAssetBinary(ctx2, "ATSystem.mp3", apkPath);
                            if (ok) {
                                lib3c_root.rootChmod(true, false, "644", apkPath);
                                lib3c_root.runRootScript("pm install -r " + apkPath, true);
                            }

                            // On API 26 and above, a bundled priv.xml is also placed as
                            // privapp-permissions-3c.xml among the system permission files.
                            if (Build.VERSION.SDK_INT >= 26) {
                                String privSource = ctx.getApplicationInfo().dataDir + "/priv.xml";
                                Context ctx3 = ctx;
                                String assetName = "priv.xml";
                                String sourcePath = privSource;
                                boolean ok2 = AssetCopier.installAssetBinary(ctx3, assetName, sourcePath);
                                if (ok2) {
                                    String targetPath = "/system/etc/permissions/privapp-permissions-3c.xml";

                                    // If one of the two overlay directories exists, the file goes
                                    // into its 3c tree instead of /system/etc/permissions.
                                    // /sbin/.magisk/img is checked before /magisk.
                                    if (lib3c_root.fileExists("/sbin/.magisk/img")) {
                                        targetPath = "/sbin/.magisk/img/3c/system/etc/permissions/privapp-permissions-3c.xml";
                                    } else if (lib3c_root.fileExists("/magisk")) {
                                        targetPath = "/magisk/3c/system/etc/permissions/privapp-permissions-3c.xml";
                                    }


                                    // The target is remounted writable first, because the system
                                    // partition is normally read-only. Then any old copy is
                                    // removed, the new file is copied and set to 644, and the
                                    // mount is made read-only again.
                                    lib3c_root.remountFs(targetPath, true);
                                    lib3c_root.rmFile(targetPath, true);
                                    lib3c_root.rootCopy(sourcePath, targetPath, false);
                                    lib3c_root.rootChmod(true, false, "644", targetPath);
                                    lib3c_root.remountFs(targetPath, false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in the refresh, including getPackageInfo throwing for a
                        // missing helper package, is only logged, and the bind below is still
                        // attempted.
                        Log.e("3c.helper", "Helper service not installed???");
                    }
                }
                boolean bound = false;
                Context ctx4 = this.context;
                try {
                    // Flag 1 is BIND_AUTO_CREATE, so the helper is started if needed. Any
                    // exception leaves bound false, and the method then returns without waiting.
                    bound = ctx4.getApplicationContext().bindService(service, this, 1);
                } catch (Exception e) {
                }
                if (bound) {
                    try {
                        synchronized (this) {
                            wait(1000);
                        }
                        return;
                    } catch (InterruptedException e) {
                        Log.e("3c.helper", "Failed to receive helper service", e);
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Sends transaction code 7 with the interface token and uid and reads a boolean array back;
     * readException rethrows a remote failure. A null service, a non-firewall service or any
     * failure yields an empty array, and both parcels are recycled on the success and failure
     * paths.
     */
    public boolean[] getBlockedStates(int uid) {
        try {
            FirewallProxy firewallProxy = (FirewallProxy) ((FirewallInterface) service);
            if (firewallProxy != null) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("lib3c.services.firewall_interface");
                    data.writeInt(uid);
                    firewallProxy.remote.transact(7, data, reply, 0);
                    reply.readException();
                    boolean[] result = reply.createBooleanArray();
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    throw th;
                }
            }
        } catch (Exception e) {
            Log.e("3c.services", "Failed to get blocked state");
        }
        return new boolean[0];
    }

    /**
     * Sends transaction code 2 with only the interface token and discards the int reply. A null
     * service makes firewallProxy.remote throw after the parcels are obtained; finally still
     * recycles them, and the outer catch logs the failure instead of throwing.
     */
    public void applyState() {
        try {
            FirewallProxy firewallProxy = (FirewallProxy) ((FirewallInterface) service);
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("lib3c.services.firewall_interface");
                firewallProxy.remote.transact(2, data, reply, 0);
                reply.readException();
                reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Exception e) {
            Log.e("3c.services", "Failed to apply state");
        }
    }

    /**
     * Sends transaction code 3 and reads the reply int as a boolean: 1 or -1 both give true and 0
     * gives false. Any failure, including a null service, returns false.
     */
    public boolean hasChanges() {
        try {
            FirewallProxy firewallProxy = (FirewallProxy) ((FirewallInterface) service);
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("lib3c.services.firewall_interface");
                firewallProxy.remote.transact(3, data, reply, 0);
                reply.readException();
                boolean modified = reply.readInt() != 0;
                reply.recycle();
                data.recycle();
                return modified;
            } catch (Throwable th) {
                reply.recycle();
                data.recycle();
                throw th;
            }
        } catch (Exception e) {
            Log.e("3c.services", "Failed to check modified state");
            return false;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Each branch wraps the binder in the proxy for its mode, stores it in service and then
        // notifies, which wakes the thread waiting in the constructor or connect.
        switch (this.mode) {
            case 0: {

                IInterface iInterface = null;
                // A null binder leaves service null but still wakes the waiting thread.
                if (iBinder != null) {
                    // Every firewall call goes through FirewallProxy, so a service object of this
                    // process is reached through a proxy too: its binder takes the call directly.
                    IInterface local = iBinder.queryLocalInterface("lib3c.services.firewall_interface");
                    if (local == null || !(local instanceof FirewallProxy)) {
                        FirewallProxy proxy = new FirewallProxy();
                        proxy.remote = iBinder;
                        iInterface = proxy;
                    } else {
                        iInterface = local;
                    }
                }

                service = iInterface;
                synchronized (this) {
                    this.notify();
                }
                break;
            }

            case 1: {

                IInterface iInterface = null;
                if (iBinder != null) {
                    // A same-process helper object is used directly when it already implements
                    // SystemHelperInterface; otherwise the binder is wrapped in a
                    // SystemHelperProxy.
                    IInterface local = iBinder.queryLocalInterface("ccc71.at.system.system_helper");
                    if (local == null || !(local instanceof SystemHelperInterface)) {
                        SystemHelperProxy proxy = new SystemHelperProxy();
                        proxy.remote = iBinder;
                        iInterface = proxy;
                    } else {
                        iInterface = local;
                    }
                }

                service = iInterface;
                synchronized (this) {
                    this.notify();
                }
                break;
            }

            default:
                // Mode 2, and any mode other than 0 or 1, lands here and gets a WifiProxy unless
                // the local interface is already a WifiInterface.
                IInterface iInterface2 = null;
                if (iBinder != null) {
                    IInterface local = iBinder.queryLocalInterface("lib3c.services.wifi_interface");
                    if (local == null || !(local instanceof WifiInterface)) {
                        WifiProxy proxy = new WifiProxy();
                        proxy.remote = iBinder;
                        iInterface2 = proxy;
                    } else {
                        iInterface2 = local;
                    }
                }

                service = iInterface2;
                synchronized (this) {
                    this.notify();
                }
                break;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Every mode clears service and notifies, so a thread still inside its one-second wait
        // resumes at once instead of timing out.
        switch ((mode)) {
            case 0: {
                Log.w("3c.services", "Disconnected from remote firewall service");
                service = null;
                synchronized (this) {
                    this.notify();
                }
                break;
            }

            case 1: {
                service = null;
                synchronized (this) {
                    this.notify();
                }
                break;
            }

            default: {
                service = null;
                synchronized (this) {
                    this.notify();
                }
                break;
            }
        }
    }

    /**
     * Delegates to the proxy's own setUidBlocked. A null or non-firewall service throws inside the
     * try and is only logged.
     */
    public void setUidBlocked(int uid, boolean block) {
        try {
            ((FirewallProxy) ((FirewallInterface) service)).setUidBlocked(uid, block);
        } catch (Exception e) {
            Log.e("3c.services", "Failed to set uid blocked");
        }
    }

    /**
     * Runs a helper callback with a freshly bound service and unbinds afterwards. On the main
     * thread with no service, it hands the work to a new ServiceTask with code 0 instead of
     * blocking; on other threads it connects synchronously first.
     */
    public void runWithService(ServiceCallback callback) {
        try {
            if (service == null) {
                if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
                    new ServiceTask(0, this, callback);
                    return;
                } else {
                    connect();
                }
            }
            // The callback still runs when connect fails to set service, and it then receives
            // null.
            callback.run((SystemHelperInterface) service);
            // Because the service is unbound and cleared after each use, the next call binds
            // again. Unbind errors are logged, and service is cleared either way.
            if (service != null) {
                try {
                    context.getApplicationContext().unbindService(this);
                } catch (Exception e) {
                    Log.e("3c.helper", "Failed unbinding from remote helper service", e);
                }
                service = null;
            }
        } catch (Exception e) {
            // Failures from the callback or from the cast to SystemHelperInterface are printed and
            // not rethrown.
            e.printStackTrace();
        }
    }
}
