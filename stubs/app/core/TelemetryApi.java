// Stands in for play-services-base's client-telemetry API definition (Play services host: plain).
package app.core;

import com.google.android.gms.common.api.Api;

public final class TelemetryApi {
    public static final Api API = new Api("ClientTelemetry.API", null, new Api.ClientKey());
}
