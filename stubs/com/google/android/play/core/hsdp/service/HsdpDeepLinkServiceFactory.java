// Stands in for Play core's deep-link service factory (a Play services host service, not served): plain.
package com.google.android.play.core.hsdp.service;

import android.content.Context;

import app.core.DeepLinkClient;

public class HsdpDeepLinkServiceFactory {
    public static DeepLinkClient create(Context context) {
        return new DeepLinkClient();
    }
}
