package app.core;

import android.os.IInterface;

/**
 * The remote firewall service ("lib3c.services.firewall_interface").
 */
public interface FirewallInterface extends IInterface {
}
