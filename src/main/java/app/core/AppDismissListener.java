package app.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Closes the manage-app activity once its actions dialog is done, answering the caller with
 * RESULT_OK after an action and RESULT_CANCELED when the dialog was dismissed without one.
 */
public final class AppDismissListener extends ProgressListener {
    public final Activity activity;
    public final Intent intent;

    public AppDismissListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    private void finish(int result) {
        activity.setResult(result, intent);
        activity.finish();
    }

    @Override
    public void onDone() {
        finish(Activity.RESULT_OK);
    }

    @Override
    public void onComplete() {
        finish(Activity.RESULT_OK);
    }

    @Override
    public void onFailed() {
        finish(Activity.RESULT_CANCELED);
    }

    @Override
    public void onCancelled() {
        finish(Activity.RESULT_CANCELED);
    }

    @Override
    public void onDismissed() {
        finish(Activity.RESULT_CANCELED);
    }
}
