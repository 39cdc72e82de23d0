// Stands in for play-services-fido's com.google.android.gms.fido.u2f.api.common.SignRequestParams (Play services host: plain).
package com.google.android.gms.fido.u2f.api.common;

import android.net.Uri;
import app.core.TypedParcelCreator;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class SignRequestParams extends AbstractSafeParcelable {
    public static final Creator<SignRequestParams> CREATOR = new TypedParcelCreator(28);

    public SignRequestParams(Integer requestId, Double timeoutSeconds, Uri appId, byte[] defaultSignChallenge, List registeredKeys, ChannelIdValue channelIdValue, String displayHint) {
    }
}
