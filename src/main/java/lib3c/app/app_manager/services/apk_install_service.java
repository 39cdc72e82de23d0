/*
 * Receives the status callback of a PackageInstaller session and stops itself after every start.
 * Status -1, which the code treats as needing user confirmation, launches the confirmation
 * activity carried in EXTRA_INTENT. Any other reported status is stored in
 * ActionHelper.installSuccess, which is true only for STATUS_SUCCESS.
 */
package lib3c.app.app_manager.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.IBinder;
import android.util.Log;

import app.core.ActionHelper;

public class apk_install_service extends Service {

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		// -2 is the default when the status extra is absent, so such intents only stop the
		// service.
		int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -2);
		if (status != -2) {
			if (status == -1) {
				// user confirmation needed
				final Intent confirmation_intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				if (confirmation_intent != null) {
					// NEW_TASK is required because the activity is started from a service context
					// rather than an activity.
					confirmation_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					confirmation_intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				}
				try {
					startActivity(confirmation_intent);
				}
				catch (Exception e) {
					Log.e("3c.app.am","apk_install_service.Failed to request user confirmation");
				}
			}
			else {
				ActionHelper.installSuccess = status == PackageInstaller.STATUS_SUCCESS;
			}
		}

		stopSelf();

		return START_NOT_STICKY;
	}


}
