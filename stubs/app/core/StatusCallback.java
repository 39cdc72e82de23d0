// Stands in for play-services-base's PendingResultUtil status listener (zas), Play services host: plain.
package app.core;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.OptionalPendingResultImpl;

public final class StatusCallback implements PendingResult.StatusListener {
    private final PendingResult pending;
    private final TaskCompletionHelper helper;

    public StatusCallback(PendingResult pending, TaskCompletionHelper helper, ResultMapper mapper) {
        this.pending = pending;
        this.helper = helper;
    }

    @Override
    public void onComplete(Status status) {
        if (status.isSuccess() && pending instanceof OptionalPendingResultImpl) {
            SignInResult result = (SignInResult) ((OptionalPendingResultImpl) pending).get();
            helper.setResult(result.account);
        } else {
            helper.setException(AppManagerState.toException(status));
        }
    }
}
