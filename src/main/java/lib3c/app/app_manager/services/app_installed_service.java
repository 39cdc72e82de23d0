/*
 * Tracks package install and replace events for the app. On Android O and later, onServiceRequired
 * registers one static app_installed_receiver for PACKAGE_ADDED and PACKAGE_REPLACED with the
 * "package" data scheme, and onServiceNotRequired unregisters it; both hold receiverLock while
 * doing so. A start carrying a "pkg" extra only queues that name in pendingPackages. A start
 * carrying an "intent" extra hands the package broadcast to a PackageInstallTask, and any other
 * start falls through to permanent_service.
 */
package lib3c.app.app_manager.services;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.core.AndroidUtils;
import app.core.PackageInstallTask;
import app.core.Prefs;

import java.util.ArrayList;

import lib3c.app.app_manager.receivers.app_installed_receiver;
import lib3c.lib3c_root;
import lib3c.services.permanent_service;

public class app_installed_service extends permanent_service {
    public static app_installed_receiver receiver = null;
    public static final ArrayList<String> pendingPackages = new ArrayList<>();

    public static final Object receiverLock = new Object();

    /**
     * Switches to the application context before building the intent, so the service is started
     * from the app context rather than from the caller's context.
     */
    public static void notifyPackage(Context context, String packageName) {
        context = context.getApplicationContext();
        Intent service = new Intent(context, app_installed_service.class);
        service.putExtra("pkg", packageName);

        AndroidUtils.startServiceSafely(context, service, false);
    }

    @Override
    public final void onServiceRequired() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = getApplicationContext();
            synchronized (receiverLock) {
                // Unregisters an existing receiver first, so a repeated call leaves one fresh
                // registration instead of two.
                if (receiver != null)
                    onServiceNotRequired();
                if (receiver == null) {
                    receiver = new app_installed_receiver();
                    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED);
                    filter.addDataScheme("package");
                    // The same receiver instance is registered for both filters, so the single
                    // unregisterReceiver call in onServiceNotRequired removes both registrations.
                    context.registerReceiver(receiver, filter);
                    IntentFilter filter2 = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                    filter2.addDataScheme("package");
                    context.registerReceiver(receiver, filter2);
                }
            }
        }
    }

    @Override
    public final void onServiceNotRequired() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = getApplicationContext();
            synchronized (receiverLock) {
                if (receiver != null) {
                    try {
                        // Failures while unregistering are ignored, and receiver is cleared either
                        // way so the next onServiceRequired registers again.
                        context.unregisterReceiver(receiver);
                    } catch (Exception e) {
                        // Ignore
                    }
                    receiver = null;
                }
            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        lib3c_root.ensureAppContext(this);
        Prefs.init(this);

        if (intent != null) {
            String pkg = intent.getStringExtra("pkg");
            if (pkg != null) {
                pendingPackages.add(pkg);

                // Queued names return START_NOT_STICKY, so this start does not ask to be
                // recreated.
                return START_NOT_STICKY;
            }

            final Intent pkgIntent = intent.getParcelableExtra("intent");
            if (pkgIntent != null) {
                Context context = getApplicationContext();
                // An update also sends PACKAGE_REPLACED, so an ADDED broadcast with
                // EXTRA_REPLACING true is dropped here to avoid handling the same update twice.
                if (!Intent.ACTION_PACKAGE_ADDED.equals(pkgIntent.getAction()) || !pkgIntent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    // Skip package additions that are part of an update
                    new PackageInstallTask(this, pkgIntent, context).executeParallel();
                }

                return START_STICKY;
            }
        }

        // Null intents and intents with neither extra are left to permanent_service.
        return super.onStartCommand(intent, flags, startId);
    }
}
