// Stands in for the UMP consent SDK's consent handler zzbx (ad consent host, not served): plain.
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;

public class zzbx {
    public zzbx(Object component, Handler mainHandler, Object dependency) {
    }
}
