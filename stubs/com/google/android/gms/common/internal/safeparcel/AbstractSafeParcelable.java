// Stands in for play-services-basement's com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable (Play services host: plain).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    /** Creator of a parcelable that only the Play services host writes and reads. */
    protected static <T> Creator<T> hostOnly() {
        return new Creator<T>() {
            public T createFromParcel(Parcel in) {
                throw new UnsupportedOperationException("read only by Play services");
            }

            public T[] newArray(int size) {
                throw new UnsupportedOperationException("read only by Play services");
            }
        };
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        throw new UnsupportedOperationException("written only by Play services");
    }
}
