// Stands in for play-services-base's BaseGmsClient, a client of a Play services binder service (Play services host: plain).
package app.core;

import android.os.DeadObjectException;

public interface ServiceClient {
    Object getService() throws DeadObjectException;
}
