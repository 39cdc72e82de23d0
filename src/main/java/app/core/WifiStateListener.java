package app.core;

/**
 * Told by lib3c_wifi_receiver each time the Wi-Fi state changes.
 */
public interface WifiStateListener {
	void onWifiStateChanged();
}
