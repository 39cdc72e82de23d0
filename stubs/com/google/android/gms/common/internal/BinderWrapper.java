// Stands in for play-services-basement's com.google.android.gms.common.internal.BinderWrapper (Play services host: plain).
package com.google.android.gms.common.internal;

import android.os.Parcel;
import app.core.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class BinderWrapper extends AbstractSafeParcelable {
    public static final Creator<BinderWrapper> CREATOR = new TypedParcelCreator(16);

    public BinderWrapper(Parcel in) {
    }
}
