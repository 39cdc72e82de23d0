/*
 * Starts media_relink_service for each broadcast, reusing one service intent kept in the service's
 * static relinkIntent field.
 */
package lib3c.app.app_manager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.AndroidUtils;

import lib3c.app.app_manager.services.media_relink_service;
import lib3c.lib3c_root;

public class media_relink_receiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent) {
        lib3c_root.setAppContext(context);

        intent.getAction();
        String dataString = intent.getDataString();

        // The shared intent is created once from the application context; later broadcasts only
        // change its data.
        if (media_relink_service.relinkIntent == null) {
            Context appCtx = context.getApplicationContext();
            media_relink_service.relinkIntent = new Intent(appCtx, media_relink_service.class);
        }
        // A broadcast without data leaves the previous broadcast's data on the shared intent.
        if (dataString != null)
            media_relink_service.relinkIntent.setData(Uri.parse(dataString));
        AndroidUtils.startServiceSafely(context, media_relink_service.relinkIntent, false);
    }
}
