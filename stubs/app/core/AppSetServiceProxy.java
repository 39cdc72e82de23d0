// Stands in for play-services-appset's IAppSetService proxy (Play services host: plain).
package app.core;

import android.os.IBinder;

public class AppSetServiceProxy {
    public IBinder remote;
}
