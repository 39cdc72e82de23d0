// Stands in for play-services-fido's com.google.android.gms.fido.u2f.api.common.KeyHandle (Play services host: plain).
package com.google.android.gms.fido.u2f.api.common;

import app.core.TypedParcelCreator;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class KeyHandle extends AbstractSafeParcelable {
    public static final Creator<KeyHandle> CREATOR = new TypedParcelCreator(5);

    public KeyHandle(int versionCode, byte[] bytes, String protocolVersion, List transports) {
    }
}
