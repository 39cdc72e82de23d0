package app.core;

import android.os.IInterface;

/**
 * The wifi service ("lib3c.services.wifi_interface").
 */
public interface WifiInterface extends IInterface {
}
