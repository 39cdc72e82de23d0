// Stands in for play-services-fido's com.google.android.gms.fido.u2f.api.common.RegisteredKey (Play services host: plain).
package com.google.android.gms.fido.u2f.api.common;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class RegisteredKey extends AbstractSafeParcelable {
    public static final Creator<RegisteredKey> CREATOR = new TypedParcelCreator(24);

    public RegisteredKey(KeyHandle keyHandle, String challengeValue, String appId) {
    }
}
