package lib3c.processes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.LicenseClient;
import app.core.Prefs;

public class lib3c_exclusion_update extends Service {
    @Override
    public final IBinder onBind(Intent arg0) {
        // Not a bound service
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Make sure we have basic resources
        Prefs.initialize(this);
        
        // Load known processes
        LicenseClient.knownProcesses = LicenseClient.loadKnownProcesses();
        
        // Load excluded processes
        LicenseClient.excludedProcesses = LicenseClient.loadExcludedProcesses();
        
        // All done, we can shut down and free resources
        stopSelf();
        
        // No reason to restart us if killed
        return Service.START_NOT_STICKY;
    }
}
