// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

import android.content.Context;

public class AvailabilityChecker {
    public void resolveCode(Context p0, int p1) { }
}
