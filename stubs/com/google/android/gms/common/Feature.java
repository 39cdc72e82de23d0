// Stands in for play-services-basement's com.google.android.gms.common.Feature (Play services host: plain).
package com.google.android.gms.common;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class Feature extends AbstractSafeParcelable {
    public static final Creator<Feature> CREATOR = hostOnly();

    public Feature(String name, long version) {
    }
}
