// Stands in for play-services-basement's com.google.android.gms.common.internal.zaac, the sign-in button parameters (sign-in host: plain).
package com.google.android.gms.common.internal;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class zaac extends AbstractSafeParcelable {
    public static final Creator<zaac> CREATOR = hostOnly();

    public zaac(int versionCode, int buttonSize, int colorScheme, Object scopes) {
    }
}
