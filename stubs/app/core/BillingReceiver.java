// Stands in for Play Billing's purchase-update broadcast receiver (billing service, not served): plain.
package app.core;

import android.content.BroadcastReceiver;

public abstract class BillingReceiver extends BroadcastReceiver {
}
