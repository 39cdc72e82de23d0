/*
 * Passes each received broadcast unchanged, wrapped as the "intent" extra, to
 * app_restored_service, without filtering by action.
 */
package lib3c.app.app_manager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.AndroidUtils;

import lib3c.app.app_manager.services.app_restored_service;
import lib3c.lib3c_root;

public class app_restored_receiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent) {
        lib3c_root.setAppContext(context);
        intent.getAction();
        int source = app_restored_service.SOURCE_DATA_APP;

        Context appCtx = context.getApplicationContext();
        // The service is started from the application context, not from the receiver's short-lived
        // context.
        AndroidUtils.startServiceSafely(appCtx, new Intent(appCtx, app_restored_service.class).putExtra("intent", intent), false);
    }
}
