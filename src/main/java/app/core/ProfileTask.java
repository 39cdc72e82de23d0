package app.core;

import android.os.PowerManager;
import android.util.Log;

import lib3c.profiles.lib3c_profile_service;

/**
 * Applies the stored profile (prefskey.profile.id) in the background for the profile service,
 * then lets go of the service's wake lock.
 */
public final class ProfileTask extends BackgroundTask {
    public final lib3c_profile_service service;
    public final PowerManager.WakeLock wakeLock;

    public ProfileTask(lib3c_profile_service service, PowerManager.WakeLock wakeLock) {
        this.service = service;
        this.wakeLock = wakeLock;
    }

    @Override
    public Object doInBackground(Object... params) {
        long profileId = Prefs.getPrefs().getLong("prefskey.profile.id", -1L);
        if (profileId == -1L) {
            return null;
        }
        try {
            return lib3c_profile_service.applyProfile(service, profileId, true, false);
        } catch (Exception e) {
            Log.e("3c.profiles", "Failed to apply profile " + profileId, e);
            return null;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            Log.i("3c.profiles", "Applied profile " + result);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
