package lib3c.ads;

import android.app.Activity;

import java.util.Date;

/** Handed to the ads SDK with an interstitial request: the activity that asked and when. */
public final class InterstitialLoadListener {
    public final int kind;
    public final Activity activity;
    public final Date requested;

    public InterstitialLoadListener(int kind, Activity activity, Date requested) {
        this.kind = kind;
        this.activity = activity;
        this.requested = requested;
    }
}
