// Stands in for play-services-fido's com.google.android.gms.fido.u2f.api.common.ErrorResponseData (Play services host: plain).
package com.google.android.gms.fido.u2f.api.common;

import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class ErrorResponseData extends AbstractSafeParcelable {
    public static final Creator<ErrorResponseData> CREATOR = new TypedParcelCreator(1);

    public ErrorResponseData(int errorCode, String errorMessage) {
    }
}
