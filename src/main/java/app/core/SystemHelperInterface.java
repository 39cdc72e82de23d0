package app.core;

import android.os.IInterface;

/**
 * The system helper service ("ccc71.at.system.system_helper").
 */
public interface SystemHelperInterface extends IInterface {
}
