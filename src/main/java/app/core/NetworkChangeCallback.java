/*
 * Routes connectivity callbacks to one of several targets, chosen by kind. Kind 0 refreshes a
 * WorkManager network state tracker. Kind 1 records the current network and its capabilities in a
 * shared state object. Kind 2 posts a timestamped event to an observer's coroutine scope on the
 * default dispatcher, and any other kind is handled the same way for capability changes and
 * losses. target must hold the type its kind expects, because each branch casts it.
 */
package app.core;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import androidx.work.impl.constraints.trackers.NetworkStateTracker24;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    /**
     * Selects the branch in every callback; a kind that doesn't match target's type makes the cast
     * throw ClassCastException.
     */
    public final int kind;
    public final Object target;

    public NetworkChangeCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAvailable(Network network) {
        // Only kind 2 reacts to a newly available network; every other kind falls back to the
        // platform's default handling.
        switch (this.kind) {
            case 2:
                ads_mobile_sdk.NetworkObserver observer = (ads_mobile_sdk.NetworkObserver) this.target;
                // getClass dereferences clock, so a null clock fails here with a
                // NullPointerException before any event is launched.
                observer.clock.getClass();
                // The event is stamped with elapsedRealtime, converted to a Kotlin Duration in
                // milliseconds, which keeps counting through deep sleep.
                ContextBinder.launch(observer.scope, kotlinx.coroutines.Dispatchers.getDefault(), null, new SuspendBlock(new ads_mobile_sdk.NetworkAvailableEvent(observer, kotlin.time.DurationKt.toDuration(SystemClock.elapsedRealtime(), kotlin.time.DurationUnit.MILLISECONDS), network, null), null), 2);
                break;
            default:
                super.onAvailable(network);
                break;
        }
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        switch (this.kind) {
            case 0:
                androidx.work.Logger.get().debug(androidx.work.Logger.tagWithPrefix("NetworkStateTracker"), "Network capabilities changed: " + networkCapabilities);
                NetworkStateTracker24 tracker = (NetworkStateTracker24) this.target;
                // Re-reads the state through getInitialState and publishes it, instead of using
                // the capabilities passed in.
                tracker.setState(tracker.getInitialState());
                break;
            case 1:
                // Locks on the state object, so readers that hold the same lock see network and
                // capabilities change together.
                synchronized (this.target) {
                    ads_mobile_sdk.ActiveNetworkState state = (ads_mobile_sdk.ActiveNetworkState) this.target;
                    state.network = network;
                    state.capabilities = networkCapabilities;
                }
                break;
            default:
                ads_mobile_sdk.NetworkObserver observer = (ads_mobile_sdk.NetworkObserver) this.target;
                observer.clock.getClass();
                long elapsed = kotlin.time.DurationKt.toDuration(SystemClock.elapsedRealtime(), kotlin.time.DurationUnit.MILLISECONDS);
                ContextBinder.launch(observer.scope, kotlinx.coroutines.Dispatchers.getDefault(), null, new SuspendBlock(new ads_mobile_sdk.CapabilitiesChangedEvent(observer, elapsed, network, networkCapabilities, null), null), 2);
                break;
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (this.kind) {
            case 0:
                androidx.work.Logger.get().debug(androidx.work.Logger.tagWithPrefix("NetworkStateTracker"), "Network connection lost");
                NetworkStateTracker24 tracker = (NetworkStateTracker24) this.target;
                tracker.setState(tracker.getInitialState());
                break;
            case 1:
                synchronized (this.target) {
                    // Clears the entry only when the lost network is the recorded one, so losing
                    // some other network keeps the stored entry.
                    if (network.equals(((ads_mobile_sdk.ActiveNetworkState) this.target).network)) {
                        ads_mobile_sdk.ActiveNetworkState state = (ads_mobile_sdk.ActiveNetworkState) this.target;
                        state.network = null;
                        state.capabilities = null;
                    }
                }
                break;
            default:
                ads_mobile_sdk.NetworkObserver observer = (ads_mobile_sdk.NetworkObserver) this.target;
                observer.clock.getClass();
                // The loss event carries only the timestamp and the observer, not the lost
                // network.
                ContextBinder.launch(observer.scope, kotlinx.coroutines.Dispatchers.getDefault(), null, new SuspendBlock(new ads_mobile_sdk.NetworkEventTask(1, kotlin.time.DurationKt.toDuration(SystemClock.elapsedRealtime(), kotlin.time.DurationUnit.MILLISECONDS), null, observer), null), 2);
                break;
        }
    }
}
