// Stands in for play-services-basement's com.google.android.gms.common.internal.ClientIdentity (Play services host: plain).
package com.google.android.gms.common.internal;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class ClientIdentity extends AbstractSafeParcelable {
    public static final Creator<ClientIdentity> CREATOR = hostOnly();
    public int f;
    public String g;
}
