// Stands in for play-services-fido's com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsCredPropsOutputs (Play services host: plain).
package com.google.android.gms.fido.fido2.api.common;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class AuthenticationExtensionsCredPropsOutputs extends AbstractSafeParcelable {
    public static final Creator<AuthenticationExtensionsCredPropsOutputs> CREATOR = new TypedParcelCreator(4);

    public AuthenticationExtensionsCredPropsOutputs(boolean isDiscoverableCredential) {
    }
}
