// Stands in for play-services-fido's com.google.android.gms.fido.u2f.api.common.ChannelIdValue (Play services host: plain).
package com.google.android.gms.fido.u2f.api.common;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class ChannelIdValue extends AbstractSafeParcelable {
    public static final Creator<ChannelIdValue> CREATOR = hostOnly();
}
