// Stands in for the Play Store install-referrer service interface (a host service, not served).
package app.core;

import android.os.IInterface;

public interface ReferrerService extends IInterface {
}
