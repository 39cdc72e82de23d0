// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.os.Bundle;
import com.google.android.gms.common.api.Status;

public class TaskUtil {
    public static void trySetResultOrApiException(Status p0, Bundle p1, TaskCompletionHelper p2) { }
}
