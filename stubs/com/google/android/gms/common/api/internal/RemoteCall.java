// Stands in for play-services-base's com.google.android.gms.common.api.internal.RemoteCall (Play services host: plain).
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface RemoteCall {
    void accept(Object client, Object completionSource) throws RemoteException;
}
