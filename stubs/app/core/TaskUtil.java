// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

import android.os.Bundle;
import com.google.android.gms.common.api.Status;

public class TaskUtil {
    public static void trySetResultOrApiException(Status p0, Bundle p1, TaskCompletionHelper p2) { }
}
