// Stands in for play-services-fido's com.google.android.gms.fido.u2f.api.common.ProtocolVersion (Play services host: plain).
package com.google.android.gms.fido.u2f.api.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.ProtocolVersionException;
import app.core.TypedParcelCreator;

public enum ProtocolVersion implements Parcelable {
    UNKNOWN("UNKNOWN"), V1("U2F_V1"), V2("U2F_V2");

    public static final Creator<ProtocolVersion> CREATOR = new TypedParcelCreator(12);

    private final String value;

    ProtocolVersion(String value) {
        this.value = value;
    }

    public static ProtocolVersion fromString(String value) throws ProtocolVersionException {
        if (value == null) {
            return UNKNOWN;
        }
        for (ProtocolVersion version : values()) {
            if (value.equals(version.value)) {
                return version;
            }
        }
        throw new ProtocolVersionException(value);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(value);
    }
}
