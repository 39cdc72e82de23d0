/*
 * Maps a ServiceResult to a future derived from its inner future through ResultCallback, running
 * the transform on DirectExecutor.
 */
package app.core;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

public final class ResultMapper implements AsyncFunction {
    @Override
    public final ListenableFuture apply(Object obj) {
        // Any input that is not a ServiceResult throws ClassCastException.
        ServiceResult result = (ServiceResult)obj;
        return ActionHelper.transform(result.getFuture(), new ResultCallback(0, result), DirectExecutor.INSTANCE);
    }
}
