// Stands in for play-services-basement's com.google.android.gms.common.ConnectionResult (host service; plain).
package com.google.android.gms.common;

public final class ConnectionResult {
}
