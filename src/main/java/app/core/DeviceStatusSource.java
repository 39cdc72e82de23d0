/*
 * Interface giving device status codes read through a Context, one variant taking a flag.
 */
package app.core;

import android.content.Context;

public interface DeviceStatusSource {
  int getDeviceStatus(Context context, boolean flag);

  int getStatusCode(Context context);
}
