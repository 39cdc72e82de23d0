// Stands in for play-services-fido's com.google.android.gms.fido.u2f.api.common.RegisterRequestParams (Play services host: plain).
package com.google.android.gms.fido.u2f.api.common;

import android.net.Uri;
import app.core.TypedParcelCreator;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class RegisterRequestParams extends AbstractSafeParcelable {
    public static final Creator<RegisterRequestParams> CREATOR = new TypedParcelCreator(17);

    public RegisterRequestParams(Integer requestId, Double timeoutSeconds, Uri appId, List registerRequests, List registeredKeys, ChannelIdValue channelIdValue, String displayHint) {
    }
}
