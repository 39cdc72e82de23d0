// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

import android.net.ipmemorystore.Status;
import android.os.Bundle;

public class TaskUtil {
    public static void trySetResultOrApiException(Status p0, Bundle p1, TaskCompletionHelper p2) { }
}
