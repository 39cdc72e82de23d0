// Stands in for play-services-basement's com.google.android.gms.common.Feature (Play services host: plain).
package com.google.android.gms.common;

public class Feature {
    public Feature(String name, long version) {
    }
}
