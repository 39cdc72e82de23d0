// Stands in for play-services-appset's com.google.android.gms.appset.zza, the app set id request (Play services host: plain).
package com.google.android.gms.appset;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zza extends AbstractSafeParcelable {
    public zza(String callingPackage, String callingSdk) {
    }
}
