/*
 * Binder interface whose descriptor is built at class load by replacing each '$' with '.'.
 */
package app.core;

import android.os.IInterface;

public interface IResultReceiver extends IInterface {
   String RESULT_RECEIVER_DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');
}
