/*
 * Android service that, on each start command, makes sure the shared app context is set and then
 * runs a StartupTask in parallel; binding is not offered.
 */
package lib3c.app.app_manager.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.core.StartupTask;

import lib3c.lib3c_root;

public class startups_service extends Service {


    @Override
    public final IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int hint) {
        lib3c_root.ensureAppContext(this);

        Context context = getApplicationContext();

        // Run the task
        new StartupTask(this, context).executeParallel();

        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and reruns the task.
        return Service.START_STICKY;
    }
}
