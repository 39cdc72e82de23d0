// Stands in for play-services-base's com.google.android.gms.common.api.Api (Play services host: plain).
package com.google.android.gms.common.api;

public final class Api {
    public Api(String name, Object clientBuilder, ClientKey clientKey) {
    }

    public static final class ClientKey {
    }

    public interface Client {
        boolean requiresGooglePlayServices();

        int getMinApkVersion();
    }
}
