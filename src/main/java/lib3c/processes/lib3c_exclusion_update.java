package lib3c.processes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.Prefs;
import app.core.ProcessList;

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
        ProcessList.knownProcesses = ProcessList.loadKnownProcesses();
        
        // Load excluded processes
        ProcessList.excludedProcesses = ProcessList.loadExcludedProcesses();
        
        // All done, we can shut down and free resources
        stopSelf();
        
        // No reason to restart us if killed
        return Service.START_NOT_STICKY;
    }
}
