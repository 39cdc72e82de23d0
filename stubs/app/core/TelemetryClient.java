// Stands in for play-services-base's client of the client-telemetry service (Play services host: plain; never connected here).
package app.core;

import android.os.DeadObjectException;

public class TelemetryClient implements ServiceClient {
    @Override
    public Object getService() throws DeadObjectException {
        throw new DeadObjectException("Not connected. Call Connect or wait for onConnected() to be called.");
    }
}
