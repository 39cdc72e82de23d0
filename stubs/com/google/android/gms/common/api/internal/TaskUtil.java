// Stands in for play-services-basement's TaskUtil (Play services host library, not on Maven Central).
package com.google.android.gms.common.api.internal;

import app.core.TaskCompletionHelper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class TaskUtil {
    /** Completes the task with the result on success, else with an ApiException; false when it already had an outcome. */
    public static boolean trySetResultOrApiException(Status status, Object result, TaskCompletionHelper task) {
        return status.isSuccess() ? task.trySetResult(result) : task.trySetException(new ApiException(status));
    }
}
