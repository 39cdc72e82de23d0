/*
 * Pairs an activity with the adapter that handles its results; callback stays null until assigned.
 */
package app.core;

import android.app.Activity;

public final class ActivityHolder {
    public final Activity activity;
    public final ConsumerAdapter handler;
    public HolderCallback callback;

    public ActivityHolder(Activity activity, HolderSource source, ConsumerAdapter consumerAdapter) {
        this.activity = activity;
        this.handler = consumerAdapter;
    }
}
