// Stands in for play-services-fido's com.google.android.gms.fido.fido2.api.common.FidoAppIdExtension (Play services host: plain).
package com.google.android.gms.fido.fido2.api.common;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class FidoAppIdExtension extends AbstractSafeParcelable {
    public static final Creator<FidoAppIdExtension> CREATOR = hostOnly();
}
