package app.core;

import android.os.IInterface;

/** Binder interface of the remote battery service ("lib3c.services.battery_interface"). */
public interface BatteryInterface extends IInterface {
}
