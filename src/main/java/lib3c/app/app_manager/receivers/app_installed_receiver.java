/*
 * Forwards package added and replaced broadcasts to app_installed_service, wrapping the original
 * intent as the "intent" extra. Whether the service is required is decided by PackageInstaller2.
 * On Android O and later, an update of this app arrives as MY_PACKAGE_REPLACED. It is rewritten as
 * a PACKAGE_REPLACED intent so the service handles it like any other replaced package.
 */
package lib3c.app.app_manager.receivers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.core.AndroidUtils;
import app.core.PackageInstaller2;

import lib3c.app.app_manager.services.app_installed_service;
import lib3c.lib3c_root;
import lib3c.services.permanent_receiver;

public class app_installed_receiver extends permanent_receiver
{
    @Override
    public final boolean isServiceRequired(Context context) {
        return PackageInstaller2.isServiceRequired(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The root helper gets a context before the superclass or any service start runs.
        lib3c_root.setAppContext(context);

        super.onReceive(context, intent);

        String intentAction = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intentAction) ||
                Intent.ACTION_PACKAGE_REPLACED.equals(intentAction)) {
            AndroidUtils.startServiceSafely(context, new Intent(context, app_installed_service.class).putExtra("intent", intent), false);
        }
        // Report an update of this app as a package replacement of its own package
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intentAction)) {
                Intent intent2 = new Intent(Intent.ACTION_PACKAGE_REPLACED);
                // The "package:" scheme plus this app's package name gives the same data form that
                // a system PACKAGE_REPLACED broadcast carries.
                intent2.setData(Uri.parse("package:" + context.getPackageName()));
                AndroidUtils.startServiceSafely(context, new Intent(context, app_installed_service.class).putExtra("intent", intent2), false);
            }
        }
    }
}
