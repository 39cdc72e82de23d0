/*
 * Caches availability result codes keyed by a client's minimum APK version, and returns 0 at once
 * for clients that don't require Google Play services. A cached hit is returned directly. On a
 * miss, the code is 0 if a higher version is already cached with code 0; otherwise it comes from
 * the checker. Either way the code is then stored.
 */
package app.core;

import android.content.Context;
import android.util.SparseIntArray;

import com.google.android.gms.common.api.Api;

public final class ApiAvailabilityCache {
  public final AvailabilityChecker availability;
  public final SparseIntArray cache = new SparseIntArray();

  public ApiAvailabilityCache(AvailabilityChecker availability) {
    Guards.checkNotNull(availability);
    this.availability = availability;
  }

  public final int getAvailabilityCode(Context context, Api.Client client) {
    Guards.checkNotNull(context);
    Guards.checkNotNull(client);
    if (!client.requiresGooglePlayServices()) {
      return 0;
    }
    int minApkVersion = client.getMinApkVersion();
    int cached;
    synchronized (this.cache) {
      cached = this.cache.get(minApkVersion, -1);
    }
    if (cached != -1) {
      return cached;
    }
    synchronized (this.cache) {
      // A newer version already known to be available means this one is available too.
      int code = 0;
      int index = 0;
      while (true) {
        if (index >= this.cache.size()) {
          code = -1;
          break;
        }
        int key = this.cache.keyAt(index);
        // For example, with {20: 0} cached, a request for version 15 gets 0 without calling the
        // checker.
        if (key > minApkVersion && this.cache.get(key) == 0) {
          break;
        }
        index++;
      }
      if (code == -1) {
        code = this.availability.resolveCode(context, minApkVersion);
      }
      this.cache.put(minApkVersion, code);
      return code;
    }
  }
}
