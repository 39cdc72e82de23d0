// Stands in for play-services-base's proxy of the IClientTelemetryService binder (Play services host).
package app.core;

import android.os.IBinder;

public class TelemetryServiceProxy extends TelemetryServiceBase {
    public TelemetryServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
}
