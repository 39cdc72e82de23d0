// Stands in for play-services-location's com.google.android.gms.internal.location.zze (Play services host: plain).
package com.google.android.gms.internal.location;

import app.core.TypedParcelCreator;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zze extends AbstractSafeParcelable {
    public static final Creator<zze> CREATOR = new TypedParcelCreator(13);
    public zze k;

    public zze(int code, String first, String second, String third, List features, zze parent) {
    }
}
