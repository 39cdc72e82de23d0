package app.core;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object target;

    public NetworkChangeCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAvailable(Network network) {
        switch (this.kind) {
            case 2:
                int i = DurationConstants.initToken;
                ads_mobile_sdk.NetworkObserver observer = (ads_mobile_sdk.NetworkObserver) this.target;
                observer.clock.getClass();
                ContextBinder.launch(observer.scope, Dispatchers2.DEFAULT, null, new SuspendBlock(new ads_mobile_sdk.NetworkAvailableEvent(observer, ActionHelper.toDuration(SystemClock.elapsedRealtime(), TimeUnit2.MILLISECONDS), network, null), null), 2);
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
                androidx.work.Logger.get().debug(NetworkStateTracker.TAG, "Network capabilities changed: " + networkCapabilities);
                NetworkStateTracker tracker = (NetworkStateTracker) this.target;
                tracker.setState(tracker.readState());
                break;
            case 1:
                synchronized (this.target) {
                    ads_mobile_sdk.ActiveNetworkState state = (ads_mobile_sdk.ActiveNetworkState) this.target;
                    state.network = network;
                    state.capabilities = networkCapabilities;
                }
                break;
            default:
                int i = DurationConstants.initToken;
                ads_mobile_sdk.NetworkObserver observer = (ads_mobile_sdk.NetworkObserver) this.target;
                observer.clock.getClass();
                long elapsed = ActionHelper.toDuration(SystemClock.elapsedRealtime(), TimeUnit2.MILLISECONDS);
                ContextBinder.launch(observer.scope, Dispatchers2.DEFAULT, null, new SuspendBlock(new ads_mobile_sdk.CapabilitiesChangedEvent(observer, elapsed, network, networkCapabilities, null), null), 2);
                break;
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (this.kind) {
            case 0:
                androidx.work.Logger.get().debug(NetworkStateTracker.TAG, "Network connection lost");
                NetworkStateTracker tracker = (NetworkStateTracker) this.target;
                tracker.setState(tracker.readState());
                break;
            case 1:
                synchronized (this.target) {
                    if (network.equals(((ads_mobile_sdk.ActiveNetworkState) this.target).network)) {
                        ads_mobile_sdk.ActiveNetworkState state = (ads_mobile_sdk.ActiveNetworkState) this.target;
                        state.network = null;
                        state.capabilities = null;
                    }
                }
                break;
            default:
                int i = DurationConstants.initToken;
                ads_mobile_sdk.NetworkObserver observer = (ads_mobile_sdk.NetworkObserver) this.target;
                observer.clock.getClass();
                ContextBinder.launch(observer.scope, Dispatchers2.DEFAULT, null, new SuspendBlock(new ads_mobile_sdk.NetworkEventTask(1, ActionHelper.toDuration(SystemClock.elapsedRealtime(), TimeUnit2.MILLISECONDS), null, observer), null), 2);
                break;
        }
    }
}
