/*
 * Marker interface over Binder's IInterface; it declares no methods of its own.
 */
package app.core;

import android.os.IInterface;

public interface RemoteInterface extends IInterface {
}
