package app.core;

import android.content.Context;
import android.content.Intent;

import ccc71.am.R;

import lib3c.app.app_manager.services.media_relink_service;

/**
 * Relinks the SD apps for the storage named in the intent's data, then stops the service.
 */
public final class RelinkTask extends AsyncTaskBase {
    public final media_relink_service service;
    public final Intent intent;

    public RelinkTask(media_relink_service service, Context context, Intent intent) {
        super(context, context.getString(R.string.text_relinking), R.drawable.move);
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void doInBackground() {
        media_relink_service.relinkApps(service, context, this, intent);
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        service.stopSelf();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        service.stopSelf();
    }
}
