// Stand-in for Google Play services' Gservices change observer, not served.
package app.core;

import android.database.ContentObserver;
import android.os.Handler;

/** Marks the Gservices cache stale whenever the provider reports a change. */
public final class GservicesObserver extends ContentObserver {
    public GservicesObserver(Handler handler, int unused) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        GservicesCache.invalidated.set(true);
    }
}
